package com.google.android.gms.internal;

/**
 * Stand-in for a Google Mobile Ads SDK function type (the SDK is not served here).
 */
public interface g40<I, O> {
}
