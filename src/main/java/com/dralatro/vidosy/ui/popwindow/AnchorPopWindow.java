package com.dralatro.vidosy.ui.popwindow;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Shows a view in a popup right under an anchor view, as wide as the anchor; a touch outside it
 * or the back key closes it.
 */
public class AnchorPopWindow {
    private final PopupWindow popupWindow;

    public AnchorPopWindow(int gravity, View contentView, View anchor) {
        popupWindow = new PopupWindow(contentView, anchor.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(anchor, 0, 0, gravity);
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }
}
