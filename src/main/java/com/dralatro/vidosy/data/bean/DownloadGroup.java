package com.dralatro.vidosy.data.bean;

import java.util.List;

/**
 * A named group of system downloads on the download manager page.
 */
public class DownloadGroup {
    private String name;
    private List<DownloadItem2> downloads;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<DownloadItem2> getDownloads() {
        return downloads;
    }

    public void setDownloads(List<DownloadItem2> downloads) {
        this.downloads = downloads;
    }
}
