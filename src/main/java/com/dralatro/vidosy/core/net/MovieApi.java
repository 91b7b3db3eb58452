/*
 * Builds the requests of the app's server API on one shared OkHttp client and runs them
 * asynchronously. Most calls go through get or post, whose enqueue reads the whole answer off the
 * main thread and hands status and body to an ApiCallback on the main thread; send posts with no
 * one waiting, and downloadSubtitle streams a file to disk and reports to a DownloadCallback.
 * Query values pass through Uri.encode; posted bodies are JSON objects built with Gson.
 */
package com.dralatro.vidosy.core.net;

import android.net.Uri;

import com.dralatro.vidosy.R;
import com.dralatro.vidosy.base.App;
import com.dralatro.vidosy.core.thread.ThreadHelper;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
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
    /**
     * Preference key whose value, when set, replaces the api_base_url resource as the server
     * address.
     */
    public static final String BASE_URL_KEY = "API_BASE_URL";
    /**
     * Content type of the bodies that post and send make.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * One client for every request: connecting may take up to 10 seconds and each read up to 30
     * before the call fails through onFailure.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    /**
     * Read on each request, so a changed preference applies to the next call; paths are appended
     * as they are, so the address must end with a slash.
     */
    public static String baseUrl() {
        String url = App.preferences.getString(BASE_URL_KEY, null);
        return url != null ? url : App.getInstance().getString(R.string.api_base_url);
    }

    public static void getRemoteConfig(ApiCallback callback) {
        get("api/config", callback);
    }

    /**
     * Uri.encode escapes the language code, so characters such as & or spaces can't break the
     * query.
     */
    public static void getLanguage(String lang, ApiCallback callback) {
        get("api/language?lang=" + Uri.encode(lang), callback);
    }

    /**
     * Sends {"content": ...}; Gson escapes quotes and line breaks in the text.
     */
    public static void postFeedback(String content, ApiCallback callback) {
        JsonObject body = new JsonObject();
        body.addProperty("content", content);
        post("api/feedback", body.toString(), callback);
    }

    // ---- the movie player ----

    public static void requestMovieInfo(String movieId, String from, String time, String sign, ApiCallback callback) {
        get("api/movie/info?id=" + Uri.encode(movieId) + "&from=" + Uri.encode(from) + "&time=" + Uri.encode(time)
                + "&sign=" + Uri.encode(sign), callback);
    }

    /** Asks the server to parse the page at url for its play links. */
    public static void requestCloudUrl(String url, ApiCallback callback) {
        get("api/cloud/parse?url=" + Uri.encode(url), callback);
    }

    /** The tb link of a movie, from the address its details name. */
    public static void requestTbLink(String tbapi, ApiCallback callback) {
        // The address is used whole, without the base URL.
        enqueue(new Request.Builder().url(tbapi).build(), callback);
    }

    public static void getRecommend(String movieId, ApiCallback callback) {
        get("api/movie/recommend?id=" + Uri.encode(movieId), callback);
    }

    /**
     * page and size are added as plain numbers: listId "a b", page 2, size 20 give
     * api/movie/list?id=a%20b&page=2&size=20.
     */
    public static void getMovieList(String listId, int page, int size, ApiCallback callback) {
        get("api/movie/list?id=" + Uri.encode(listId) + "&page=" + page + "&size=" + size, callback);
    }

    public static void loadCastMovies(String castId, ApiCallback callback) {
        get("api/cast/movies?id=" + Uri.encode(castId), callback);
    }

    /**
     * Both board ids go in one request, as id1 and id2.
     */
    public static void getBoardConfig(String boardId1, String boardId2, ApiCallback callback) {
        get("api/board?id1=" + Uri.encode(boardId1) + "&id2=" + Uri.encode(boardId2), callback);
    }

    public static void getBusinessConfig(ApiCallback callback) {
        get("api/business", callback);
    }

    public static void getInviteLink(ApiCallback callback) {
        get("api/invite", callback);
    }

    public static void getSubtitleInfo(String movieId, String type, ApiCallback callback) {
        get("api/subtitle/list?id=" + Uri.encode(movieId) + "&type=" + Uri.encode(type), callback);
    }

    /**
     * type and source are sent as JSON numbers, movieId and lang as strings.
     */
    public static void reportSubtitle(int type, String movieId, int source, String lang, ApiCallback callback) {
        JsonObject body = new JsonObject();
        body.addProperty("type", type);
        body.addProperty("movie_id", movieId);
        body.addProperty("source", source);
        body.addProperty("lang", lang);
        post("api/subtitle/report", body.toString(), callback);
    }

    public static void reportShare(String url, String movieId, String quality, ApiCallback callback) {
        JsonObject body = new JsonObject();
        body.addProperty("url", url);
        body.addProperty("movie_id", movieId);
        body.addProperty("quality", quality);
        post("api/share/report", body.toString(), callback);
    }

    // ---- TV series ----

    public static void getTvDetail(String id, ApiCallback callback) {
        get("api/tv/detail?id=" + Uri.encode(id), callback);
    }

    /** The episodes the server reads from a season's page (page: its HTML, as fetched). */
    public static void getSeasonEpisodes(String seasonId, String page, ApiCallback callback) {
        // The page text goes in the JSON body, not the query, so a whole HTML page fits without
        // URL encoding.
        JsonObject body = new JsonObject();
        body.addProperty("sid", seasonId);
        body.addProperty("page", page);
        post("api/season/episodes", body.toString(), callback);
    }

    // ---- downloads screen ----

    /** The new-episode flags of the favourites with these ttids ("tt1,tt2,"). */
    public static void postIds(String ids, ApiCallback callback) {
        // The id list goes as one string, trailing comma included.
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
        // Each argument is sent as its String.valueOf text, so a null becomes "null" and a number
        // its digits; no arguments give an empty args array.
        for (Object arg : args) {
            list.add(String.valueOf(arg));
        }
        body.add("args", list);
        send("api/event", body);
    }

    /** Reports the subtitle files found at a video's subtitle source; nobody waits for the answer. */
    public static void reportSubtitleSource(String vid, String source, String vtype, List<String> files) {
        JsonObject body = new JsonObject();
        body.addProperty("vid", vid);
        body.addProperty("source", source);
        body.addProperty("vtype", vtype);
        JsonArray list = new JsonArray();
        // Files keep their order from the list.
        for (String file : files) {
            list.add(file);
        }
        body.add("files", list);
        send("api/subtitle/source", body);
    }

    private static void send(String path, JsonObject body) {
        // Nobody is told the outcome: a failure is ignored and an answer is only closed.
        client.newCall(new Request.Builder().url(baseUrl() + path)
                .post(RequestBody.create(JSON, body.toString())).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Closing releases the connection for reuse; the answer itself is not read.
                response.close();
            }
        });
    }

    /** Saves the file at url to savePath (its folder is made if missing). */
    public static void downloadSubtitle(String url, final String savePath, final DownloadCallback callback) {
        // The url is used whole, not joined to the base URL, and the answer is written to disk on
        // OkHttp's thread.
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ThreadHelper.runOnMain(() -> callback.onFailed(String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(Call call, Response response) {
                final File file = new File(savePath);
                String error = null;
                // Try-with-resources closes the response on every path, error or not.
                try (Response r = response) {
                    // A non-2xx answer fails with its status, for example "HTTP 404", and no file
                    // is written.
                    if (!r.isSuccessful() || r.body() == null) {
                        error = "HTTP " + r.code();
                    } else {
                        // The parent folder is made first; if that fails, FileOutputStream throws
                        // and the error is reported.
                        file.getParentFile().mkdirs();
                        try (InputStream in = r.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                            byte[] buffer = new byte[8192];
                            // Copies in 8 KB chunks until read returns -1 at the end of the
                            // stream.
                            for (int n; (n = in.read(buffer)) > 0; ) {
                                out.write(buffer, 0, n);
                            }
                        }
                    }
                } catch (IOException e) {
                    // String.valueOf turns a missing message into "null" rather than passing null
                    // on.
                    error = String.valueOf(e.getMessage());
                }
                // A final copy lets the lambda read the outcome.
                final String failure = error;
                // Exactly one of onSuccess and onFailed runs, on the main thread.
                ThreadHelper.runOnMain(() -> {
                    if (failure == null) {
                        callback.onSuccess(file);
                    } else {
                        callback.onFailed(failure);
                    }
                });
            }
        });
    }

    /** Search: the titles and playlists matching the word; type and flag tell how the search began. */
    public static void search(String word, int type, int flag, ApiCallback callback) {
        get("api/search?word=" + Uri.encode(word) + "&type=" + type + "&flag=" + flag, callback);
    }

    public static void getSuggestions(String word, ApiCallback callback) {
        get("api/search/suggest?word=" + Uri.encode(word), callback);
    }

    public static void getTrending(ApiCallback callback) {
        get("api/search/trending", callback);
    }

    public static void getPlaylist(String id, ApiCallback callback) {
        get("api/playlist?id=" + Uri.encode(id), callback);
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
                // No answer came (no connection, timeout): the code is -1 and the text the
                // exception's message.
                ThreadHelper.runOnMain(() -> callback.onFailure(-1, String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int code = response.code();
                // isSuccessful means a status from 200 to 299; others go to onFailure with their
                // body.
                final boolean ok = response.isSuccessful();
                // The body is read fully here, on OkHttp's thread, before the response is closed
                // and the result handed over; a missing body reads as "".
                final String body = response.body() == null ? "" : response.body().string();
                response.close();
                // Both outcomes are delivered on the main thread, so callbacks may touch views.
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
