package com.calsavex.ads.ads.components;

import android.graphics.Rect;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Measures how much of an ad's view is on screen, and records the ad's impressions with that
 * figure.
 */
public class ViewabilityTracker {
    private static final ViewabilityTracker instance = new ViewabilityTracker();

    public static ViewabilityTracker getInstance() {
        return instance;
    }

    public Session startSession(View measuredView, View[] obstructions) {
        return new Session(measuredView, obstructions);
    }

    /** Adds "impression:<exposure %>" to the ad's measurement events. */
    public void fireImpression(Session session, List<String> events) {
        if (session != null) {
            events.add("impression:" + session.exposure());
        }
    }

    /** One measured view and the views known to cover parts of it. */
    public static class Session {
        private final WeakReference<View> view;
        private final View[] obstructions;

        Session(View view, View[] obstructions) {
            this.view = new WeakReference<>(view);
            this.obstructions = obstructions;
        }

        /** Percent of the view's area that is on screen and not under an obstruction. */
        public int exposure() {
            View v = view.get();
            Rect visible = new Rect();
            if (v == null || !v.isShown() || !v.getGlobalVisibleRect(visible) || v.getWidth() * v.getHeight() == 0) {
                return 0;
            }
            long area = (long) visible.width() * visible.height();
            for (View o : obstructions) {
                Rect covered = new Rect();
                if (o != null && o.isShown() && o.getGlobalVisibleRect(covered) && covered.intersect(visible)) {
                    area -= (long) covered.width() * covered.height();
                }
            }
            return (int) Math.max(0, area * 100 / ((long) v.getWidth() * v.getHeight()));
        }

        /** At least half of the view is exposed. */
        public boolean isViewable() {
            return exposure() >= 50;
        }
    }
}
