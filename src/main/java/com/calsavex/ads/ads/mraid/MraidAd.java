/*
 * Runs an MRAID ad's markup in a WebView and answers the MRAID calls its page makes. load()
 * creates the WebView, registers an MraidBridge under BRIDGE_NAME and serves MRAID_JS for any
 * request ending in mraid.js; that script builds window.mraid over the bridge and calls adLoaded,
 * after which onAdLoaded marks the ad loaded and fires "ready". Subclasses show the ad by building
 * a container (prepareContainer, which calls their configureContainer) and putting it in the
 * AdActivity (attachActivity). Events reach the page through dispatchEvent, posted to the
 * main-thread handler, and unload tears down the container, the WebView and the Activity.
 */
package com.calsavex.ads.ads.mraid;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calsavex.ads.Controller;
import com.calsavex.ads.ads.AdBase;
import com.calsavex.ads.ads.components.AdContainerView;
import com.calsavex.ads.ads.components.Constants;
import com.calsavex.ads.ads.components.MraidBridge;
import com.calsavex.ads.ads.components.ViewabilityTracker;
import com.calsavex.ads.exceptions.DioSdkInternalException;
import com.calsavex.ads.exceptions.ErrorLevel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * An MRAID ad: its markup runs in a WebView, and the page's mraid.js (which this class serves)
 * talks to it through MraidBridge. load() loads the markup; the page reports when it has loaded,
 * and AdActivity.show() then shows the ad full-screen through showAd().
 * Event data: "markup", "&lt;event&gt;Tracking" beacon URLs (e.g. "clickTracking" when the ad
 * opens a URL), "fallback" markup for the ad's fallback(). Ad params: "placementId", "placementType".
 */
public abstract class MraidAd implements MraidBridge.BridgeHost {
    /** The name of the bridge in the page's JavaScript. */
    public static final String BRIDGE_NAME = "calsavexMraid";
    /**
     * Passed to loadDataWithBaseURL so that a relative "mraid.js" in the markup resolves to an
     * http URL that shouldInterceptRequest can catch.
     */
    private static final String BASE_URL = "http://localhost/";
    /**
     * Keeps listeners per event name, and fireEvent calls a copy of the list so handlers can
     * remove themselves. removeEventListener with no function removes every listener for the
     * event, because the filter yields false for each entry. wrap groups bridge methods by
     * signature: no argument, one argument, JSON text parsed into an object, or an object sent as
     * JSON text. The script ends by calling adLoaded, which reaches onAdLoaded.
     */
    private static final String MRAID_JS = """
            (function () {
              var bridge = window.calsavexMraid, listeners = {};
              var mraid = window.mraid = {
                addEventListener: function (e, f) { (listeners[e] = listeners[e] || []).push(f); },
                removeEventListener: function (e, f) {
                  listeners[e] = (listeners[e] || []).filter(function (g) { return f && g !== f; });
                },
                fireEvent: function (e, args) { (listeners[e] || []).slice().forEach(function (f) { f.apply(null, args); }); }
              };
              function wrap(names, call) { names.split(' ').forEach(function (n) { mraid[n] = call(n); }); }
              wrap('close unload resize fallback getVersion getState getPlacementType isViewable',
                function (n) { return function () { return bridge[n](); }; });
              wrap('open playVideo useCustomClose supports', function (n) { return function (a) { return bridge[n](a); }; });
              wrap('getCurrentAppOrientation getCurrentPosition getDefaultPosition getExpandProperties getMaxSize '
                + 'getScreenSize getOrientationProperties', function (n) { return function () { return JSON.parse(bridge[n]()); }; });
              wrap('createCalendarEvent setExpandProperties setOrientationProperties',
                function (n) { return function (p) { bridge[n](JSON.stringify(p)); }; });
              bridge.adLoaded();
            })();
            """;

    public interface EventListener {
        void onLoaded(MraidAd ad);

