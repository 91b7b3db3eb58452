/*
 * Registers, unregisters and sends broadcasts that stay inside the app, all through the
 * LocalBroadcastManager of the application context.
 */
package com.dralatro.vidosy.common.core;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dralatro.vidosy.base.App;

/**
 * Broadcasts inside the app (LocalBroadcastManager): receivers get them on the main thread.
 */
public class LocalBroadcastHelper {
    public static void register(String[] actions, BroadcastReceiver receiver) {
        // One filter holds every given action, so the receiver gets any of them.
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        LocalBroadcastManager.getInstance(App.getInstance()).registerReceiver(receiver, filter);
    }

    public static void unregister(BroadcastReceiver receiver) {
        // Must be given the same receiver object that was passed to register.
        LocalBroadcastManager.getInstance(App.getInstance()).unregisterReceiver(receiver);
    }

    public static void send(String action) {
        // The intent carries only the action, no extras.
        LocalBroadcastManager.getInstance(App.getInstance()).sendBroadcast(new Intent(action));
    }
}
