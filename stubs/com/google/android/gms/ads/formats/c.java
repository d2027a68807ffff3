package com.google.android.gms.ads.formats;

/**
 * Stand-in for a Google Mobile Ads SDK type (the SDK is not served here) that mediation.i returns.
 */
public class c {
}
