/*
 * Builds its whole view in the constructor from dialog_confirm, so the dialog is ready to show
 * once created. The listener can be set any time before a button is pressed, since each handler
 * reads the field only then.
 */
package com.dralatro.vidosy.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dralatro.vidosy.R;

/**
 * Asks to confirm: a title (hidden when empty), a message and a confirm button. Confirm, cancel
 * and back each close it and tell the listener.
 */
public class ConfirmDialog extends Dialog {
    private Listener listener;

    public interface Listener {
        void onConfirm();

        void onCancel();
    }

    public ConfirmDialog(Activity activity, String title, String message, String confirmText) {
        super(activity);
        setContentView(R.layout.dialog_confirm);
        TextView titleView = findViewById(R.id.confirm_title);
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        ((TextView) findViewById(R.id.confirm_message)).setText(message);
        TextView ok = findViewById(R.id.confirm_ok);
        ok.setText(confirmText);
        ok.setOnClickListener(v -> {
            // Dismissing rather than cancelling keeps the cancel listener from running, so a
            // confirm reports only onConfirm.
            dismiss();
            if (listener != null) {
                listener.onConfirm();
            }
        });
        // The cancel button calls cancel(), which runs the same cancel listener as the back key,
        // so both end in onCancel.
        findViewById(R.id.confirm_cancel).setOnClickListener(v -> cancel());
        setOnCancelListener(d -> {
            if (listener != null) {
                listener.onCancel();
            }
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