        void onImpression(MraidAd ad);
    }

    /**
     * Also the key under which AdActivity.show parks the ad until the Activity's onCreate picks it
     * up.
     */
    protected String uniqueId;
    protected String placementId;
    protected final JSONObject eventdata;
    protected final JSONObject adParams;
    protected boolean loaded;
    protected boolean impressed;
    protected long impressionTime;
    protected EventListener eventListener;
    protected WeakReference<Context> contextReference;
    protected AdActivity adActivity;
    protected AdContainerView adContainer;
    protected View measuredView;
    protected ViewabilityTracker.Session measurementSession;
    protected final List<String> measurementEvents = new ArrayList<>();

    /**
     * Bridge methods are called from the WebView's JavaScript thread, so work that touches views
     * or state is posted here to run on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context appContext;
    private WebView webView;
    /**
     * Stays "loading" until onAdLoaded moves it to the default state.
     */
    private String state = Constants.STATE_LOADING;
    private boolean expanded;
    private boolean customClose;
    private final JSONObject expandProperties = new JSONObject();
    /**
     * Defaults: orientation change allowed and no orientation forced. applyOrientationProperties
     * merges the page's values into this object.
     */
    private final JSONObject orientationProperties = object("allowOrientationChange", true, "forceOrientation", "none");

    public MraidAd(String uniqueid, JSONObject eventdata, JSONObject adParams) {
        this.uniqueId = uniqueid;
        this.eventdata = eventdata;
        // A null adParams becomes an empty object, so later optString lookups never see null.
        this.adParams = adParams == null ? new JSONObject() : adParams;
        this.placementId = this.adParams.optString("placementId", "");
    }

    public abstract void showAd(Context context);

    public abstract void triggerImpression();

    protected abstract void callImpressionBeacons();

    /** Sets the container's options and listeners before the ad is shown in it. */
    public abstract void configureContainer();

