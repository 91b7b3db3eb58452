/*
 * Methods that ad JavaScript calls through a WebView, each forwarded to a BridgeHost. Getters,
 * adLoaded and useCustomClose answer directly on the calling JavaScript thread. Actions that
 * change state or the UI (close, fallback, open, playVideo, unload and the property setters) are
 * posted to the handler and run on its thread in call order. createCalendarEvent builds a calendar
 * insert intent from JSON, and supports answers feature queries through DeviceCapabilities.
 */
package com.calsavex.ads.ads.components;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.provider.CalendarContract;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MraidBridge {

	private BridgeHost host;
	/**
	 * Receives every posted action as a Runnable, and runs them in the order they were posted.
	 */
	private Handler handler;

	public MraidBridge(Handler handler, BridgeHost host) {
		this.host = host;
		this.handler = handler;
	}

	@JavascriptInterface
	public void adLoaded() {
		// Not posted, so the host receives this call on the JavaScript thread.
		host.onAdLoaded();
	}

	@JavascriptInterface
	public void close() {
		handler.post(new Runnable() {
			@Override
			public void run() {
                // Collapse, mark hidden, then unload, all in one posted task so the three steps
                // run together and in order.
                host.setExpanded(false);
                host.setState(Constants.STATE_HIDDEN);
				host.unload();
			}
		});
	}

	@Deprecated
	@JavascriptInterface
	public void useCustomClose(final boolean useCustomClose) {
		host.useCustomClose(useCustomClose);
	}

	@JavascriptInterface
	public boolean resize() {
		// Always returns true without calling the host.
		return true;
	}

	@JavascriptInterface
	public void createCalendarEvent(String eventJSON) {
		try {
		    JSONObject jo = new JSONObject(eventJSON);
		    // description and start are both required; if either is missing, the host gets an
		    // invalid-parameters error.
		    if (jo.has("description") && jo.has("start")) {
                // Expects a date, a literal T, hours and minutes, then a time zone; text that does
                // not match throws ParseException, which is reported as invalid parameters.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mmZZZZZ");
                Date start = null;
                Date end = null;
                try {
                    start = sdf.parse(jo.getString("start"));
                    // end is optional; without it, no end-time extra is added to the intent.
                    if (jo.has("end")) {
                        end = sdf.parse(jo.getString("end"));
                    }
                    jo.getString("description");
                    Intent intent = new Intent(Intent.ACTION_INSERT);
                    intent.setType("vnd.android.cursor.item/event");
                    // The JSON description becomes the event title, while the optional summary
                    // becomes the event description.
                    intent.putExtra(CalendarContract.Events.TITLE, jo.getString("description"));
                    intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, start.getTime());
                    if (end != null) {
                        intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, end.getTime());
                    }
                    if (jo.has("location")) {
                        intent.putExtra(CalendarContract.Events.EVENT_LOCATION, jo.getString("location"));
                    }
                    if (jo.has("summary")) {
                        intent.putExtra(CalendarContract.Events.DESCRIPTION, jo.getString("summary"));
                    }

                    try {
                        // Throws ClassCastException if the ad activity's context is not an activity context
                        ((Activity) host.getContext()).startActivityForResult(intent, 999);
                    } catch (ClassCastException e) {
                        // A context that is not an activity needs FLAG_ACTIVITY_NEW_TASK to start
                        // an activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        host.getContext().startActivity(intent);
                    }
                } catch (ParseException e) {
                    host.reportError("Unable to create calendar event: invalid parameters", "createCalendarEvent");
                }
            } else {
                host.reportError("Unable to create calendar event: invalid parameters", "createCalendarEvent");
            }
		} catch (JSONException e) {
			// Malformed JSON is only printed; the host receives no error report for it.
			e.printStackTrace();
		}
	}

	@JavascriptInterface
	public void fallback() {
		handler.post(new Runnable() {
			@Override
			public void run() {
                host.setExpanded(false);
                host.setState(Constants.STATE_HIDDEN);
                // Same collapse and hide steps as close, but shows the fallback instead of
                // unloading.
                host.showFallback();
			}
		});
	}

	@JavascriptInterface
	public String getCurrentAppOrientation() {
		return host.getAppOrientation();
	}

	@JavascriptInterface
	public String getCurrentPosition() {
		return host.getCurrentPosition();
	}

	@JavascriptInterface
	public String getDefaultPosition() {
		return host.getDefaultPosition();
	}

	@JavascriptInterface
	public String getExpandProperties() {
		return host.getExpandProperties();
	}

	@Deprecated
	@JavascriptInterface
	public boolean isViewable() {
		return host.isViewable();
	}

	@JavascriptInterface
	public void open(final String uri) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Uri.parse does not check the string; the host decides how to handle the URI.
				host.openUri(Uri.parse(uri));
			}
		});
	}

	@JavascriptInterface
	public String getScreenSize() {
		return host.getScreenSize();
	}

	@JavascriptInterface
	public String getMaxSize() {
		return host.getMaxSize();
	}

	@JavascriptInterface
	public void playVideo(final String uri) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				host.playMedia(Uri.parse(uri));
			}
		});
	}

	@JavascriptInterface
	public String getState() {
		return host.getState();
	}

	@JavascriptInterface
	public void setExpandProperties(final String properties) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				host.setExpandProperties(properties);
			}
		});
	}

	@JavascriptInterface
	public String getVersion() {
		// Answered from Constants, not from the host.
		return Constants.SDK_VERSION;
	}

	@JavascriptInterface
	public String getPlacementType() {
        return host.getPlacementType();
	}

	@JavascriptInterface
	public void unload() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				host.unload();
			}
		});
	}

	@JavascriptInterface
	public void setOrientationProperties(final String jsonProp) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				host.applyOrientationProperties(jsonProp);
			}
		});
	}

	@JavascriptInterface
	public String getOrientationProperties() {
		return host.getOrientationProperties();
	}

	@JavascriptInterface
	public boolean supports(String featureName) {
        // With no context, every feature is reported as unsupported.
        Context context = host.getContext();
        if (context == null) {
            return false;
        }
        switch (featureName) {
            case "sms":
                // sms and tel both depend only on the telephony system feature.
                return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
			case "tel":
				return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
            case "calendar":
                return DeviceCapabilities.supportsCalendar(context);
            case "inlineVideo":
                // Needs an Activity context and hardware acceleration on the web view, all its
                // ancestors and the window.
                return context instanceof Activity && DeviceCapabilities.isActivityHardwareAccelerated((Activity) context, host.getWebView());
			case "storePicture":
				return DeviceCapabilities.hasStoragePermission(context);
			case "vpaid":
				// vpaid and any name not listed report false.
				return false;
			case "location":
				return DeviceCapabilities.hasLocationPermission(context);
            default:
                return false;
        }
	}

    /**
     * The host owns the ad's state, geometry, navigation and error reporting; the bridge holds no
     * state of its own beyond the host and handler.
     */
    public interface BridgeHost {

        /**
         * A null result makes supports report every feature as unsupported.
         */
        Context getContext();

        void onAdLoaded();

        String getState();
		String getAppOrientation();

        String getExpandProperties();

        void setExpandProperties(String jsonProperties);

        void playMedia(Uri uri);

        String getScreenSize();

        String getMaxSize();

        String getPlacementType();

        String getDefaultPosition();

        boolean isExpanded();

        void setExpanded(boolean expanded);

        void setState(String state);
		void setCloseVisible(boolean isVisible);

        void dispatchEvent(String eventName, JSONArray args);

        String getOrientationProperties();

		void applyOrientationProperties(String jsonProperties);

        boolean isViewable();

        WebView getWebView();

        void openUri(Uri uri);

        String getCurrentPosition();

		boolean isClosable();

		void refresh();

        void unload();

        void useCustomClose(boolean useCustomClose);

        void showFallback();

        void reportError(String message, String action);

        void logWarning(String action, String message);
		void setTouchEnabled(boolean isEnabled);
	}
}
