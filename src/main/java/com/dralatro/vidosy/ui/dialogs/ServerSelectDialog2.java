/*
 * Filters the given server order down to the servers whose link fields on the movie are non-empty,
 * then shows them as a single-choice list. hasLink decides which fields count for each server
 * number. The shown names carry a "#" prefix, so current must be passed in that form to be
 * checked. A choice does not close the dialog; the caller closes it with dismiss().
 */
package com.dralatro.vidosy.ui.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

import com.dralatro.vidosy.R;
import com.dralatro.vidosy.data.bean.MovieDetailResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the servers (#1-#6, in the given order) that the movie has a link for, the current one
 * checked; choosing one tells the listener its name, such as "#6".
 */
public class ServerSelectDialog2 {
    private final AlertDialog dialog;
    private OnServerSelectListener listener;

    public interface OnServerSelectListener {
        void onServerSelected(String serverName);

        void onCancel();
    }

    public ServerSelectDialog2(Context context, String[] order, MovieDetailResponse movie, String current) {
        final List<String> names = new ArrayList<>();
        for (String server : order) {
            // Servers missing from order are never listed, and a server given twice in order is
            // listed twice.
            if (hasLink(server, movie.data)) {
                names.add("#" + server);
            }
        }
        dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.player_servers)
                .setSingleChoiceItems(names.toArray(new String[0]), names.indexOf(current), (d, which) -> {
                    if (listener != null) {
                        listener.onServerSelected(names.get(which));
                    }
                })
                .setOnCancelListener(d -> {
                    if (listener != null) {
                        listener.onCancel();
                    }
                })
                .create();
    }

    /**
     * Server "1" counts as available if any one of its six fields is set; servers 2 to 6 each
     * depend on a single field, and any other name gives false. TextUtils.isEmpty treats null and
     * "" alike. data must not be null, or reading its fields throws.
     */
    static boolean hasLink(String server, MovieDetailResponse.MovieDetailBean1 data) {
        switch (server) {
            case "1":
                return !TextUtils.isEmpty(data.v_360p) || !TextUtils.isEmpty(data.v_720p) || !TextUtils.isEmpty(data.v_1080p)
                        || !TextUtils.isEmpty(data.mflx_fast) || !TextUtils.isEmpty(data.mflx_vid) || !TextUtils.isEmpty(data.tb);
            case "2":
                return !TextUtils.isEmpty(data.mflx_url);
            case "3":
                return !TextUtils.isEmpty(data.api_url);
            case "4":
                return !TextUtils.isEmpty(data.afd_link);
            case "5":
                return !TextUtils.isEmpty(data.tbapi);
            case "6":
                return !TextUtils.isEmpty(data.cflink);
            default:
                return false;
        }
    }

    public void setOnServerSelectListener(OnServerSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
