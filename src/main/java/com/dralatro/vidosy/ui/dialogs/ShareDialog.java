/*
 * Wraps an AlertDialog whose two buttons both go through tell() to one ShareListener, each with
 * its own share type. The listener can be set before or after show(). cancelable decides whether
 * the back key can close the dialog without a choice, and such a close reports nothing to the
 * listener.
 */
package com.dralatro.vidosy.ui.dialogs;

import android.app.Activity;
import android.app.AlertDialog;

import com.dralatro.vidosy.R;

/**
 * Offers to share the app's invite link in exchange for fewer ads.
 */
public class ShareDialog {
    private final AlertDialog dialog;
    private ShareListener listener;

    public interface ShareListener {
        /** 0: share the invite link; 1: not now. */
        void onShare(int shareType);
    }

    public ShareDialog(Activity activity, boolean cancelable) {
        dialog = new AlertDialog.Builder(activity)
                .setMessage(R.string.player_share_remove_ads)
                .setPositiveButton(R.string.player_share, (d, w) -> tell(0))
                .setNegativeButton(R.string.player_not_now, (d, w) -> tell(1))
                .setCancelable(cancelable)
                .create();
    }

    /**
     * With no listener the choice is dropped, but the button still closes the dialog.
     */
    private void tell(int shareType) {
        if (listener != null) {
            listener.onShare(shareType);
        }
    }

    public void setShareListener(ShareListener listener) {
        this.listener = listener;
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
