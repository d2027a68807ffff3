package com.google.android.gms.internal;

import android.util.Log;

/**
 * Stand-in for the Google Mobile Ads SDK's logger (the SDK is not served here).
 */
public final class f8 {
    public static void b(String message, Throwable throwable) {
        Log.e("Ads", message, throwable);
    }
}
