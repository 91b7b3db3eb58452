package com.dralatro.vidosy.core.net;

import java.io.File;

/**
 * The end of a MovieApi file download, told on the main thread.
 */
public interface DownloadCallback {
    void onSuccess(File file);

    void onFailed(String msg);
}
