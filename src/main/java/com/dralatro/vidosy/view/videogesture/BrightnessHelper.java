package com.dralatro.vidosy.view.videogesture;

import android.app.Activity;
import android.provider.Settings;

/**
 * Reads the system's screen brightness.
 */
public class BrightnessHelper {
    private final Activity activity;

    public BrightnessHelper(Activity activity) {
        this.activity = activity;
    }

    /** The system brightness, 0 to 255 (the middle when the setting cannot be read). */
    public int getBrightness() {
        return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
    }
}
