package com.calsavex.ads;

import android.os.Build;
import android.util.Log;

import com.calsavex.ads.exceptions.ErrorLevel;

import okhttp3.OkHttpClient;

/**
 * The library's single shared state: its log, the OS version it runs on and its HTTP client.
 */
public class Controller {
    private static final String TAG = "com.calsavex.ads";
    private static Controller instance;
    private final OkHttpClient httpClient = new OkHttpClient();

    public static synchronized Controller getInstance() {
        if (instance == null) {
            instance = new Controller();
        }
        return instance;
    }

    public void logMessage(String message, ErrorLevel level) {
        Log.println(level.getPriority(), TAG, message);
    }

    public int getOsVersion() {
        return Build.VERSION.SDK_INT;
    }

    public OkHttpClient getHttpClient() {
        return httpClient;
    }
}
