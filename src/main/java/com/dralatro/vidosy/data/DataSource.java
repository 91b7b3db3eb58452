package com.dralatro.vidosy.data;

import com.dralatro.vidosy.core.net.MovieApi;
import com.dralatro.vidosy.core.thread.ThreadHelper;
import com.dralatro.vidosy.data.bean.CategoryResponse;
import com.dralatro.vidosy.data.event.ICallback;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;

/**
 * The app's server through Retrofit; answers come on the main thread.
 */
public class DataSource {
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
}
