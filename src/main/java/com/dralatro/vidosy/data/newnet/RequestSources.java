/*
 * Builds a Retrofit client on each call against MovieApi.baseUrl(), with Gson conversion and the
 * RxJava 2 adapter, and exposes the two favourite endpoints through it. Each public method reads
 * the user id from preferences at call time, so the next request picks up a sign-in or sign-out.
 * With Retrofit's RxJava adapter, nothing is sent until the returned Flowable is subscribed.
 */
package com.dralatro.vidosy.data.newnet;

import com.dralatro.vidosy.base.App;
import com.dralatro.vidosy.core.net.MovieApi;
import com.dralatro.vidosy.data.bean.FavListResponse;
import com.dralatro.vidosy.data.bean.FavOperationResponse;
import com.dralatro.vidosy.util.PrefKeys;

import io.reactivex.Flowable;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The signed-in user's favourite videos on the app's server, as RxJava 2 Flowables.
 */
public class RequestSources {
    interface Api {
        @GET("api/video/fav/list")
        Flowable<FavListResponse> videoFavList(@Query("uid") String uid);

        @FormUrlEncoded
        @POST("api/video/fav/operation")
        Flowable<FavOperationResponse> videoFavOperation(@Field("uid") String uid, @Field("video_id") int videoId, @Field("op") int op);
    }

    /**
     * A new Retrofit instance and proxy are built for every request; nothing is cached here.
     */
    private static Api api() {
        return new Retrofit.Builder()
                .baseUrl(MovieApi.baseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(Api.class);
    }

    private static String uid() {
        // With no stored user id this is an empty string, which is still sent as uid.
        return App.preferences.getString(PrefKeys.LOGIN_USERID_KEY, "");
    }

    public static Flowable<FavListResponse> videoFavList() {
        return api().videoFavList(uid());
    }

    /**
     * op 1 adds the video to the favourites, 0 removes it.
     */
    public static Flowable<FavOperationResponse> videoFavOperation(int videoId, int op) {
        return api().videoFavOperation(uid(), videoId, op);
    }
}
