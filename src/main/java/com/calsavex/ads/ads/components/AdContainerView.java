/*
 * Wraps a FrameLayout that holds one content view and, optionally, a close button, and times when
 * that button appears. Callers set options and content, call renderContent to build the layout,
 * then call show. show posts enableClose to the main-thread handler after "closeButtonDelay" ms;
 * enableClose reveals the button frame and notifies the close-enabled listener. close and reset
 * cancel a pending enableClose, so a reveal that is still waiting does not fire after either of
 * them.
 */
package com.calsavex.ads.ads.components;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * The frame an ad is shown in: its content and, with the option "closeButton", a close button
 * that appears "closeButtonDelay" ms after show(). "paddingX" and "paddingY" pad the content (px).
 */
public class AdContainerView {
    private final FrameLayout containerLayout;
    private final FrameLayout closeButtonFrame;
    private final TextView closeButton;
    /**
     * Bound to the main looper, so enableClose always touches views on the UI thread, whichever
     * thread called show.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Options are read only in renderContent and show, so they take effect only if they are set
     * before those calls.
     */
    private final Map<String, Boolean> booleanOptions = new HashMap<>();
    private final Map<String, Integer> intOptions = new HashMap<>();
    private View content;
    private CloseListener closeListener;
    private DisplayListener displayListener;
    private CloseEnabledListener closeEnabledListener;

    /**
     * Kept as a single instance so that removeCallbacks can cancel exactly this pending reveal.
     */
    private final Runnable enableClose = new Runnable() {
        @Override
        public void run() {
            closeButtonFrame.setVisibility(View.VISIBLE);
            if (closeEnabledListener != null) {
                closeEnabledListener.onCloseEnabled();
            }
        }
    };

    public AdContainerView(Context context) {
        containerLayout = new FrameLayout(context);
        containerLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        closeButton = new TextView(context);
        closeButton.setText("\u00D7");
        closeButton.setTextSize(24);
        closeButton.setTextColor(Color.BLACK);
        closeButton.setGravity(Gravity.CENTER);
        closeButtonFrame = new FrameLayout(context);
        closeButtonFrame.addView(closeButton);
        // The frame starts GONE. Only enableClose makes it visible, and reset hides it again.
        closeButtonFrame.setVisibility(View.GONE);
        // The listener is on the frame rather than the TextView, so taps anywhere in the frame,
        // including on the glyph, call close().
        closeButtonFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    public void setBooleanOption(String name, boolean value) {
        booleanOptions.put(name, value);
    }

    public void setIntOption(String name, int value) {
        intOptions.put(name, value);
    }

    private int intOption(String name) {
        Integer value = intOptions.get(name);
        // An unset option reads as 0: no padding, and a closeButtonDelay of 0 reveals the button
        // on the next pass of the main loop.
        return value == null ? 0 : value;
    }

    private boolean hasCloseButton() {
        // Boolean.TRUE.equals treats an absent key, which get returns as null, as false.
        return Boolean.TRUE.equals(booleanOptions.get("closeButton"));
    }

    public View getContainerLayout() {
        return containerLayout;
    }

    public View getCloseButton() {
        return closeButton;
    }

    public View getCloseButtonFrame() {
        return closeButtonFrame;
    }

    public void setContent(View content) {
        this.content = content;
    }

    /** Puts the content (filling the frame unless it has its own layout) and the hidden close button into the frame. */
    public void renderContent() {
        // Clearing first keeps repeated calls from stacking views. It also detaches the
        // close-button frame, which is re-added below only when the option is on.
        containerLayout.removeAllViews();
        if (content == null) {
            return;
        }
        // A view can have only one parent, and addView throws if the content is still attached
        // elsewhere, for example to a previous container.
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        // Layout params the content already has are kept; only content without any is made to fill
        // the frame.
        if (content.getLayoutParams() == null) {
            content.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        // Each axis is padded equally on both sides: paddingX 16 and paddingY 8 give left and
        // right 16, top and bottom 8.
        containerLayout.setPadding(intOption("paddingX"), intOption("paddingY"), intOption("paddingX"), intOption("paddingY"));
        containerLayout.addView(content);
        if (hasCloseButton()) {
            // Added after the content so it draws on top of it, anchored to the top and end corner
            // (the left side in right-to-left layouts).
            containerLayout.addView(closeButtonFrame, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
    }

    /** Shows the frame, tells the display listener, and enables the close button after its delay. */
    public void show() {
        containerLayout.setVisibility(View.VISIBLE);
        if (displayListener != null) {
            displayListener.onDisplay();
        }
        if (hasCloseButton()) {
            // Removing first means a second show restarts the delay instead of queueing two
            // reveals.
            handler.removeCallbacks(enableClose);
            // With closeButtonDelay 5000, the button appears five seconds after show.
            handler.postDelayed(enableClose, intOption("closeButtonDelay"));
        }
    }

    /** What the close button does: tells the close listener. */
    public void close() {
        // Only the pending reveal is cancelled; nothing is hidden here, so what closing does is
        // left to the close listener.
        handler.removeCallbacks(enableClose);
        if (closeListener != null) {
            closeListener.onClose();
        }
    }

    /** Empties the frame and hides the close button again. */
    public void reset() {
        handler.removeCallbacks(enableClose);
        containerLayout.removeAllViews();
        content = null;
        // Hidden again so that a later show must wait out its delay once more.
        closeButtonFrame.setVisibility(View.GONE);
    }

    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public void setDisplayListener(DisplayListener displayListener) {
        this.displayListener = displayListener;
    }

    public void setCloseEnabledListener(CloseEnabledListener closeEnabledListener) {
        this.closeEnabledListener = closeEnabledListener;
    }

    public interface CloseListener {
        void onClose();
    }

    public interface DisplayListener {
        void onDisplay();
    }

    public interface CloseEnabledListener {
        void onCloseEnabled();
    }
}
