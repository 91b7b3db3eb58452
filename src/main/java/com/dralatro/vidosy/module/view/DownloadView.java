package com.dralatro.vidosy.module.view;

import com.dralatro.vidosy.data.bean.DownloadItem2;

import java.util.List;

/**
 * The download manager page, as its presenter sees it.
 */
public interface DownloadView {
    void showLoading();

    void hideLoading();

    void onLoadDataSuccess(List<DownloadItem2> videoList, List<DownloadItem2> audioList, List<DownloadItem2> podcastList);

    void expandAll();
}
