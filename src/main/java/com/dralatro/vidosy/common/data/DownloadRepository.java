package com.dralatro.vidosy.common.data;

import com.dralatro.vidosy.data.bean.DownloadItem;
import com.dralatro.vidosy.data.db.LiteOrmHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The kept movie downloads, as the downloads screen lists them.
 */
public class DownloadRepository {
    public static List<DownloadItem> loadDownloads() {
        return LiteOrmHelper.getInstance().query(DownloadItem.class);
    }

    /** Puts the unfinished downloads first, then the finished ones (type 6), each in kept order. */
    public static void processDownloads(List<DownloadItem> downloads) {
        List<DownloadItem> done = new ArrayList<>();
        for (DownloadItem item : downloads) {
            if (item.type == 6) {
                done.add(item);
            }
        }
        downloads.removeAll(done);
        downloads.addAll(done);
    }
}
