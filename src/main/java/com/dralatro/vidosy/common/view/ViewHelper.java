package com.dralatro.vidosy.common.view;

import android.widget.ImageView;

/**
 * Small view helpers.
 */
public class ViewHelper {
    /** Shows the app's icon in the view. */
    public static void applyIcon(ImageView view) {
        view.setImageDrawable(view.getContext().getApplicationInfo().loadIcon(view.getContext().getPackageManager()));
    }
}
