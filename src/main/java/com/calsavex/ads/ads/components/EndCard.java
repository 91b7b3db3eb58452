/*
 * An MRAID end card shown full-screen. The constructor reads markup, click URL and impression
 * beacons from the "endCard" object of the event data, then writes the markup and click tracking
 * back into that same event data. showAd attaches the card to an activity with a transparent
 * background and locks the current orientation. configureContainer sets a delayed close button and
 * wires the listeners. Display starts a viewability session and fires the impression, and closing
 * by button or back key marks the card hidden and unloads it.
 */
package com.calsavex.ads.ads.components;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.calsavex.ads.Controller;
import com.calsavex.ads.ads.mraid.MraidAd;
import com.calsavex.ads.exceptions.DioSdkInternalException;
import com.calsavex.ads.exceptions.ErrorLevel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EndCard extends MraidAd {
    public static final String END_CARD_TAG = "END_CARD";
    /**
     * Passed to the container as its closeButtonDelay option, so closing is not enabled until that
     * delay has passed.
     */
    public static final int CLOSE_DELAY_MS = 5000;
    private String markup;
    private String clickUrl;
    /**
     * Filled by parseEndCard and fired by callImpressionBeacons. It starts empty, so a failed
     * parse leaves no beacons to fire.
     */
    private List<String> impressions = new ArrayList<>();

    public EndCard(String uniqueid, JSONObject eventdata, JSONObject adParams) {
        // The parent constructor runs before parsing, so it sees the event data before the markup
        // and clickTracking keys are put below.
        super(uniqueid, eventdata, adParams);
        this.parseEndCard(uniqueid, eventdata);
        try {
            // Copies the parsed values back into the caller's event data. If parsing failed at the
            // endCard lookup, markup and clickUrl are still null here.
            eventdata.put("markup", this.markup);
            eventdata.put("clickTracking", this.clickUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void parseEndCard(String uniqueid, JSONObject data) {
        try {
            // Throws JSONException when the key is absent; the catch below swallows it and leaves
            // markup, clickUrl and the beacon list at their defaults.
            JSONObject endCard = data.getJSONObject("endCard");

            this.uniqueId = uniqueid;
            this.markup = endCard.optString("markup", "");
            this.clickUrl = endCard.optString("clickUrl", "");
            endCard.optInt("w", 0);
            endCard.optInt("h", 0);

            // Throws if "impressions" is absent. By then markup and clickUrl are already set, so
            // only the beacon list stays empty.
            JSONArray impressions = endCard.getJSONArray("impressions");
            for (int i = 0; i < impressions.length(); i++) {
                String beacon = impressions.getString(i);
                this.impressions.add(beacon);
            }

            Log.d(END_CARD_TAG, "EndCard Initialized");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            Log.e(END_CARD_TAG, "EndCard Initialize Error    ");
        }
    }

    @Override
    public void triggerImpression() {
        // This guard lets the impression fire at most once per instance, even if the display
        // listener calls it again.
        if (this.impressed) {
            return;
        }
        Log.d(END_CARD_TAG, "Impression event on placement " + this.placementId);
        // The impression time and flag are recorded before any beacon or listener runs.
        this.impressionTime = System.currentTimeMillis();
        this.impressed = true;

        this.callImpressionBeacons();
        // Uses the measurement session that the display listener started just before calling this
        // method.
        ViewabilityTracker.getInstance().fireImpression(this.measurementSession, this.measurementEvents);

        if (this.eventListener != null) {
            this.eventListener.onImpression(this);
        }
    }

    @Override
    protected void callEventBeacons(String beacon) {
        // An adLoad event fires no beacon for an end card; every other event name goes on to the
        // parent handling.
        if (beacon.equals("adLoad")) {
            Log.d(END_CARD_TAG, "Calling " + beacon + " method on EndCard (no beacon)");
            return;
        }
        super.callEventBeacons(beacon);
    }

    public String getMarkup() {
        return this.markup;
    }

    /**
     * Replaces the click URL and markup with a built-in page; touching its image loads a tracking
     * image and then calls mraid.close.
     */
    public void setDefaultMarkup() {
        this.clickUrl = "https://adplatform.example";
        this.markup = "<html><body>\n" +
                "\t\t\t\t\t<script src=\"mraid.js\"></script>\n" +
                "\t\t\t\t\t<img id=\"img1\" src=\"https://cdn.adplatform.example/ctvbins/asset/static/320_480.jpeg\" width=\"100%\"/>\n" +
                "\t\t\t\t\t<script>\n" +
                "\t\t\t\t\t\tdocument.getElementById(\"img1\").addEventListener(\"touchstart\", function() {\n" +
                "\t\t\t\t\t\t    document.write(\"<img src=\\\"https://appsrv.adplatform.example/click?msessId=5cbd9b3d7c77a&tls=19695406_43_20&p=5133\\\" />\");\n" +
                "\t\t\t\t\t\t    mraid.close(); \n" +
                "\t\t\t\t\t\t})\n" +
                "\t\t\t\t\t</script>\n" +
                "\t\t\t\t\t</body>\n" +
                "\t\t\t\t\t</html>";
    }

    /**
     * The markup uses a hidden image's onerror handler to insert mraid.js and an asynchronous
     * script whose query carries a random whole number from 0 to 99999.
     */
    public void setScriptTagMarkup() {
        this.clickUrl = "https://adplatform.example";
        this.markup = "<img src=\"data:image/png,tagserver\" style=\"display:none\" onerror=\"(function (a) {\n" +
                " var m = document.createElement('script');\n" +
                " m.src = 'mraid.js';\n" +
                " a.parentNode.insertBefore(m, a);\n" +
                " var s = document.createElement('script');\n" +
                " s.src = 'https://ads.tagserver.example?g=38542&r='+Math.round(Math.random()*99999);\n" +
                " s.async = true;\n" +
                " a.parentNode.insertBefore(s, a);\n" +
                " })(this);\"/>";
    }

    public void lockOrientationToCurrent(Activity activity) {
        // Portrait maps to a user-rotatable portrait lock; every other orientation value,
        // including undefined, maps to the landscape lock.
        int orientation = activity.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
        }
    }

    public void unlockOrientation(Activity activity) {
        // Hands orientation back to the system, undoing lockOrientationToCurrent.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    @Override
    public void showAd(final Context context) {
        // An end card that is not loaded finishes the hosting activity at once. This needs context
        // to be an Activity, or the cast throws.
        if (!this.loaded) {
            Log.d(END_CARD_TAG, "EndCard is not loaded, skipping EndCard ");
            ((Activity) context).finish();
            return;
        }

        // The context is held weakly, so the card does not keep the activity alive.
        this.contextReference = new WeakReference<>(context);
        prepareContainer(context);

        try {
            // attachActivity must succeed before adActivity is used. On DioSdkInternalException
            // the background and orientation steps are skipped.
            attachActivity(context);
            this.adActivity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            lockOrientationToCurrent(this.adActivity);
        } catch (DioSdkInternalException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void callImpressionBeacons() {
        // With no parsed beacons, a warning is logged through the controller and nothing is fired.
        if (this.impressions.size() > 0) {
            for (String beacon : this.impressions) {
                com.calsavex.ads.ads.AdBase.callBeacon(beacon);
                Log.d(END_CARD_TAG, "Calling beacon for impression:  " + beacon);
            }
        } else {
            Controller.getInstance().logMessage("No impression beacon for endCard found", ErrorLevel.ErrorLevelWarning);
        }
    }

    @Override
    public void configureContainer() {
        // The close button is on, rotation is off, there is no padding, and closing is enabled
        // after CLOSE_DELAY_MS.
        this.adContainer.setBooleanOption("closeButton", true);
        this.adContainer.setBooleanOption("rotate", false);
        this.adContainer.setBooleanOption("mraidAd", true);
        this.adContainer.setIntOption("paddingY", 0);
        this.adContainer.setIntOption("paddingX", 0);
        this.adContainer.setIntOption("closeButtonDelay", CLOSE_DELAY_MS);
        // Five dp converted to pixels, used as the close button frame's padding on every side.
        final int padding = com.calsavex.ads.ads.AdBase.dpToPx(5);
        this.adContainer.getContainerLayout().setBackgroundColor(Color.BLACK);

        this.adContainer.setCloseListener(new AdContainerView.CloseListener() {

            @Override
            public void onClose() {

                // Same order as MraidBridge.close: collapse, mark hidden, then unload.
                EndCard.this.setExpanded(false);
                EndCard.this.setState(Constants.STATE_HIDDEN);

                EndCard.this.unload();
            }
        });

        this.adContainer.setDisplayListener(new AdContainerView.DisplayListener() {

            @Override
            public void onDisplay() {
                // The session measures measuredView and passes the close button as a separate
                // view; the impression fires only after the session is set.
                EndCard.this.setMeasurementSession(ViewabilityTracker.getInstance().startSession(EndCard.this.measuredView, new View[]{EndCard.this.adContainer.getCloseButton()}));
                EndCard.this.triggerImpression();
            }
        });

        this.adContainer.setCloseEnabledListener(new AdContainerView.CloseEnabledListener() {

            @Override
            public void onCloseEnabled() {
                // Closing can become enabled after the activity is gone; in that case there is
                // nothing to update.
                if (EndCard.this.adActivity == null) {
                    return;
                }

                EndCard.this.adActivity.setCloseEnabled(true);
                WebView webview = EndCard.this.getWebView();
                if (webview != null) {
                    // Back key closes the end card once closing is enabled
                    webview.setOnKeyListener(new View.OnKeyListener() {

                        @Override
                        public boolean onKey(View view, int keycode, KeyEvent event) {
                            // Only the back key's down event closes the card. The up event and all
                            // other keys return false, so normal key handling continues.
                            if ((event.getAction() != KeyEvent.ACTION_DOWN) || (keycode != KeyEvent.KEYCODE_BACK)) {
                                return false;
                            }

                            EndCard.this.setExpanded(false);
                            EndCard.this.setState(Constants.STATE_HIDDEN);

                            EndCard.this.unload();
                            return true;

                        }
                    });
                }
            }
        });


        View v = this.adContainer.getCloseButtonFrame();
        if (v != null) {
            v.setPadding(padding, padding, padding, padding);
            // The gradient background needs Jelly Bean for setBackground; older devices keep only
            // the padding.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                @SuppressWarnings("deprecation") GradientDrawable draw = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{Color.parseColor("#AAAAAA"), Color.parseColor("#DDDDDD")});
                draw.setCornerRadius(15);
                draw.setStroke(3, Color.parseColor("#000000"));
                // setColor replaces the gradient colours with a solid white fill, so only the
                // rounded corners and the black stroke remain from the setup above.
                draw.setColor(Color.WHITE);
                v.setBackground(draw);
            }
        }
    }

}
