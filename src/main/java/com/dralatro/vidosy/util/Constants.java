package com.dralatro.vidosy.util;

public class Constants {
    /** The app's log tag. */
    public static final String TAG = "vidosy";
}
