package com.google.android.gms.internal;

/**
 * Stand-in for the Google Mobile Ads SDK's version info (the SDK is not served here): a() gives
 * this build's one instance.
 */
public final class h8 {
    private static final h8 instance = new h8();

    public static h8 a() {
        return instance;
    }
}
