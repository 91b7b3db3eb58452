package com.dralatro.vidosy.data;

import com.dralatro.vidosy.core.net.MovieApi;
import com.dralatro.vidosy.core.thread.ThreadHelper;
import com.dralatro.vidosy.data.bean.CategoryResponse;
import com.dralatro.vidosy.data.bean.PlayList;
import com.dralatro.vidosy.data.db.LiteOrmHelper;
import com.dralatro.vidosy.data.event.ICallback;
import com.litesuits.orm.db.assit.QueryBuilder;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;

/**
 * The app's shared data: the app's server through Retrofit (answers come on the main thread), and
 * recentPlayList, the recently played songs, read from the store at each start and stored again
 * through AppRepository.update.
 */
public class DataSource {
    static final String RECENT_ID = "recent";
    public static PlayList recentPlayList;

    interface Api {
        @GET("api/category")
        Call<CategoryResponse> getCategory();
    }

    private static Api api() {
        return new Retrofit.Builder()
                .baseUrl(MovieApi.baseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(ThreadHelper::runOnMain)
                .build()
                .create(Api.class);
    }

    public static void getCategory(ICallback<CategoryResponse> callback) {
        api().getCategory().enqueue(callback);
    }

    public static void loadRecentPlayList() {
        ArrayList<PlayList> stored = LiteOrmHelper.getInstance().query(QueryBuilder.create(PlayList.class).whereIn("albumId", RECENT_ID));
        recentPlayList = stored.isEmpty() ? new PlayList() : stored.get(0);
        recentPlayList.albumId = RECENT_ID;
    }
}
