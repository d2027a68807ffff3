package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the Google Mobile Ads SDK's banner view (the SDK is not served here). It inflates
 * from a layout and shows nothing: there is no ad server.
 */
public class AdView extends FrameLayout {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Requests nothing, unlike the SDK's banner, which loads an ad.
     */
    public void loadAd(AdRequest adRequest) {
    }
}
