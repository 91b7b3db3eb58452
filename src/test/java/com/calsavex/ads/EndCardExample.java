package com.calsavex.ads;

import android.app.Activity;
import android.os.Bundle;

import com.calsavex.ads.ads.components.EndCard;
import com.calsavex.ads.ads.components.MraidBridge;
import com.calsavex.ads.ads.mraid.AdActivity;
import com.calsavex.ads.ads.mraid.MraidAd;
import com.dralatro.vidosy.core.net.MovieApi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's example, run by the start command (-Dactivity=com.calsavex.ads.EndCardExample):
 * an Activity that shows an end card from event data whose beacons go to the server stand-in.
 */
public class EndCardExample extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            String beacon = MovieApi.baseUrl() + "api/beacon?ad=example&event=";
            JSONObject eventData = new JSONObject().put("endCard", new JSONObject()
                    .put("markup", "<html><body><script src=\"mraid.js\"></script><h1>Season 2 is out</h1></body></html>")
                    .put("clickUrl", beacon + "click")
                    .put("impressions", new JSONArray().put(beacon + "impression")));
            EndCard card = new EndCard("example", eventData, new JSONObject().put("placementId", "example"));
            card.setEventListener(new MraidAd.EventListener() {
                @Override
                public void onLoaded(MraidAd ad) {
                    AdActivity.show(EndCardExample.this, ad);
                }

                @Override
                public void onImpression(MraidAd ad) {
                }
            });
            card.load(this);
            // Robolectric runs no JavaScript: call the bridge as the page's mraid.js does once loaded.
            ((MraidBridge) shadowOf(card.getWebView()).getJavascriptInterface(MraidAd.BRIDGE_NAME)).adLoaded();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
