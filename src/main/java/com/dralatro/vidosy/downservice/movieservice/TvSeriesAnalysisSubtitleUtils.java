package com.dralatro.vidosy.downservice.movieservice;

/**
 * The subtitle source look-through for TV series; its callers give the arguments in another order.
 */
public class TvSeriesAnalysisSubtitleUtils extends DownloadTask {
    @Override
    public void start(String link, String source, String vid, String vtype) {
        super.start(vid, link, source, vtype);
    }
}
