/*
 * Reveals a string one character at a time, one every 60 ms. start resets the state and posts the
 * runnable type, which adds one character to the shown prefix and posts itself again until the
 * whole string is shown, then tells the listener. Calling start again cancels the pending step
 * first, so only one run is active.
 */
package com.dralatro.vidosy.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text that appears letter by letter, as if typed; the listener is told once all is shown.
 */
public class MyTypeTextView extends AppCompatTextView {
    private static final long LETTER_MS = 60;
    private OnTypeViewListener listener;
    private String full = "";
    /**
     * Number of characters shown now, from 0 up to full.length().
     */
    private int shown;

    public interface OnTypeViewListener {
        void onTypeFinished();
    }

    private final Runnable type = new Runnable() {
        @Override
        public void run() {
            shown++;
            // Example: "abc" shows "a", "ab", "abc" at 60, 120 and 180 ms, and the listener is
            // called on the third step.
            setText(full.substring(0, shown));
            if (shown < full.length()) {
                postDelayed(this, LETTER_MS);
            } else if (listener != null) {
                listener.onTypeFinished();
            }
        }
    };

    public MyTypeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTypeViewListener(OnTypeViewListener listener) {
        this.listener = listener;
    }

    public void start(String text) {
        // Without this, a run already in progress would keep stepping through the new text
        // alongside the new run.
        removeCallbacks(type);
        full = text == null ? "" : text;
        shown = 0;
        setText("");
        if (full.isEmpty()) {
            // Null or empty text still reports the finish, posted so that it comes after start
            // returns, as it does for other text.
            post(() -> {
                if (listener != null) {
                    listener.onTypeFinished();
                }
            });
        } else {
            postDelayed(type, LETTER_MS);
        }
    }
}
