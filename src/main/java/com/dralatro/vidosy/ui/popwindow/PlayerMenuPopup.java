/*
 * Holds the recommendation data and the current movie id given at construction. show builds a
 * focusable popup a third of the screen wide and full height at the end edge, with one text line
 * per item from every group, skipping the current movie. The listener is told onOpen after the
 * popup is shown, and onDismiss whenever it closes. A tap on an item calls onItemClick, then
 * dismisses the popup, which fires onDismiss, and only then starts the player.
 */
package com.dralatro.vidosy.ui.popwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dralatro.vidosy.R;
import com.dralatro.vidosy.data.bean.RecommendResponse;
import com.dralatro.vidosy.ui.activity.MoviePlayerActivity;

/**
 * The recommendations panel at the right of the full-screen player; tapping a movie plays it.
 */
public class PlayerMenuPopup {
    private final Activity activity;
    private final RecommendResponse recommend;
    private final String movieId;

    public interface RecommendPopListener {
        void onOpen();

        void onDismiss();

        void onItemClick();
    }

    public PlayerMenuPopup(Activity activity, RecommendResponse recommend, String movieId) {
        this.activity = activity;
        this.recommend = recommend;
        this.movieId = movieId;
    }

    public void show(final RecommendPopListener listener) {
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(activity.getResources().getColor(R.color.player_panel));
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(list);
        // Example: a 1080 px wide display gives a 360 px panel; focusable true lets the popup take
        // the back key.
        final PopupWindow popup = new PopupWindow(scroll, activity.getResources().getDisplayMetrics().widthPixels / 3,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        // A null response or null data still shows an empty panel, and onOpen is still called.
        if (recommend != null && recommend.data != null) {
            for (RecommendResponse.RecommendGroup group : recommend.data) {
                for (final RecommendResponse.RecommendItem item : group.cmlist) {
                    // Leaves out the movie that is playing now.
                    if (item.id.equals(movieId)) {
                        continue;
                    }
                    TextView line = new TextView(activity);
                    line.setText(item.title);
                    line.setPadding(16, 16, 16, 16);
                    line.setOnClickListener(v -> {
                        listener.onItemClick();
                        popup.dismiss();
                        // Starts the player with only the item's id and title; all other arguments
                        // are zero, empty or false.
                        MoviePlayerActivity.startMyActivity(activity, item.id, item.title, 0, 0, "", "",
                                false, false, false, false, "");
                    });
                    list.addView(line);
                }
            }
        }
        popup.setBackgroundDrawable(new ColorDrawable(0));
        popup.setOnDismissListener(listener::onDismiss);
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.END, 0, 0);
        listener.onOpen();
    }
}
