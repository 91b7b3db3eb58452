/*
 * Static helpers shared by ads: callBeacon sends a fire-and-forget GET through the shared
 * Controller HTTP client, and dpToPx converts density-independent pixels to pixels using the
 * system display density, so it needs no Context.
 */
package com.calsavex.ads.ads;

import android.content.res.Resources;

import com.calsavex.ads.Controller;
import com.calsavex.ads.exceptions.ErrorLevel;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Helpers the library's ads share.
 */
public class AdBase {
    /**
     * Calls a beacon URL (a GET whose answer is ignored) in the background; a failure is logged.
     */
    public static void callBeacon(final String url) {
        Request request;
        try {
            // Request.Builder.url throws IllegalArgumentException for text that is not an http or
            // https URL; such a URL is logged and skipped instead of reaching the caller.
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            Controller.getInstance().logMessage("Bad beacon URL " + url, ErrorLevel.ErrorLevelWarning);
            return;
        }
        // enqueue runs the call on OkHttp's background threads, so callBeacon returns at once and
        // both callbacks run off the main thread.
        Controller.getInstance().getHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Controller.getInstance().logMessage("Beacon " + url + " failed: " + e, ErrorLevel.ErrorLevelWarning);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The body is never read, but the response still has to be closed to release its
                // connection.
                response.close();
            }
        });
    }

    public static int dpToPx(int dp) {
        // For example, 8 dp at density 2.75 gives 22.0, which rounds to 22 px.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
