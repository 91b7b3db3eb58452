package com.dralatro.vidosy.ui.popwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Shows a view as a popup: under the anchor, or over the whole screen when there is no anchor.
 */
public class PopupBuilder {
    private final View content;
    private final View anchor;

    public PopupBuilder(View content, View anchor) {
        this.content = content;
        this.anchor = anchor;
    }

    /** Makes the popup and shows it; back and touches outside close it. */
    public PopupWindow create() {
        PopupWindow popup;
        if (anchor != null) {
            popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        } else {
            popup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        }
        popup.setBackgroundDrawable(new ColorDrawable(0));
        popup.setOutsideTouchable(true);
        if (anchor != null) {
            popup.showAsDropDown(anchor);
        } else {
            popup.showAtLocation(((Activity) content.getContext()).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }
        return popup;
    }
}
