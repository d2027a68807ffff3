package com.google.android.gms.internal;

import android.content.Context;

/**
 * Stand-in for the Google Mobile Ads SDK's function factory (the SDK is not served here; there
 * is no ad engine to run functions on): a() names a function with its input and output decoders.
 */
public final class p40 {
    public p40(Context context, h8 versionInfo) {
    }

    public <I, O> g40<I, O> a(String name, k40<I> input, k40<O> output) {
        return new g40<I, O>() {
        };
    }
}
