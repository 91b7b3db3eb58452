package com.dralatro.vidosy.downservice.movieservice;

import com.dralatro.vidosy.base.App;
import com.dralatro.vidosy.common.core.LocalBroadcastHelper;
import com.dralatro.vidosy.core.json.JsonParser;
import com.dralatro.vidosy.core.net.ApiCallback;
import com.dralatro.vidosy.core.net.MovieApi;

import java.util.HashMap;

/**
 * The ttid (the id the server's episode data uses) of each movie id, as the server lists them,
 * kept in the app's preferences for the next start.
 */
public class MovieInfoManager {
    private static final String TTIDS_KEY = "MOVIE_TTIDS";
    private static MovieInfoManager instance;
    private HashMap<String, String> ttids = new HashMap<>();

    private static class TtidsResponse {
        HashMap<String, String> data;
    }

    public static synchronized MovieInfoManager getInstance() {
        if (instance == null) {
            instance = new MovieInfoManager();
            instance.apply(App.preferences.getString(TTIDS_KEY, null));
        }
        return instance;
    }

    private boolean apply(String json) {
        TtidsResponse response = json == null ? null : JsonParser.fromJson(json, TtidsResponse.class);
        if (response == null || response.data == null || response.data.equals(ttids)) {
            return false;
        }
        ttids = response.data;
        return true;
    }

    /** The movie's ttid; a movie the server lists none for keeps its own id. */
    public String getTtid(String movieId) {
        String ttid = ttids.get(movieId);
        return ttid != null ? ttid : movieId;
    }

    /** Fetches the table again; when it changed, keeps it and sends DownloadMovies_Refresh. */
    public void refreshAll() {
        MovieApi.getTtids(new ApiCallback() {
            @Override
            public void onSuccess(int code, String data) {
                if (apply(data)) {
                    App.preferences.edit().putString(TTIDS_KEY, data).apply();
                    LocalBroadcastHelper.send("DownloadMovies_Refresh");
                }
            }
        });
    }
}
