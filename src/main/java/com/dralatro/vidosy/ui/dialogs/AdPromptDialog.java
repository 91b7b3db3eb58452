package com.dralatro.vidosy.ui.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Configuration;
import android.view.WindowManager;

import com.dralatro.vidosy.R;

/**
 * Tells that a video ad comes next, with a way to go on, to buy the ad-free membership or to
 * close it.
 */
public class AdPromptDialog {
    private final AlertDialog dialog;
    private final int orientation;

    public interface ConfirmListener {
        void onConfirm();

        void onMembership();

        void onCancel();
    }

    public AdPromptDialog(Activity activity, String title, String message, final ConfirmListener listener, int orientation) {
        this.orientation = orientation;
        dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.player_ad_go_on, (d, w) -> listener.onConfirm())
                .setNeutralButton(R.string.player_remove_ads, (d, w) -> listener.onMembership())
                .setOnCancelListener(d -> listener.onCancel())
                .create();
    }

    /** Shows it, half the screen wide in landscape. */
    public void show() {
        dialog.show();
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = dialog.getContext().getResources().getDisplayMetrics().widthPixels / 2;
            dialog.getWindow().setAttributes(params);
        }
    }
}
