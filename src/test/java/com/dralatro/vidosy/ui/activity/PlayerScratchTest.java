package com.dralatro.vidosy.ui.activity;

import android.content.Intent;
import com.dralatro.vidosy.ServerTestBase;
import com.google.android.exoplayer2.SimpleExoPlayer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PlayerScratchTest extends ServerTestBase {
    @Test
    public void scratch() throws Exception {
        ShadowLog.stream = System.out;
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MoviePlayerActivity.class)
                .putExtra("movie_id", System.getProperty("mid", "m1001")).putExtra("title", "T").putExtra("Source", 1).putExtra("movie_type", 1);
        MoviePlayerActivity a = Robolectric.buildActivity(MoviePlayerActivity.class, i).setup().get();
        java.lang.reflect.Field f = MoviePlayerActivity.class.getDeclaredField("player");
        f.setAccessible(true);
        for (int k = 0; k < 40; k++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
            SimpleExoPlayer p = (SimpleExoPlayer) f.get(a);
            if (k % 5 == 0) System.out.println("STATE " + k + " " + (p == null ? "null" : p.getPlaybackState() + " pos=" + p.getCurrentPosition() + " dur=" + p.getDuration() + " err=" + p.getPlayerError() + " pwr=" + p.getPlayWhenReady()));
        }
    }
}
