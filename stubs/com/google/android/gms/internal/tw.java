package com.google.android.gms.internal;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

/**
 * Stand-in for the Google Mobile Ads SDK's banner state (the SDK is not served here): it holds
 * the listener, the sizes and the ad unit id.
 */
public final class tw {
    private AdListener adListener;
    private AdSize[] adSizes;
    private String adUnitId;

    public AdListener b() {
        return adListener;
    }

    public AdSize c() {
        return adSizes == null ? null : adSizes[0];
    }

    public String e() {
        return adUnitId;
    }

    public void a(AdListener adListener) {
        this.adListener = adListener;
    }

    public void a(AdSize[] adSizes) {
        this.adSizes = adSizes;
    }

    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }
}
