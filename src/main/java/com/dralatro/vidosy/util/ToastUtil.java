/*
 * Shows a short toast through the application context, either the one App.getInstance() gives or
 * one taken from a context passed in.
 */
package com.dralatro.vidosy.util;

import android.content.Context;
import android.widget.Toast;

import com.dralatro.vidosy.base.App;

public class ToastUtil {
    public static void show(String text) {
        show(App.getInstance(), text);
    }

    public static void show(Context context, String text) {
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }
}
