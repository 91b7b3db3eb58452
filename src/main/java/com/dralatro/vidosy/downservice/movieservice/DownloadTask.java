package com.dralatro.vidosy.downservice.movieservice;

import com.dralatro.vidosy.core.net.MovieApi;
import com.dralatro.vidosy.core.thread.ThreadHelper;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

import java.util.ArrayList;
import java.util.List;

/**
 * Looks through a movie's subtitle source page for its subtitle files and reports what it found
 * to the server, which collects them for that video.
 */
public class DownloadTask {
    private volatile boolean stopped;

    public void start(final String vid, final String link, final String source, final String vtype) {
        stopped = false;
        ThreadHelper.runInBackground(() -> {
            List<String> files = new ArrayList<>();
            try {
                for (Element a : Jsoup.connect(link).timeout(20000).get().select("a[href$=.srt], a[href$=.zip]")) {
                    files.add(a.absUrl("href"));
                }
            } catch (Exception e) {
                return;
            }
            if (!stopped && !files.isEmpty()) {
                MovieApi.reportSubtitleSource(vid, source, vtype, files);
            }
        });
    }

    /** Drops the report of a look-through under way. */
    public void stop() {
        stopped = true;
    }
}
