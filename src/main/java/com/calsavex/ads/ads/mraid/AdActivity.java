package com.calsavex.ads.ads.mraid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * The library's full-screen Activity for an MRAID ad: show() starts it, and it hands itself to
 * the ad's showAd(). The back key closes the ad once the ad has enabled closing.
 */
public class AdActivity extends Activity {
    private static final String EXTRA_AD_ID = "com.calsavex.ads.AD_ID";
    private static final Map<String, MraidAd> starting = new HashMap<>();
    private MraidAd ad;
    private boolean closeEnabled;

    public static void show(Context context, MraidAd ad) {
        starting.put(ad.uniqueId, ad);
        Intent intent = new Intent(context, AdActivity.class).putExtra(EXTRA_AD_ID, ad.uniqueId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ad = starting.remove(getIntent().getStringExtra(EXTRA_AD_ID));
        if (ad == null) {
            finish();
            return;
        }
        ad.showAd(this);
    }

    public void setCloseEnabled(boolean closeEnabled) {
        this.closeEnabled = closeEnabled;
    }

    @Override
    public void onBackPressed() {
        if (closeEnabled && ad.adContainer != null) {
            ad.adContainer.close();
        }
    }
}
