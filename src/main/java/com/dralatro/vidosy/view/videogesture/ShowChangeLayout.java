/*
 * A vertical, centred badge with an image, white text and a horizontal bar, built in code and
 * hidden at first. Callers set its parts and then call show(), which makes it visible and
 * schedules the hide runnable. Each show() first cancels the hide still pending, so repeated calls
 * during a gesture keep the badge up until a second after the last one.
 */
package com.dralatro.vidosy.view.videogesture;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The badge a gesture shows over the video: an icon, a text and a bar; it hides itself a second
 * after the last show().
 */
public class ShowChangeLayout extends LinearLayout {
    private static final long SHOW_MS = 1000;
    private final ImageView icon;
    private final TextView text;
    private final ProgressBar bar;
    /**
     * A single runnable instance, so that removeCallbacks can find and cancel the pending hide.
     */
    private final Runnable hide = () -> setVisibility(GONE);

    public ShowChangeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        icon = new ImageView(context);
        text = new TextView(context);
        text.setTextColor(0xFFFFFFFF);
        bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // The bar runs from 0 to 100, so setProgress takes a percentage.
        bar.setMax(100);
        addView(icon);
        addView(text);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setVisibility(GONE);
    }

    public void setProgress(int progress) {
        bar.setProgress(progress);
    }

    public void setTvProgress(String progress) {
        text.setText(progress);
    }

    public void setImageResource(int resId) {
        icon.setImageResource(resId);
    }

    public void setProgressVisibility(int visibility) {
        bar.setVisibility(visibility);
    }

    public void show() {
        setVisibility(VISIBLE);
        removeCallbacks(hide);
        postDelayed(hide, SHOW_MS);
    }
}
