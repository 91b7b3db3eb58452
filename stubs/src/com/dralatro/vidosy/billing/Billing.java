/*
 * Stand-in for the app store's billing service (the purchase of the ad-free membership). Every
 * purchase answers unpaid; only a test's payForTest(true) lets purchases go through.
 */
package com.dralatro.vidosy.billing;

import android.os.Handler;
import android.os.Looper;

public final class Billing {
    private static boolean pay;

    public interface PurchaseCallback {
        void onResult(boolean paid);
    }

    private Billing() {
    }

    public static void purchase(String productId, final PurchaseCallback callback) {
        final boolean paid = pay;
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(paid));
    }

    /** Test hook: whether purchases are paid. */
    public static void payForTest(boolean paid) {
        pay = paid;
    }
}
