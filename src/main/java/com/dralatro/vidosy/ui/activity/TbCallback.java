/*
 * Handles the reply to one request for server #5. onSuccess reads data.url out of the JSON body. A
 * missing or blank link, like any failure, sends the same url back to ParsingControl with the
 * activity's current selectPosition. A link goes into playMovie's ninth slot, with the other eight
 * left empty.
 */
package com.dralatro.vidosy.ui.activity;

import android.text.TextUtils;

import com.dralatro.vidosy.core.json.JsonParser;
import com.dralatro.vidosy.core.net.ApiCallback;

/**
 * Server #5's answer (the tb link): plays it, or moves on to the next server when there is none.
 */
class TbCallback extends ApiCallback {
    private final MoviePlayerActivity activity;
    private final String url;

    static class TbAnswer {
        Data data;

        static class Data {
            String url;
        }
    }

    TbCallback(MoviePlayerActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onSuccess(int code, String body) {
        TbAnswer answer = JsonParser.fromJson(body, TbAnswer.class);
        // A body that parses to null, or an answer without data, gives a null link, which
        // TextUtils.isEmpty treats as empty.
        String link = answer == null || answer.data == null ? null : answer.data.url;
        // This is checked after parsing, so nothing is handed to an activity that is already
        // finishing.
        if (activity.isFinishing()) {
            return;
        }
        if (TextUtils.isEmpty(link)) {
            activity.ParsingControl(url, activity.selectPosition);
        } else {
            activity.playMovie("", "", "", "", "", "", "", "", link, url);
        }
    }

    @Override
    public void onFailure(int code, String message) {
        if (!activity.isFinishing()) {
            activity.ParsingControl(url, activity.selectPosition);
        }
    }
}
