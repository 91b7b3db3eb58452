package com.dralatro.vidosy.util;

import android.content.Context;
import android.os.Handler;

public class HandlerUtil {
    /** A handler on the context's main thread. */
    public static Handler getHandler(Context context) {
        return new Handler(context.getMainLooper());
    }
}
