/*
 * Builds a popup panel in code: a top bar with the title and a close text, above a scrolling
 * MovieRowsLayout that shows a loading line until setData replaces it. A tap on a movie starts
 * MoviePlayerActivity with the movie's id and title and its row's mlist_id. A tap on a zone's more
 * title, and the popup's own dismissal, are passed to listeners set later through
 * setOnMoreClickListener and setPopDismissListener. showAsDropDown sizes the height to the space
 * left below the anchor.
 */
package com.dralatro.vidosy.ui.popwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dralatro.vidosy.R;
import com.dralatro.vidosy.data.bean.MovieTabBean;
import com.dralatro.vidosy.ui.activity.MoviePlayerActivity;
import com.dralatro.vidosy.ui.widget.MovieRowsLayout;

import java.util.List;

/**
 * A panel under the video with a titled list of zones and movies (a cast member's works, a movie
 * list); tapping a movie plays it.
 */
public class MoviesDetailPopup extends PopupWindow {
    private final Activity activity;
    private final MovieRowsLayout rows;
    private MoreClickListener moreListener;
    private PopDismissListener dismissListener;

    public interface MoreClickListener {
        void onMoreClick(MovieTabBean bean);
    }

    public interface PopDismissListener {
        void onDismiss();
    }

    public MoviesDetailPopup(final Activity activity, String title) {
        super(activity);
        this.activity = activity;
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(activity.getResources().getColor(R.color.player_panel));
        LinearLayout top = new LinearLayout(activity);
        TextView name = new TextView(activity);
        name.setText(title);
        // Width 0 with weight 1 lets the title take all the room the close text leaves.
        top.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView close = new TextView(activity);
        close.setId(R.id.player_popup_close);
        close.setText(R.string.player_close);
        close.setOnClickListener(v -> dismiss());
        top.addView(close);
        content.addView(top);
        ScrollView scroll = new ScrollView(activity);
        rows = new MovieRowsLayout(activity);
        TextView loading = new TextView(activity);
        loading.setText(R.string.player_loading);
        // Stays until setData calls setRows, which removes all views first.
        rows.addView(loading);
        rows.setOnItemClickListener((row, item) -> MoviePlayerActivity.startMyActivity(activity, item.getId(),
                item.getTitle(), 0, 0, "", row.mlist_id, false, false, false, false, ""));
        // This lambda is set in the constructor, so zone titles with more to see become tappable
        // once setData runs, even with no MoreClickListener; moreListener is read at tap time, and
        // when it is null the tap does nothing.
        rows.setOnMoreClickListener(row -> {
            if (moreListener != null) {
                moreListener.onMoreClick(row);
            }
        });
        scroll.addView(rows);
        content.addView(scroll);
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(0));
        // The popup's single dismiss-listener slot holds this forwarding lambda; calling
        // setOnDismissListener later would replace it, and PopDismissListener would no longer be
        // called.
        super.setOnDismissListener(() -> {
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
        });
    }

    /** Shows it under the anchor, down to the bottom of the screen. */
    @Override
    public void showAsDropDown(View anchor) {
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        // Example: decor height 1920, anchor top at 600 and anchor height 400 gives 920 px below;
        // an anchor reaching the bottom gives a value of 0 or less, and the height falls back to
        // WRAP_CONTENT.
        int below = activity.getWindow().getDecorView().getHeight() - location[1] - anchor.getHeight();
        setHeight(below > 0 ? below : ViewGroup.LayoutParams.WRAP_CONTENT);
        super.showAsDropDown(anchor);
    }

    public void setData(List<MovieTabBean> data) {
        rows.setRows(data);
    }

    public void setOnMoreClickListener(MoreClickListener listener) {
        moreListener = listener;
    }

    public void setPopDismissListener(PopDismissListener listener) {
        dismissListener = listener;
    }
}
