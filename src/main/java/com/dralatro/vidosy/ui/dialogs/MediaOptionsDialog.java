/*
 * Builds a dialog from its layout whose delete entry, download entry and dismissal all report to
 * one Listener that can be set after construction. Each handler reads the listener field only when
 * it fires, so a listener set late still takes effect. With no listener set, an option just closes
 * the dialog.
 */
package com.dralatro.vidosy.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.dralatro.vidosy.R;
import com.dralatro.vidosy.data.bean.DownloadItem;

/**
 * The options of one movie, series or song: download it, or delete it (shown when asked for).
 * Each option closes the dialog; closing it in any way tells onDismiss.
 */
public class MediaOptionsDialog extends Dialog {
    private Listener listener;

    public interface Listener {
        void onDelete();

        void onDownloadAction(DownloadItem item);

        void onDismiss();
    }

    public MediaOptionsDialog(Activity activity, String id, String title, int videofrom, int type, boolean showDelete) {
        super(activity);
        setContentView(R.layout.dialog_media_options);
        ((TextView) findViewById(R.id.options_title)).setText(title);
        View delete = findViewById(R.id.options_delete);
        // GONE rather than INVISIBLE, so a hidden delete entry takes no room in the layout.
        delete.setVisibility(showDelete ? View.VISIBLE : View.GONE);
        delete.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onDelete();
            }
        });
        findViewById(R.id.options_download).setOnClickListener(v -> {
            // The dialog closes first, even when no listener is set, so an option never leaves it
            // open.
            dismiss();
            if (listener != null) {
                // A fresh item is made on each click, holding only the constructor's id, title,
                // source and type.
                DownloadItem item = new DownloadItem();
                item.setMovie_id(id);
                item.setTitle(title);
                item.videofrom = videofrom;
                item.setType(type);
                listener.onDownloadAction(item);
            }
        });
        setOnDismissListener(d -> {
            if (listener != null) {
                listener.onDismiss();
            }
        });
    }

    public void setOptionsListener(Listener listener) {
        this.listener = listener;
    }
}
