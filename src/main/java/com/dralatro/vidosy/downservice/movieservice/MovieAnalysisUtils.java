package com.dralatro.vidosy.downservice.movieservice;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Server #2: reads the page of a movie's web player (as the WebView would ask for it) and finds
 * the video its player plays. Type 1 is the fast link, 2 the plain one.
 */
public class MovieAnalysisUtils {
    private static final OkHttpClient client = new OkHttpClient.Builder().readTimeout(20, TimeUnit.SECONDS).build();
    private static MovieAnalysisUtils instance;
    private final Handler main = new Handler(Looper.getMainLooper());
    private Call call;

    public interface ParseCallback {
        /** 1 when the page loaded, 0 when it did not. */
        void onPageLoad(int pageLoad);

        void onSuccess(String url, int type);

        void onFailed(String msg);
    }

    public static synchronized MovieAnalysisUtils getInstance() {
        if (instance == null) {
            instance = new MovieAnalysisUtils();
        }
        return instance;
    }

    /**
     * Loads pageUrl with the WebView's user agent (and referer when given) and looks for its
     * video; the callback hears on the main thread, unless release() came first.
     */
    public void startParsing(WebView webView, String movieId, String referer, String pageUrl, String source,
                             final ParseCallback callback) {
        release();
        Request.Builder request = new Request.Builder().url(pageUrl)
                .header("User-Agent", webView.getSettings().getUserAgentString());
        if (!TextUtils.isEmpty(referer)) {
            request.header("Referer", referer);
        }
        final Call mine = client.newCall(request.build());
        call = mine;
        mine.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                deliver(mine, () -> {
                    callback.onPageLoad(0);
                    callback.onFailed("no_url");
                });
            }

            @Override
            public void onResponse(Call c, Response response) throws IOException {
                String html;
                try (Response r = response) {
                    html = r.isSuccessful() && r.body() != null ? r.body().string() : null;
                }
                if (html == null) {
                    onFailure(c, new IOException("no page"));
                    return;
                }
                Element video = Jsoup.parse(html, pageUrl).selectFirst("video source[src], video[src]");
                final String url = video == null ? "" : video.absUrl("src");
                final int type = video != null && "fast".equals(video.attr("data-type")) ? 1 : 2;
                deliver(mine, () -> {
                    callback.onPageLoad(1);
                    if (url.isEmpty()) {
                        callback.onFailed("no_url");
                    } else {
                        callback.onSuccess(url, type);
                    }
                });
            }
        });
    }

    private void deliver(final Call from, final Runnable result) {
        main.post(() -> {
            if (call == from) {
                call = null;
                result.run();
            }
        });
    }

    /** Stops a parse under way; its callback is not told. */
    public void release() {
        if (call != null) {
            call.cancel();
            call = null;
        }
    }
}
