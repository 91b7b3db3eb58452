package com.dralatro.vidosy.core.net;

import android.net.Uri;

import com.dralatro.vidosy.R;
import com.dralatro.vidosy.base.App;
import com.dralatro.vidosy.core.thread.ThreadHelper;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Requests to the app's server. Its address is the string resource api_base_url, unless the
 * preference BASE_URL_KEY names another.
 */
public class MovieApi {
    public static final String BASE_URL_KEY = "API_BASE_URL";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    public static String baseUrl() {
        String url = App.preferences.getString(BASE_URL_KEY, null);
        return url != null ? url : App.getInstance().getString(R.string.api_base_url);
    }

    public static void getRemoteConfig(ApiCallback callback) {
        get("api/config", callback);
    }

    public static void getLanguage(String lang, ApiCallback callback) {
        get("api/language?lang=" + Uri.encode(lang), callback);
    }

    public static void postFeedback(String content, ApiCallback callback) {
        JsonObject body = new JsonObject();
        body.addProperty("content", content);
        post("api/feedback", body.toString(), callback);
    }

    // ---- downloads screen ----

    /** The new-episode flags of the favourites with these ttids ("tt1,tt2,"). */
    public static void postIds(String ids, ApiCallback callback) {
        JsonObject body = new JsonObject();
        body.addProperty("ids", ids);
        post("api/new_flags", body.toString(), callback);
    }

    /** The subscriptions and trailers listed for the user. */
    public static void getMovieLists(ApiCallback callback) {
        get("api/movie_lists", callback);
    }

    /** The ttid of each movie id. */
    public static void getTtids(ApiCallback callback) {
        get("api/ttids", callback);
    }

    /** Records an event of the app's use on the server; nobody waits for the answer. */
    public static void postEvent(String name, Object... args) {
        JsonObject body = new JsonObject();
        body.addProperty("event", name);
        JsonArray list = new JsonArray();
        for (Object arg : args) {
            list.add(String.valueOf(arg));
        }
        body.add("args", list);
        client.newCall(new Request.Builder().url(baseUrl() + "api/event")
                .post(RequestBody.create(JSON, body.toString())).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
            }
        });
    }

    private static void get(String path, ApiCallback callback) {
        enqueue(new Request.Builder().url(baseUrl() + path).build(), callback);
    }

    private static void post(String path, String json, ApiCallback callback) {
        enqueue(new Request.Builder().url(baseUrl() + path).post(RequestBody.create(JSON, json)).build(), callback);
    }

    private static void enqueue(Request request, final ApiCallback callback) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                ThreadHelper.runOnMain(() -> callback.onFailure(-1, String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int code = response.code();
                final boolean ok = response.isSuccessful();
                final String body = response.body() == null ? "" : response.body().string();
                response.close();
                ThreadHelper.runOnMain(() -> {
                    if (ok) {
                        callback.onSuccess(code, body);
                    } else {
                        callback.onFailure(code, body);
                    }
                });
            }
        });
    }
}
