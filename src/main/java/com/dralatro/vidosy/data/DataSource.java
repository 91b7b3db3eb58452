package com.dralatro.vidosy.data;

import com.dralatro.vidosy.data.bean.PlayList;
import com.dralatro.vidosy.data.db.LiteOrmHelper;
import com.litesuits.orm.db.assit.QueryBuilder;

import java.util.ArrayList;

/**
 * The app's shared data. recentPlayList, the recently played songs, is read from the store at
 * each start and stored again through AppRepository.update.
 */
public class DataSource {
    static final String RECENT_ID = "recent";
    public static PlayList recentPlayList;

    public static void loadRecentPlayList() {
        ArrayList<PlayList> stored = LiteOrmHelper.getInstance().query(QueryBuilder.create(PlayList.class).whereIn("albumId", RECENT_ID));
        recentPlayList = stored.isEmpty() ? new PlayList() : stored.get(0);
        recentPlayList.albumId = RECENT_ID;
    }
}
