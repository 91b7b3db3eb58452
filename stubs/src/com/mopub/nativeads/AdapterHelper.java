/*
 * Stand-in for MoPub's AdapterHelper (com.mopub.nativeads; not served by the registry): makes the
 * view that shows a native ad.
 */
package com.mopub.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class AdapterHelper {
    private final Context context;

    public AdapterHelper(Context context, int start, int interval) {
        this.context = context;
    }

    public View getAdView(View convertView, ViewGroup parent, NativeAd ad) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setText(ad.text);
        return view;
    }
}