    public String getMarkup() {
        // The null fallback makes a missing "markup" key return null, which load() treats as
        // having no markup.
        return eventdata.optString("markup", null);
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    /** Loads the markup into the ad's WebView. An ad without markup stays not loaded. */
    public void load(Context context) {
        // The WebView is built from the application context, which is also what getContext falls
        // back to when no other context is held.
        appContext = context.getApplicationContext();
        String markup = getMarkup();
        if (markup == null || markup.isEmpty()) {
            Controller.getInstance().logMessage("No markup for ad " + uniqueId, ErrorLevel.ErrorLevelWarning);
            return;
        }
        webView = new WebView(appContext);
        webView.getSettings().setJavaScriptEnabled(true);
        // The bridge gets the main handler and this ad as its host; the page's JavaScript reaches
        // the BridgeHost methods below through it.
        webView.addJavascriptInterface(new MraidBridge(handler, this), BRIDGE_NAME);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // Any request whose path ends in "mraid.js", on any host, gets the built-in
                // script; returning null lets every other request load normally.
                String path = request.getUrl().getPath();
                if (path == null || !path.endsWith("mraid.js")) {
                    return null;
                }
                // A fresh stream is made for each request because a stream can be consumed only
                // once.
                return new WebResourceResponse("text/javascript", "UTF-8", new ByteArrayInputStream(MRAID_JS.getBytes(StandardCharsets.UTF_8)));
            }
        });
        // Viewability is measured on the WebView itself, not on the container around it.
        measuredView = webView;
        webView.loadDataWithBaseURL(BASE_URL, markup, "text/html", "UTF-8", null);
    }

    /** Puts the WebView into a new container that the subclass configures. */
    protected void prepareContainer(Context context) {
        // A new container is made on each call while the content stays the same WebView;
        // renderContent detaches the WebView from any earlier container first.
        adContainer = new AdContainerView(context);
        // Called before setContent and renderContent, so options such as "closeButton" and the
        // padding are set when the layout is built.
        configureContainer();
        adContainer.setContent(webView);
        adContainer.renderContent();
    }

    /** Shows the container in the ad's Activity, which context must be; displays it once laid out. */
    protected void attachActivity(Context context) throws DioSdkInternalException {
        if (!(context instanceof AdActivity)) {
            throw new DioSdkInternalException("An MRAID ad is shown in an AdActivity, not in " + context);
        }
        adActivity = (AdActivity) context;
        adActivity.setContentView(adContainer.getContainerLayout());
        // A local copy, so the posted show() acts on this container even if adContainer is
        // replaced before it runs.
        final AdContainerView container = adContainer;
        // View.post defers show() until after setContentView, so the close-button delay starts
        // only once the layout is in the Activity.
        container.getContainerLayout().post(new Runnable() {
            @Override
            public void run() {
                container.show();
            }
        });
    }

    protected void setMeasurementSession(ViewabilityTracker.Session session) {
        this.measurementSession = session;
    }

    /** Calls the event data's "&lt;event&gt;Tracking" beacon, if there is one. */
    protected void callEventBeacons(String event) {
        // The event "click" reads "clickTracking"; a missing key gives "", and no beacon is
        // called.
        String url = eventdata.optString(event + "Tracking", "");
        if (!url.isEmpty()) {
            AdBase.callBeacon(url);
        }
    }

    private void startActivity(Intent intent, String action) {
        Context context = getContext();
        // With the application-context fallback, startActivity needs FLAG_ACTIVITY_NEW_TASK or it
        // throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Reported to the page as an MRAID error tagged with the calling action, such as
            // "open" or "playVideo".
            reportError("No app can open " + intent.getData(), action);
        }
    }

    private int dp(int px) {
        // Pixels to dp: 1080 px at density 3.0 gives 360.
        return Math.round(px / getContext().getResources().getDisplayMetrics().density);
    }

    private String position(View view) {
        int[] at = new int[2];
        // A null view reports x, y, width and height as 0.
        if (view != null) {
            view.getLocationOnScreen(at);
        }
        return object("x", dp(at[0]), "y", dp(at[1]), "width", dp(view == null ? 0 : view.getWidth()),
                "height", dp(view == null ? 0 : view.getHeight())).toString();
    }

    /**
     * Arguments alternate key and value: object("x", 1, "y", 2) gives {"x":1,"y":2}. A
     * JSONException is rethrown unchecked so callers need no handler.
     */
    private static JSONObject object(Object... keysAndValues) {
        JSONObject o = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                o.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return o;
    }

    /** Copies the given keys of JSON text into target; bad JSON is reported to the ad. */
    private boolean merge(String json, JSONObject target, String action, String... keys) {
        try {
            // Only the listed keys are copied, and a key present in the input overwrites the
            // target's value; other keys in the input are ignored.
            JSONObject in = new JSONObject(json);
            for (String key : keys) {
                if (in.has(key)) {
                    target.put(key, in.get(key));
                }
            }
            return true;
        } catch (JSONException e) {
            reportError("Invalid properties: " + json, action);
            return false;
        }
    }

    // ---- MraidBridge.BridgeHost ----

    @Override
    public Context getContext() {
        // Prefers the context the subclass stores when showing the ad, and falls back to the
        // application context when there is none or it has been collected.
        Context context = contextReference == null ? null : contextReference.get();
        return context != null ? context : appContext;
    }

    /** Called by the page's mraid.js once it has loaded; the ad becomes loaded and "ready". */
    @Override
    public void onAdLoaded() {
        // Posted because adLoaded arrives on the bridge thread; the state change, events and
        // listener call then run on the main thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Ignored after unload, when webView is null, and when the page calls adLoaded
                // again, as it does after refresh reloads the markup.
                if (webView == null || loaded) {
                    return;
                }
                loaded = true;
                // The order matters: setState fires "stateChange" with "default" before the page
                // gets "ready".
                setState(Constants.STATE_DEFAULT);
                dispatchEvent(Constants.STATE_READY, new JSONArray());
                callEventBeacons("adLoad");
                if (eventListener != null) {
                    eventListener.onLoaded(MraidAd.this);
                }
            }
        });
    }

    @Override
    public String getState() {
        return state;
    }

    @Override
    public String getAppOrientation() {
        boolean portrait = getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        // "locked" is true once the Activity requests any orientation other than unspecified,
        // which applyOrientationProperties does for a forced or disallowed change.
        boolean locked = adActivity != null && adActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        return object("orientation", portrait ? "portrait" : "landscape", "locked", locked).toString();
    }

    @Override
    public String getExpandProperties() {
        try {
            // Starts from the screen size and then lays stored values over it: on a 360×640 screen
            // with a stored width of 320, the result is width 320 and height 640.
            JSONObject p = new JSONObject(getScreenSize());
            p.put("useCustomClose", customClose);
            p.put("isModal", true);
            for (Iterator<String> keys = expandProperties.keys(); keys.hasNext(); ) {
                String key = keys.next();
                p.put(key, expandProperties.get(key));
            }
            return p.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void setExpandProperties(String jsonProperties) {
        if (merge(jsonProperties, expandProperties, "setExpandProperties", "width", "height", "useCustomClose")) {
            // If the properties omit useCustomClose, the current setting is kept.
            useCustomClose(expandProperties.optBoolean("useCustomClose", customClose));
        }
    }

    @Override
    public void playMedia(Uri uri) {
        startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "video/*"), "playVideo");
    }

    @Override
    public String getScreenSize() {
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        return object("width", dp(metrics.widthPixels), "height", dp(metrics.heightPixels)).toString();
    }

    /** The size the ad can take: its container's once laid out, else the screen's. */
    @Override
    public String getMaxSize() {
        View layout = adContainer == null ? null : adContainer.getContainerLayout();
        // A width of 0 means the container has no layout yet, so the screen size is used instead.
        if (layout == null || layout.getWidth() == 0) {
            return getScreenSize();
        }
        return object("width", dp(layout.getWidth()), "height", dp(layout.getHeight())).toString();
    }

    @Override
    public String getPlacementType() {
        // Defaults to the interstitial type when adParams has no "placementType".
        return adParams.optString("placementType", Constants.AD_TYPE_INTERSTITIAL);
    }

    /** Where the ad's slot (its container) is. */
    @Override
    public String getDefaultPosition() {
        return position(adContainer == null ? null : adContainer.getContainerLayout());
    }

    @Override
    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public void setState(String state) {
        this.state = state;
        // The new state is stored before the event goes out, so a page that calls getState from
        // its stateChange handler sees it.
        dispatchEvent(Constants.EVENT_STATE_CHANGE, new JSONArray().put(state));
    }

    @Override
    public void setCloseVisible(boolean isVisible) {
        if (adContainer != null) {
            // INVISIBLE hides only the glyph: the frame keeps its space and click listener, and
            // its visibility, which isClosable reads, is unchanged.
            adContainer.getCloseButton().setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /** Fires an MRAID event in the page (mraid.fireEvent), on the main thread. */
    @Override
    public void dispatchEvent(String eventName, JSONArray args) {
        // quote escapes the name, and the JSONArray's text serves as a JavaScript array literal.
        // The "window.mraid &&" test skips the call while the script has not yet run.
        final String js = "window.mraid && mraid.fireEvent(" + JSONObject.quote(eventName) + "," + args + ")";
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    webView.evaluateJavascript(js, null);
                }
            }
        });
    }

    @Override
    public String getOrientationProperties() {
        return orientationProperties.toString();
    }

    /** Stores the properties and applies them to the ad's Activity. */
    @Override
    public void applyOrientationProperties(String jsonProperties) {
        // Values that merge successfully are stored even without an Activity, but they are applied
        // only when one is attached.
        if (!merge(jsonProperties, orientationProperties, "setOrientationProperties", "allowOrientationChange", "forceOrientation")
                || adActivity == null) {
            return;
        }
        // A forced orientation wins. Only with "none" or another value does allowOrientationChange
        // decide, where false locks the current orientation.
        String force = orientationProperties.optString("forceOrientation");
        if ("portrait".equals(force)) {
            adActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if ("landscape".equals(force)) {
            adActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            adActivity.setRequestedOrientation(orientationProperties.optBoolean("allowOrientationChange", true)
                    ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED : ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        }
    }

    @Override
    public boolean isViewable() {
        // False until a subclass sets a measurement session.
        return measurementSession != null && measurementSession.isViewable();
    }

    @Override
    public WebView getWebView() {
        return webView;
    }

    /** The ad's click: calls the click beacon and opens the URI. */
    @Override
    public void openUri(Uri uri) {
        // The click beacon is sent before the Activity starts, so it goes out even when no app can
        // open the URI.
        callEventBeacons("click");
        startActivity(new Intent(Intent.ACTION_VIEW, uri), "open");
    }

    @Override
    public String getCurrentPosition() {
        return position(webView);
    }

    @Override
    public boolean isClosable() {
        // True once the container's delayed reveal has made the frame visible, even while a custom
        // close hides the glyph.
        return adContainer != null && adContainer.getCloseButtonFrame().getVisibility() == View.VISIBLE;
    }

    @Override
    public void refresh() {
        if (webView != null) {
            // Reloading re-runs mraid.js, but its adLoaded is ignored because loaded is still
            // true.
            webView.loadDataWithBaseURL(BASE_URL, getMarkup(), "text/html", "UTF-8", null);
        }
    }

    /** Empties the container, destroys the WebView and finishes the ad's Activity. */
    @Override
    public void unload() {
        loaded = false;
        if (adContainer != null) {
            // The container is emptied first, which detaches the WebView from the layout before it
            // is destroyed.
            adContainer.reset();
        }
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        if (adActivity != null) {
            adActivity.finish();
            // Cleared so that later orientation calls and getAppOrientation stop using the
            // finished Activity.
            adActivity = null;
        }
    }

    /** The ad draws its own close button: the library's stays tappable but is not drawn. */
    @Override
    public void useCustomClose(final boolean useCustomClose) {
        // Posted because the bridge calls this off the main thread. customClose is later read by
        // getExpandProperties.
        handler.post(new Runnable() {
            @Override
            public void run() {
                customClose = useCustomClose;
                setCloseVisible(!useCustomClose);
            }
        });
    }

    /** Shows the event data's "fallback" markup; without one the ad unloads. */
    @Override
    public void showFallback() {
        String fallback = eventdata.optString("fallback", "");
        // The ad unloads when there is no fallback markup, and also when the WebView is already
        // gone.
        if (webView == null || fallback.isEmpty()) {
            unload();
        } else {
            webView.loadDataWithBaseURL(BASE_URL, fallback, "text/html", "UTF-8", null);
        }
    }

    /** Logs the error and fires the MRAID "error" event (message, action) in the page. */
    @Override
    public void reportError(String message, String action) {
        Controller.getInstance().logMessage(action + ": " + message, ErrorLevel.ErrorLevelError);
        // The page's error listeners receive the message and then the action as arguments.
        dispatchEvent(Constants.EVENT_ERROR, new JSONArray().put(message).put(action));
    }

    @Override
    public void logWarning(String action, String message) {
        Controller.getInstance().logMessage(action + ": " + message, ErrorLevel.ErrorLevelWarning);
    }

    /** While touch is disabled the WebView swallows every touch. */
    @Override
    public void setTouchEnabled(boolean isEnabled) {
        if (webView != null) {
            // Returning true consumes every touch; a null listener restores normal touch handling.
            webView.setOnTouchListener(isEnabled ? null : new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }
    }
}
