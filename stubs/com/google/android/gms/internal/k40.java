package com.google.android.gms.internal;

/**
 * Stand-in for a Google Mobile Ads SDK decoder type (the SDK is not served here).
 */
public interface k40<T> {
}
