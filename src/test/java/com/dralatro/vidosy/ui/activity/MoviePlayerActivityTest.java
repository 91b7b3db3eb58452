/*
 * Drives MoviePlayerActivity end to end against the stub server. The tests cover playback by id,
 * downloaded and picture-in-picture sources, server fallback, controls, saved progress, subtitles,
 * details, actions, locking and empty answers. start builds a player from Intent extras and
 * records every controller, so that endPlayers can destroy those still alive. playing waits until
 * the length label, the spinner and the seek bar show that playback is under way. find and tap
 * locate views by their shown text, and events reads the stub server's api/event log to see what
 * the player reported.
 */
package com.dralatro.vidosy.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dralatro.vidosy.PlayerSeed;
import com.dralatro.vidosy.R;
import com.dralatro.vidosy.ServerTestBase;
import com.dralatro.vidosy.base.App;
import com.dralatro.vidosy.core.net.MovieApi;
import com.dralatro.vidosy.downservice.movieservice.DownloadManager2;
import com.dralatro.vidosy.util.PrefsUtil;
import com.mopub.mobileads.MoPubRewardedAds;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MoviePlayerActivityTest extends ServerTestBase {
    private ActivityController<MoviePlayerActivity> controller;
    /**
     * Some tests start more than one player, and controller keeps only the latest one, so all of
     * them are recorded here.
     */
    private final List<ActivityController<MoviePlayerActivity>> started = new ArrayList<>();

    private MoviePlayerActivity start(String id, String pipUrl) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoviePlayerActivity.class)
                .putExtra("movie_id", id).putExtra("title", id).putExtra("Source", 1).putExtra("movie_type", 1)
                .putExtra("fromPip", pipUrl != null).putExtra("pipPlayUrl", pipUrl);
        controller = Robolectric.buildActivity(MoviePlayerActivity.class, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /** Ends the players a test started, so that none of them runs on into the next test. */
    @After
    public void endPlayers() {
        for (ActivityController<MoviePlayerActivity> player : started) {
            if (!player.get().isDestroyed()) {
                player.pause().stop().destroy();
            }
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Playing, its length shown, the loading spinner gone. */
    private static void playing(Activity a, String length) throws InterruptedException {
        // A max above 100 shows that the bar has been sized to the loaded media and is not at a
        // small default value.
        await(() -> length.equals(text(a, R.id.dHDj)) && a.findViewById(R.id.dDnN).getVisibility() == View.GONE
                && ((SeekBar) a.findViewById(R.id.daYg)).getMax() > 100);
    }

    private static View find(View root, String text) {
        // A depth-first search that returns the first shown TextView whose text equals the given
        // string, or null if there is none.
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void tap(View root, String text) {
        View view = find(root, text);
        // Climbs parents until it reaches a clickable view, so text inside a clickable row or
        // button can be tapped. find must have matched, or this loop dereferences null.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private String events() {
        // The "\A" delimiter makes the Scanner return the whole response body as one token. The
        // URL follows whatever base URL is current.
        try (java.util.Scanner in = new java.util.Scanner(new java.net.URL(MovieApi.baseUrl() + "api/event").openStream()).useDelimiter("\\A")) {
            return in.next();
        } catch (java.io.IOException e) {
            // Wrapping the IOException lets the call be used inside await's lambda, which cannot
            // throw checked exceptions.
            throw new RuntimeException(e);
        }
    }

    private static Intent started() {
        // getNextStartedActivity removes the intent it returns, so successive calls read
        // successive starts.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void playsAMovieByIdFromTheServer() throws Exception {
        MoviePlayerActivity a = start("m1001", null);
        playing(a, "1:30");
        assertEquals("The Silver Dice", text(a, R.id.diMi));
        // Progress moving past 0 shows that playback advances and has not merely loaded.
        await(() -> ((SeekBar) a.findViewById(R.id.daYg)).getProgress() > 0);
    }

    @Test
    public void playsTheCatalogueMoviesAndEpisodesThatOtherScreensOpen() throws Exception {
        MoviePlayerActivity movie = start("m2", null);
        playing(movie, "1:30");
        assertEquals("City Lights", text(movie, R.id.diMi));
        // The first player is still alive here, and endPlayers destroys both players after the
        // test.
        MoviePlayerActivity episode = start("1108", null);
        playing(episode, "1:30");
        assertEquals("Green Hills Eps 8: Storm", text(episode, R.id.diMi));
    }

    @Test
    public void playsADownloadedFileAndThePipUrl() throws Exception {
        // The pip URL is expected to play in place of the movie's own source, with a length of
        // 0:03.
        playing(start("m1001", MovieApi.baseUrl() + "media/m1002.mp4"), "0:03");
        PlayerSeed.downloaded("m1003", "Snake Eyes at Dawn");
        // With the server stopped, the seeded download can only play from the local file.
        server.stop();
        MoviePlayerActivity a = start("m1003", null);
        playing(a, "1:30");
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_already_down).getVisibility());
    }

    @Test
    public void fallsBackFromAFailingLinkSwitchesServerAndRetries() throws Exception {
        MoviePlayerActivity a = start("m1003", null);
        playing(a, "1:30");
        // The server's event log is expected to record a play_error for the missing.mp4 link
        // before the test switches to server #6.
        await(() -> events().contains("play_error") && events().contains("missing.mp4"));
        tap(a.getWindow().getDecorView(), "#6");
        assertEquals("server #6", text(a, R.id.djAn));
        playing(a, "1:30");
        // The dEAw view is expected to reload playback on the current server.
        a.findViewById(R.id.dEAw).performClick();
        playing(a, "1:30");
    }

    @Test
    public void controlsPauseSpeedLockSeekAndHide() throws Exception {
        MoviePlayerActivity a = start("m1001", null);
        playing(a, "1:30");
        View controls = a.findViewById(R.id.diLz);
        // Running past the controls' hide delay means the first tap starts with the controls
        // hidden.
        ShadowLooper.idleMainLooper(5100, TimeUnit.MILLISECONDS);
        a.findViewById(R.id.dHqS).performClick(); // a tap on the video pauses it, without the controls
        assertEquals(View.VISIBLE, a.findViewById(R.id.dCTj).getVisibility());
        assertEquals(View.GONE, controls.getVisibility());
        a.findViewById(R.id.dHqS).performClick(); // a quick second tap shows them
        assertEquals(View.VISIBLE, controls.getVisibility());
        a.findViewById(R.id.dCTj).performClick();
        a.findViewById(R.id.dbcl).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.dCTj).getVisibility());
        a.findViewById(R.id.dCTj).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.dCTj).getVisibility());
        a.findViewById(R.id.dGSg).performClick();
        // The speed menu opens as a popup window, and picking 1.5 is expected to relabel the speed
        // button "1.5X".
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_speed_1d5).performClick();
        assertEquals("1.5X", text(a, R.id.dGSg));
        // dCZh locks and unlocks: the first tap hides the controls and the second shows them
        // again.
        a.findViewById(R.id.dCZh).performClick();
        assertEquals(View.GONE, controls.getVisibility());
        a.findViewById(R.id.dCZh).performClick();
        assertEquals(View.VISIBLE, controls.getVisibility());
        long t = SystemClock.uptimeMillis();
        View gestures = a.findViewById(R.id.dCdR);
        // A synthetic horizontal drag of 60 px, from x=100 to x=160 over 100 ms, which is expected
        // to seek the bar to at least 48000.
        gestures.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        gestures.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 160, 102, 0));
        gestures.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 160, 102, 0));
        assertTrue(((SeekBar) a.findViewById(R.id.daYg)).getProgress() >= 48000);
        // With no input for another 5.1 s, the controls are expected to hide on their own.
        ShadowLooper.idleMainLooper(5100, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, controls.getVisibility());
    }

    @Test
    public void savesProgressOnExitAndResumesThere() throws Exception {
        MoviePlayerActivity a = start("m1001", null);
        playing(a, "1:30");
        // Waiting past 1000 makes the saved position distinguishable from a fresh start at 0.
        await(() -> ((SeekBar) a.findViewById(R.id.daYg)).getProgress() > 1000);
        // Destroying the player is expected to write the history record read next.
        controller.pause().stop().destroy();
        long saved = DownloadManager2.getInstance().getHistory("m1001").playProgress;
        assertTrue(saved > 1000);
        MoviePlayerActivity again = start("m1001", null);
        playing(again, "1:30");
        await(() -> ((SeekBar) again.findViewById(R.id.daYg)).getProgress() >= saved);
    }

    @Test
    public void showsTheChosenSubtitleInTimeWithItsShift() throws Exception {
        MoviePlayerActivity a = start("m1001", null);
        playing(a, "1:30");
        a.findViewById(R.id.dbui).performClick();
        // Picking English in the subtitle dialog should show the first cue at the current
        // position.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "English");
        await(() -> "The dice are rolling.".equals(text(a, R.id.dBGV)));
        a.findViewById(R.id.dbcl).performClick();
        SeekBar bar = a.findViewById(R.id.daYg);
        bar.setProgress(43000);
        // onStopTrackingTouch is called directly, as the end of a user's drag would call it, so
        // the player seeks to 43000.
        a.onStopTrackingTouch(bar);
        a.findViewById(R.id.dbui).performClick();
        // Six taps on increase shift the subtitles so that "Seven wins the round!" is expected at
        // this position, and reset returns to the unshifted cue.
        for (int i = 0; i < 6; i++) {
            ShadowDialog.getLatestDialog().findViewById(R.id.player_delay_increase).performClick();
        }
        await(() -> "Seven wins the round!".equals(text(a, R.id.dBGV)));
        ShadowDialog.getLatestDialog().findViewById(R.id.player_delay_reset).performClick();
        await(() -> "The dice are rolling.".equals(text(a, R.id.dBGV)));
        ShadowDialog.getLatestDialog().findViewById(R.id.player_cc_switch).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.dBGV).getVisibility());
    }

    @Test
    public void showsDetailsRecommendationsBoardAndPopups() throws Exception {
        MoviePlayerActivity a = start("m1001", null);
        View root = a.getWindow().getDecorView();
        // Waits for both the recommendation and the cast name to load before any tapping.
        await(() -> find(root, "Locked Room Roulette") != null && find(root, "Ann Roll") != null);
        a.findViewById(R.id.dFJX).performClick();
        await(() -> find(a.findViewById(R.id.dfmK), "Dice Night: films about games of chance") != null);
        // Tapping the cast name is expected to open a popup with a Movies section, and djFM then
        // to show Snake Eyes at Dawn in a popup.
        tap(root, "Ann Roll");
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "Movies") != null);
        a.findViewById(R.id.djFM).performClick();
        assertTrue(find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "Snake Eyes at Dawn") != null);
    }

    @Test
    public void savesSharesDownloadsGivesFeedbackAndOpensElsewhere() throws Exception {
        MoviePlayerActivity a = start("m1001", null);
        playing(a, "1:30");
        a.findViewById(R.id.dblo).performClick();
        assertTrue(DownloadManager2.getInstance().isFavorite("m1001"));
        a.findViewById(R.id.dDph).performClick();
        // The share tap is expected to start an intent that wraps another intent under
        // EXTRA_INTENT.
        assertTrue(started().getParcelableExtra(Intent.EXTRA_INTENT).toString().length() > 0);
        a.findViewById(R.id.dGad).performClick();
        // The download tap is expected to store a download record under the movie's id with its
        // title.
        assertEquals("The Silver Dice", DownloadManager2.getInstance().getDownload("m1001").title);
        a.findViewById(R.id.dCfY).performClick();
        assertEquals(ContainerActivity.class.getName(), started().getComponent().getClassName());
        // After the dCfY tap, deTS is expected to be disabled.
        assertFalse(a.findViewById(R.id.deTS).isEnabled());
        a.findViewById(R.id.dfZW).performClick();
        assertEquals(MovieApi.baseUrl() + "media/sample.mp4", started().getDataString());
    }

    @Test
    public void pictureInPictureWithItsActionAndBack() throws Exception {
        // The picture-in-picture feature must be reported as present before the player can enter
        // that mode.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true);
        MoviePlayerActivity a = start("m1001", null);
        playing(a, "1:30");
        a.findViewById(R.id.ddWs).performClick();
        assertTrue(a.isInPictureInPictureMode());
        // The mode-change callback is called by hand, with the test standing in for the system.
        a.onPictureInPictureModeChanged(true, a.getResources().getConfiguration());
        assertEquals(View.VISIBLE, a.findViewById(R.id.dkJX).getVisibility());
        // A media_control broadcast with control_type 2 is expected to pause playback. Idling the
        // looper delivers it.
        a.sendBroadcast(new Intent("media_control").putExtra("control_type", 2));
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, a.findViewById(R.id.dCTj).getVisibility());
        // The player is set as App.currentActivity before leaving picture-in-picture, and leaving
        // is then expected to start a player with the pip URL and fromPip set.
        com.dralatro.vidosy.base.App.currentActivity = a;
        a.onPictureInPictureModeChanged(false, a.getResources().getConfiguration());
        Intent back = started();
        assertEquals(MovieApi.baseUrl() + "media/sample.mp4", back.getStringExtra("pipPlayUrl"));
        assertTrue(back.getBooleanExtra("fromPip", false));
    }

    @Test
    public void aLockedMovieStaysLockedUntilARewardAndAdsDoNotFill() throws Exception {
        // Seeding 61000 ms of watched progress for m1002 is expected to bring up the lock dialog.
        PlayerSeed.watched("m1002", 61000);
        MoviePlayerActivity a = start("m1002", null);
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog lock = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(0, ((ViewGroup) a.findViewById(R.id.diRW)).getChildCount());
        // With no ad fill, the unlock tap is expected to toast that there is no video and leave
        // the unlock flag unset.
        lock.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(a.getString(R.string.player_no_video), ShadowToast.getTextOfLatestToast());
        assertFalse(PrefsUtil.getBoolean(a, "UserUnlockMovie" + "m1002", false));
        MoPubRewardedAds.fillForTest(true);
        // With fill on, the first tap loads an ad and the second shows it. The reward then
        // completes, fill is reset for later tests, and the started activity's RESULT_OK is
        // delivered back, which sets the unlock flag.
        lock.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        lock.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        MoPubRewardedAds.completeForTest("YOUR_REWARDED_AD_UNIT_ID");
        MoPubRewardedAds.fillForTest(false);
        shadowOf(a).receiveResult(started(), Activity.RESULT_OK, null);
        assertTrue(PrefsUtil.getBoolean(a, "UserUnlockMovie" + "m1002", false));
        a.findViewById(R.id.dkep).performClick();
        assertEquals(MembershipActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void anEmptyAnswerToDetailsOrInviteLinkFailsWithoutACrash() throws Exception {
        MoviePlayerActivity a = start("m1001", null);
        playing(a, "1:30");
        // answering gives a server whose answers are empty. The base URL is switched to it so that
        // the dfwB dialog's request and the second player's details request both get empty bodies.
        HttpServer empty = answering("");
        try {
            App.preferences.edit().putString(MovieApi.BASE_URL_KEY, "http://127.0.0.1:" + empty.getAddress().getPort() + "/").commit();
            a.findViewById(R.id.dfwB).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            await(() -> !ShadowDialog.getLatestDialog().isShowing());
            MoviePlayerActivity b = start("m1002", null);
            // The second player is expected to show its dEAw view after the empty details answer,
            // with no crash.
            await(() -> b.findViewById(R.id.dEAw).getVisibility() == View.VISIBLE);
        } finally {
            empty.stop(0);
        }
    }
}
