package com.dralatro.vidosy;

import com.dralatro.vidosy.core.ad.config.AdConfig2;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Fetches the remote config from the server, as the launcher does at the app's start, for screens
 * started without it (the TV series' season patterns); once fetched, it is kept.
 * For the start command: -Dseed=RemoteConfigSeed.
 */
public class RemoteConfigSeed implements Runnable {
    @Override
    public void run() {
        if (!AdConfig2.getInstance().getConfig().tt_mflx.isEmpty()) {
            return;
        }
        AdConfig2.getInstance().update();
        for (int i = 0; i < 250 && AdConfig2.getInstance().getConfig().tt_mflx.isEmpty(); i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
