/*
 * Stand-in for MoPub's AdapterHelper (com.mopub.nativeads; not served by the registry): makes the
 * view that shows a native ad.
 */
package com.mopub.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class AdapterHelper {
    private final Context context;

    public AdapterHelper(Context context, int start, int interval) {
        this.context = context;
    }

    /** The ad's view; no ad is ever delivered here, so it has nothing to show. */
    public View getAdView(View convertView, ViewGroup parent, NativeAd ad) {
        return convertView != null ? convertView : new View(context);
    }
}
