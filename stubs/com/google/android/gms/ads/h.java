package com.google.android.gms.ads;

/**
 * Stand-in for a Google Mobile Ads SDK type (the SDK is not served here) that mediation.f holds
 * as a plain value.
 */
public class h {
}
