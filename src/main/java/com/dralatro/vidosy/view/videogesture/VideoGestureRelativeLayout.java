/*
 * Feeds touches to a GestureDetector and turns them into callbacks on one listener. The first
 * scroll of a touch fixes the mode field from the direction of the move and, for vertical moves,
 * from the half of the view where the touch began; every later scroll of that touch goes to the
 * same callback. Once a mode is set, onInterceptTouchEvent takes the touch away from the child
 * views. onTouchEvent ends a seek when the finger lifts or the touch is cancelled, and clears the
 * mode.
 */
package com.dralatro.vidosy.view.videogesture;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * Holds the video and turns swipes over it into gestures: a horizontal swipe seeks, a vertical one
 * sets the brightness on the left half and the volume on the right. Taps reach the views inside;
 * without a listener nothing is taken from them.
 */
public class VideoGestureRelativeLayout extends RelativeLayout {
    private static final int NONE = 0;
    private static final int FF_REW = 1;
    private static final int BRIGHTNESS = 2;
    private static final int VOLUME = 3;
    private final GestureDetector detector;
    private VideoGestureListener listener;
    /**
     * Mode of the current touch: NONE until its first scroll, and reset on each down, on lift or
     * cancel, and when the listener changes.
     */
    private int mode = NONE;

    public interface VideoGestureListener {
        void onDown(MotionEvent e);

        void onFF_REWGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

        void onBrightnessGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

        void onVolumeGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

        void onDoubleTapGesture(MotionEvent e);

        void onSingleTapGesture(MotionEvent e);

        void onEndFF_REW(MotionEvent e);
    }

    public VideoGestureRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                mode = NONE;
                if (listener != null) {
                    listener.onDown(e);
                }
                // Returning true from onDown lets the detector go on to report scrolls and taps
                // for this touch.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Without a listener no mode is chosen, so interception stays off and the children
                // keep the touch; a null e1 means the detector has no start point for the move.
                if (listener == null || e1 == null) {
                    return false;
                }
                if (mode == NONE) {
                    // Example: a move of 80 px right and 20 px down seeks; a move of 20 px right
                    // and 80 px down is vertical, so starting at x 100 in a 1080 px view sets
                    // brightness.
                    if (Math.abs(e2.getX() - e1.getX()) > Math.abs(e2.getY() - e1.getY())) {
                        mode = FF_REW;
                    } else {
                        mode = e1.getX() < getWidth() / 2f ? BRIGHTNESS : VOLUME;
                    }
                }
                if (mode == FF_REW) {
                    listener.onFF_REWGesture(e1, e2, distanceX, distanceY);
                } else if (mode == BRIGHTNESS) {
                    listener.onBrightnessGesture(e1, e2, distanceX, distanceY);
                } else {
                    listener.onVolumeGesture(e1, e2, distanceX, distanceY);
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (listener != null) {
                    listener.onSingleTapGesture(e);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (listener != null) {
                    listener.onDoubleTapGesture(e);
                }
                return true;
            }
        });
    }

    public void setVideoGestureListener(VideoGestureListener listener) {
        this.listener = listener;
        mode = NONE;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Every event reaches the detector here first, so the down and the first scroll are seen
        // even while a child handles the touch.
        detector.onTouchEvent(ev);
        return mode != NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A down has already reached the detector through onInterceptTouchEvent, so it is not fed
        // a second time.
        if (ev.getActionMasked() != MotionEvent.ACTION_DOWN) {
            detector.onTouchEvent(ev);
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (mode == FF_REW && listener != null) {
                listener.onEndFF_REW(ev);
            }
            // Clearing the mode lets the next touch choose again and turns interception off until
            // then.
            mode = NONE;
        }
        // Returning true keeps the rest of the touch coming here even when no child took the down.
        return true;
    }
}
