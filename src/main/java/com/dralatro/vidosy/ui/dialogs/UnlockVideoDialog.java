/*
 * Builds an AlertDialog whose positive button gets its real click handler only once the dialog is
 * showing, because getButton returns the button only after the dialog is created. Setting the
 * button's own OnClickListener replaces AlertDialog's default close-on-click. The dialog therefore
 * stays open while the rewarded video plays and closes only in the reward callback.
 */
package com.dralatro.vidosy.ui.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;

import com.dralatro.vidosy.R;
import com.dralatro.vidosy.core.ad.manager.RewardedAdManager;
import com.dralatro.vidosy.util.ToastUtil;

/**
 * Tells that a movie is locked and offers a rewarded video to unlock it; the listener hears of the
 * unlock only when the video's reward completes.
 */
public class UnlockVideoDialog {
    private final AlertDialog dialog;

    public interface UnlockListener {
        void onUnlock();
    }

    /**
     * listener is called with no null check when the reward arrives, so it must not be null.
     */
    public UnlockVideoDialog(Activity activity, String title, String movieId, final UnlockListener listener) {
        dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(R.string.player_locked)
                .setPositiveButton(R.string.player_watch_to_unlock, null)
                .create();
        dialog.setOnShowListener(d -> {
            Button watch = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            watch.setOnClickListener(v -> {
                // A false result means no rewarded video could be shown: a toast tells the user,
                // and the dialog stays open for another try.
                if (!RewardedAdManager.getInstance().showForReward(() -> {
                    // The dialog closes before onUnlock runs, so the listener sees it already
                    // dismissed.
                    dialog.dismiss();
                    listener.onUnlock();
                })) {
                    ToastUtil.show(activity.getString(R.string.player_no_video));
                }
            });
        });
    }

    /**
     * The back key cancels the dialog and reports here; an unlock does not, because it dismisses
     * rather than cancels.
     */
    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        dialog.setOnCancelListener(listener);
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
