package com.dralatro.vidosy.downservice.movieservice;

import com.dralatro.vidosy.base.App;
import com.dralatro.vidosy.common.core.LocalBroadcastHelper;
import com.dralatro.vidosy.core.json.JsonParser;
import com.dralatro.vidosy.core.net.ApiCallback;
import com.dralatro.vidosy.core.net.MovieApi;
import com.dralatro.vidosy.data.bean.SubscribeItem;
import com.dralatro.vidosy.data.bean.TrailerItem;
import com.dralatro.vidosy.data.db.LiteOrmHelper;
import com.dralatro.vidosy.util.StorageScanner;
import com.litesuits.orm.LiteOrm;

import java.util.ArrayList;
import java.util.List;

/**
 * The subscriptions and trailers the server lists for the user, kept in the app's store, and the
 * store's view of the downloaded movie files.
 */
public class MovieDataManager {
    private static final MovieDataManager instance = new MovieDataManager();

    private static class Lists {
        ArrayList<SubscribeItem> subscribes;
        ArrayList<TrailerItem> trailers;
    }

    private static class ListsResponse {
        Lists data;
    }

    public static MovieDataManager getInstance() {
        return instance;
    }

    public ArrayList<SubscribeItem> getSubscribes() {
        return LiteOrmHelper.getInstance().query(SubscribeItem.class);
    }

    public ArrayList<TrailerItem> getTrailers() {
        return LiteOrmHelper.getInstance().query(TrailerItem.class);
    }

    /** Stores a record for each movie file in the download folder that has none. */
    public void syncLocalFiles() {
        StorageScanner.getInstance().scan(App.getInstance(), () -> {
        });
    }

    /**
     * Fetches the lists again; when they changed, keeps them and sends DownloadMovies_Refresh so
     * that the downloads screen shows them.
     */
    public void refreshAll() {
        MovieApi.getMovieLists(new ApiCallback() {
            @Override
            public void onSuccess(int code, String data) {
                ListsResponse response = JsonParser.fromJson(data, ListsResponse.class);
                if (response != null && response.data != null && response.data.subscribes != null && response.data.trailers != null
                        && (replace(getSubscribes(), response.data.subscribes) | replace(getTrailers(), response.data.trailers))) {
                    LocalBroadcastHelper.send("DownloadMovies_Refresh");
                }
            }
        });
    }

    /** Replaces the stored records with the fetched ones; false when they were the same. */
    private static <T> boolean replace(List<T> stored, List<T> fetched) {
        if (JsonParser.toJson(stored).equals(JsonParser.toJson(fetched))) {
            return false;
        }
        LiteOrm orm = LiteOrmHelper.getInstance();
        orm.delete(stored);
        for (T item : fetched) {
            orm.save(item);
        }
        return true;
    }
}
