package com.dralatro.vidosy.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    public static void show(Context context, String text) {
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    /** Shows the text with the app's context. */
    public static void show(String text) {
        show(AppContext.getContext(), text);
    }
}
