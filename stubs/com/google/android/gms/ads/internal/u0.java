package com.google.android.gms.ads.internal;

import android.content.Context;

import com.google.android.gms.internal.h8;
import com.google.android.gms.internal.p40;

/**
 * Stand-in for the Google Mobile Ads SDK's internal registry (the SDK is not served here): v()
 * gives the one instance, which makes the function factory for a context.
 */
public final class u0 {
    private static final u0 instance = new u0();

    public static u0 v() {
        return instance;
    }

    public p40 a(Context context, h8 versionInfo) {
        return new p40(context, versionInfo);
    }
}
