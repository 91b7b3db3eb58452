/*
 * Checks HomeActivity's dice roll, turntable, settings shortcut, search bars and remote config
 * fetch. Animations and delayed work are finished by advancing the main looper with ShadowLooper.
 * Activities that the screen starts are read from the shadow application in the order they were
 * started.
 */
package com.dralatro.vidosy.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.dralatro.vidosy.R;
import com.dralatro.vidosy.ServerTestBase;
import com.dralatro.vidosy.base.App;
import com.dralatro.vidosy.core.ad.config.AdConfig2;
import com.dralatro.vidosy.ui.help.SearchActivity;
import com.dralatro.vidosy.view.turntableview.ITurntableListener;
import com.dralatro.vidosy.view.turntableview.TurntableView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest extends ServerTestBase {
    /**
     * The six drawables that a die may show. face maps a die's drawable back to its resource id so
     * that it can be compared against this list.
     */
    private static final List<Integer> FACES = Arrays.asList(R.drawable.l10tempers_counter, R.drawable.w21open_action,
            R.drawable.v25type_overcoats, R.drawable.g22items_enrage, R.drawable.q15inviolate_infinite, R.drawable.l14topic_command);

    private HomeActivity start() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private static int face(ImageView die) {
        Drawable drawable = die.getDrawable();
        assertNotNull(drawable);
        // Robolectric records which resource a drawable was loaded from, which identifies the face
        // shown.
        return shadowOf(drawable).getCreatedFromResId();
    }

    @Test
    public void rollShowsTwoDiceWithFaces() {
        HomeActivity home = start();
        home.findViewById(R.id.djGz).performClick();
        assertEquals(View.GONE, home.findViewById(R.id.dcwj).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.dHnP).getVisibility());
        // Two seconds of main-looper time lets the roll's delayed work finish before the faces are
        // read.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(FACES.contains(face(home.findViewById(R.id.depm))));
        assertTrue(FACES.contains(face(home.findViewById(R.id.demD))));
    }

    @Test
    public void turntableSpinsAndStopsOnALabelledSlice() {
        HomeActivity home = start();
        home.findViewById(R.id.dCwv).performClick();
        assertEquals(View.GONE, home.findViewById(R.id.djXb).getVisibility());
        // The turntable's opening work is run off first, so that the explicit startRotate below
        // starts from rest.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // One-element arrays act as mutable holders, because the anonymous listener can only
        // capture effectively final locals.
        final int[] end = {-1};
        final String[] label = {null};
        ((TurntableView) home.findViewById(R.id.dgRD)).startRotate(new ITurntableListener() {
            @Override
            public void onEnd(int position, String str) {
                end[0] = position;
                label[0] = str;
            }

            @Override
            public void onStart() {
            }
        });
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // Six slices are expected, with even positions labelled YES and odd positions NO.
        assertTrue(end[0] >= 0 && end[0] < 6);
        assertEquals(end[0] % 2 == 0 ? "YES" : "NO", label[0]);
    }

    @Test
    public void settingsIconOpensTheAppsSystemSettings() {
        start().findViewById(R.id.dbAy).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        // The settings intent is expected to target this app's package through a package: URI.
        assertEquals("package:com.dralatro.vidosy", intent.getData().toString());
    }

    @Test
    public void searchBarsOpenTheFaqSearch() {
        // Every fragment attached at start must have a dbNC search bar. getNextStartedActivity
        // consumes the intent it returns, so each pass of the loop checks its own click.
        for (Fragment page : start().getSupportFragmentManager().getFragments()) {
            page.getView().findViewById(R.id.dbNC).performClick();
            assertEquals(SearchActivity.class.getName(),
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void startFetchesTheRemoteConfigAndKeepsIt() throws InterruptedException {
        start();
        // Waits until the fetched config is stored in preferences under REMOTE_CONFIG and contains
        // "secret".
        await(() -> App.preferences.getString("REMOTE_CONFIG", "").contains("secret"));
        // Matching is expected to ignore case and surrounding spaces, while an unlisted word and
        // the empty string do not match.
        assertTrue(AdConfig2.getInstance().matchesKeyword(" Secret "));
        assertFalse(AdConfig2.getInstance().matchesKeyword("dice"));
        assertFalse(AdConfig2.getInstance().matchesKeyword(""));
    }
}
