package com.calsavex.ads.ads.components;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.calsavex.ads.ads.mraid.AdActivity;
import com.calsavex.ads.ads.mraid.MraidAd;
import com.dralatro.vidosy.ServerTestBase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdComponentsTest extends ServerTestBase {
    /**
     * The Robolectric application, used as the context for loading cards, for starting AdActivity
     * and for granting permissions through its shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private String url(String path) {
        // The URL is built on each call because the port is only known after startServer has
        // picked a free one for the test.
        return "http://127.0.0.1:" + server.getPort() + path;
    }

    /** How many beacons of the event the server recorded. */
    private int count(String event) {
        try (InputStream in = new URL(url("/api/beacons")).openStream()) {
            // Splitting with limit -1 keeps trailing empty pieces, so n matches always give n + 1
            // pieces, even when the body ends in a match. For example, a body with two
            // "event":"imp" entries splits into 3 pieces and the count is 2. The closing quote in
            // the pattern keeps "imp" from also matching longer event names that start with it.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\"event\":\"" + event + "\"", -1).length - 1;
        } catch (Exception e) {
            // An unreachable server fails the test at once, because the AssertionError passes
            // straight out of await instead of being polled again.
            throw new AssertionError(e);
        }
    }

    private JSONObject eventData() throws Exception {
        // Both impression URLs carry event=imp, so a fully fired card counts 2 "imp" beacons,
        // while the click URL counts under "click".
        return new JSONObject().put("endCard", new JSONObject()
                .put("markup", "<html><body><script src=\"mraid.js\"></script>card</body></html>")
                .put("clickUrl", url("/api/beacon?event=click"))
                .put("impressions", new JSONArray().put(url("/api/beacon?event=imp&n=1")).put(url("/api/beacon?event=imp&n=2"))));
    }

    private static MraidBridge bridge(MraidAd ad) {
        // Robolectric's WebView shadow keeps the objects passed to addJavascriptInterface, so this
        // gets the same bridge object the page's script would call.
        return (MraidBridge) shadowOf(ad.getWebView()).getJavascriptInterface(MraidAd.BRIDGE_NAME);
    }

    /** Loads the card as its page does (mraid.js calls adLoaded), then shows it in the ad Activity. */
    private AdActivity show(EndCard card) {
        card.load(app);
        // The null check lets show() also run for a card that has no WebView after load, as in the
        // not-loaded test.
        if (card.getWebView() != null) {
            bridge(card).adLoaded();
        }
        // Runs the main-thread work that adLoaded posted before the card is shown.
        shadowOf(Looper.getMainLooper()).idle();
        AdActivity.show(app, card);
        // Under Robolectric, AdActivity.show only records the start Intent, so the activity is
        // built from that Intent and taken through its lifecycle by setup(). The idle that follows
        // runs whatever it posted while starting.
        AdActivity activity = Robolectric.buildActivity(AdActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void endCardShowsItsMarkupFiresImpressionsAndClosesAfterFiveSeconds() throws Exception {
        EndCard card = new EndCard("card-1", eventData(), new JSONObject());
        AdActivity activity = show(card);
        WebView web = card.getWebView();
        assertEquals(card.getMarkup(), shadowOf(web).getLastLoadDataWithBaseURL().data);
        assertTrue(web.isShown());
        assertEquals(activity.getWindow().getDecorView().getWidth(), web.getMeasuredWidth());
        await(() -> count("imp") == 2);

        // The close control is taken as the second child of the FrameLayout that holds the
        // WebView, so this depends on the order in which the activity adds its views.
        View closeFrame = ((FrameLayout) web.getParent()).getChildAt(1);
        // A back press four seconds in must be ignored: the activity keeps running and the close
        // control stays hidden.
        activity.onBackPressed();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertFalse(activity.isFinishing());
        assertFalse(closeFrame.isShown());
        // One more second of main-looper time reaches the five-second mark, when the close control
        // appears.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(closeFrame.isShown());
        closeFrame.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Constants.STATE_HIDDEN, card.getState());
        assertNull(card.getWebView());
        assertTrue(shadowOf(web).wasDestroyCalled());
    }

    @Test
    public void impressionBeaconsFireOnlyOnce() throws Exception {
        EndCard card = new EndCard("card-2", eventData(), new JSONObject());
        show(card);
        await(() -> count("imp") == 2);
        // A second impression trigger must not resend. The 300 ms sleep gives any extra request
        // time to reach the server before the count is read.
        card.triggerImpression();
        Thread.sleep(300);
        assertEquals(2, count("imp"));
    }

    @Test
    public void anEndCardThatIsNotLoadedFinishesItsActivity() throws Exception {
        // The event data has no "endCard" key, so the card has nothing to load and AdActivity must
        // finish itself.
        EndCard card = new EndCard("card-3", new JSONObject().put("other", 1), new JSONObject());
        assertTrue(show(card).isFinishing());
    }

    @Test
    public void theAdsJavaScriptCallsReachTheAd() throws Exception {
        EndCard card = new EndCard("card-4", eventData(), new JSONObject());
        AdActivity activity = show(card);
        MraidBridge bridge = bridge(card);
        assertEquals(Constants.STATE_DEFAULT, bridge.getState());
        assertEquals(Constants.AD_TYPE_INTERSTITIAL, bridge.getPlacementType());

        // These calls are the ones the ad's JavaScript would make. open is expected to start a
        // VIEW Intent for the URL and to send the click beacon.
        bridge.setExpandProperties("{\"width\":100,\"useCustomClose\":true}");
        bridge.setOrientationProperties("{\"forceOrientation\":\"landscape\"}");
        bridge.open("https://shop.example/item");
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject expand = new JSONObject(bridge.getExpandProperties());
        assertEquals(100, expand.getInt("width"));
        assertTrue(expand.getBoolean("useCustomClose"));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://shop.example/item", opened.getDataString());
        await(() -> count("click") == 1);
        // In this setup neither calendar nor vpaid may be reported as supported.
        assertFalse(bridge.supports("calendar"));
        assertFalse(bridge.supports("vpaid"));

        // close is acted on through the main looper, so the activity only finishes after the idle.
        bridge.close();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void calendarEventsWithBadInputAreReportedToTheAd() throws Exception {
        EndCard card = new EndCard("card-5", eventData(), new JSONObject());
        AdActivity activity = show(card);
        WebView web = card.getWebView();
        // A start value that cannot be read as a time must be reported back to the page through
        // evaluated JavaScript that names createCalendarEvent, and must start no activity.
        bridge(card).createCalendarEvent("{\"description\":\"Premiere\",\"start\":\"next friday\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("\"error\""));
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("createCalendarEvent"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // With a start time that parses, the insert Intent is started straight away, with no idle
        // needed, and the description becomes the event title.
        bridge(card).createCalendarEvent("{\"description\":\"Premiere\",\"start\":\"2030-05-01T20:00+0200\"}");
        Intent insert = shadowOf(activity).getNextStartedActivity();
        assertEquals("Premiere", insert.getStringExtra(CalendarContract.Events.TITLE));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void imageAdDownloadsItsImageAndShowsItFillingTheWidth() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageAdView ad = new ImageAdView();
        // The slots are 0 for ready, 1 for fail and 2 for click. An array is used because lambdas
        // can only capture effectively final locals.
        boolean[] fired = new boolean[3];
        ad.setUrl(url("/ads/banner.png"));
        ad.setReadyListener(() -> fired[0] = true);
        ad.setFailListener(() -> fired[1] = true);
        ad.setClickListener(new ImageAdView.ClickListener() {
            @Override
            public void onClick() {
                fired[2] = true;
            }
        });
        // The order this test uses is createAdView, then load, then buildView after ready has
        // fired, then the container is set as content before showAdView.
        ad.createAdView(activity);
        ad.load();
        await(() -> fired[0] || fired[1]);
        assertFalse(fired[1]);
        ad.buildView(activity);
        activity.setContentView(ad.getAdView().getContainerLayout());
        ad.showAdView();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ad.imageView.getDrawable());
        // The image must fill the width of the window's decor view.
        assertEquals(activity.getWindow().getDecorView().getWidth(), ad.imageView.getWidth());
        ad.imageView.performClick();
        assertTrue(fired[2]);
    }

    @Test
    public void aFailedImageDownloadCallsTheFailOrErrorListener() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        boolean[] fired = new boolean[3];
        // "early" loads without createAdView and is expected to report through the fail listener.
        // "built" creates and builds its view and is expected to report through the error
        // listener.
        ImageAdView early = new ImageAdView();
        early.setUrl(url("/ads/missing.png"));
        early.setReadyListener(() -> fired[0] = true);
        early.setFailListener(() -> fired[1] = true);
        early.load();
        await(() -> fired[0] || fired[1]);
        assertFalse(fired[0]);

        ImageAdView built = new ImageAdView();
        built.setUrl(url("/ads/missing.png"));
        built.setErrorListener(new ImageAdView.ErrorListener() {
            @Override
            public void onError() {
                fired[2] = true;
            }
        });
        built.createAdView(activity);
        built.load();
        // buildView is called right after load, without waiting for the download to end, and the
        // error listener must still fire.
        built.buildView(activity);
        await(() -> fired[2]);
    }

    @Test
    public void deviceChecksFollowTheDevicesState() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Robolectric grants no permissions by default, so the location check starts out false.
        assertFalse(DeviceCapabilities.hasLocationPermission(activity));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(DeviceCapabilities.hasLocationPermission(activity));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        // The storage check is false while external storage is removed, even though the write
        // permission is granted.
        assertFalse(DeviceCapabilities.hasStoragePermission(activity));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertTrue(DeviceCapabilities.hasStoragePermission(activity));

        // supportsCalendar stays false until some activity resolves an ACTION_INSERT Intent of the
        // calendar event type.
        assertFalse(DeviceCapabilities.supportsCalendar(activity));
        Intent insert = new Intent(Intent.ACTION_INSERT).setType("vnd.android.cursor.item/event");
        ResolveInfo calendarApp = new ResolveInfo();
        calendarApp.activityInfo = new ActivityInfo();
        calendarApp.activityInfo.packageName = "calendar.app";
        calendarApp.activityInfo.name = "Insert";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(insert, calendarApp);
        assertTrue(DeviceCapabilities.supportsCalendar(activity));

        View view = activity.findViewById(android.R.id.content);
        // Acceleration starts out on. A software layer on the content view's parent turns the
        // check false.
        assertTrue(DeviceCapabilities.isActivityHardwareAccelerated(activity, view));
        ((View) view.getParent()).setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        assertFalse(DeviceCapabilities.isActivityHardwareAccelerated(activity, view));
    }
}
