/*
 * Static capability checks that answer the bridge's supports queries. They check permissions,
 * whether any activity can handle an intent, and whether hardware drawing holds for a view, all of
 * its ancestors and the activity window. The two permission checks log any exception and return
 * false instead of throwing.
 */
package com.calsavex.ads.ads.components;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

public class DeviceCapabilities {
	public static boolean hasStoragePermission(Context context) {
		try {
			// Both conditions are required: external storage must be mounted and the write
			// permission granted, so either one missing gives false.
			return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
		} catch (Exception ex) {
			Log.e("com.calsavex.mraid", ex.getLocalizedMessage(), ex);
			return false;
		}
	}

	public static boolean hasLocationPermission(Context context) {
		try {
			return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
		} catch (Exception ex) {
			Log.e("com.calsavex.mraid", ex.getLocalizedMessage(), ex);
			return false;
		}
	}
	/**
	 * True if any bit of flag is set in flagSet; for example flagSet 0b0110 with flag 0b0010 gives
	 * true, and with flag 0b1000 gives false.
	 */
	public static boolean hasFlag(final int flagSet, final int flag) {
		return (flagSet & flag) != 0;
	}
	public static boolean canResolveIntent(@NonNull Context context, @NonNull Intent intent) {
		// Flag 0 applies no match filtering, so any activity that matches the intent counts.
		return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
	}

	public static boolean supportsCalendar(Context context) {
		// Uses the same insert intent and item type that MraidBridge sends when it creates a
		// calendar event.
		return canResolveIntent(context, new Intent(Intent.ACTION_INSERT).setType("vnd.android.cursor.item/event"));
	}

	public static boolean isActivityHardwareAccelerated(@NonNull Activity activity, @NonNull View motherView) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			return false;
		}

		// Walk up the view hierarchy while every view is hardware accelerated.
		while (motherView.isHardwareAccelerated()) {

			// A software layer anywhere on the path turns off hardware drawing for that subtree,
			// so the answer is false even though the view reports acceleration.
			if (hasFlag(motherView.getLayerType(), View.LAYER_TYPE_SOFTWARE)) {
				// Software rendering, exit.
				return false;
			}

			ViewParent parent = motherView.getParent();

			// At the root of the hierarchy, the window's hardware acceleration flag decides the
			// result, and a missing window gives false.
			if (!(parent instanceof View)) { // No more parents, should be the DecorView.
				Window window = activity.getWindow();
				return window != null && hasFlag(window.getAttributes().flags, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

			} else {
				// On to the next parent
				motherView = (View) parent;
			}
		}

		// Reached as soon as any view on the path reports that it is not hardware accelerated.
		return false;
	}
}
