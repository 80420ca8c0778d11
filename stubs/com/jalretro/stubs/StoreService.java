/*
 * Stand-in for the app store's billing service, which can't be had here. It answers unpaid unless
 * a test's own call has set it to pay; a paid product is held and restore reports the held ones.
 */
package com.jalretro.stubs;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public class StoreService {
    public interface Callback {
        void onResult(String productID, boolean paid);
    }

    private static boolean sPays;
    private static final Set<String> sHeld = new LinkedHashSet<>();

    /** For tests only: whether the next payments go through. */
    public static void setPays(boolean pays) {
        sPays = pays;
    }

    public static void pay(final String productID, final Callback callback) {
        final boolean paid = sPays;
        if (paid) {
            sHeld.add(productID);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(productID, paid);
            }
        });
    }

    public static void restore(final Callback callback) {
        for (final String productID : new ArrayList<>(sHeld)) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(productID, true);
                }
            });
        }
    }
}
