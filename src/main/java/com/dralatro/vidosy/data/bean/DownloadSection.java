package com.dralatro.vidosy.data.bean;

import java.util.List;

/**
 * One section of the downloads screen: type 0 downloads, 1 favourites, 4 subscriptions,
 * 3 trailers, 2 the end of the list; only the list of its type is set.
 */
public class DownloadSection {
    public int type;
    public List<DownloadItem> downloadData;
    public List<FavoriteBean> favoriteData;
    public List<SubscribeItem> subscribeData;
    public List<TrailerItem> trailerData;
}
