package com.google.android.gms.internal;

/**
 * Stand-in for the Google Mobile Ads SDK's video controller (the SDK is not served here).
 */
public class iw {
}
