/*
 * Loads a banner and an interstitial ad through Google Mobile Ads. The banner goes into the
 * activity's adsView1 view. loadInterstitial builds an interstitial whose listener shows the ad as
 * soon as it finishes loading, and it is kept in a static field that showInterstitial reads.
 */
package com.zenlavik.call.sms.flashlight.calling.flash.utils;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.zenlavik.call.sms.flashlight.calling.flash.R;

public class AdHelper {

    /**
     * Shared across all callers, so each loadInterstitial call replaces the ad that
     * showInterstitial will show.
     */
    private static InterstitialAd interstitialAd;


    /**
     * The activity's current layout must contain adsView1, because the cast result is used
     * directly.
     */
    public static void loadBanner(Activity activity) {
        AdView adView = (AdView) activity.findViewById(R.id.adsView1);

        AdRequest.Builder builder = new AdRequest.Builder();
        builder.setRequestAgent("android_studio:ad_template");
        AdRequest adRequest = builder.build();
        adView.loadAd(adRequest);
    }

    public static void loadInterstitial(Activity activity) {
        interstitialAd = createInterstitial(activity);
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.setRequestAgent("android_studio:ad_template");
        AdRequest adRequest = builder.build();
        interstitialAd.loadAd(adRequest);
    }
    /**
     * Sets the unit id from resources and attaches the listener. It does not load the ad or store
     * it in the shared field.
     */
    public static InterstitialAd createInterstitial(Activity activity) {
        InterstitialAd interstitial = new InterstitialAd(activity);
        interstitial.setAdUnitId(activity.getString(R.string.interstitial_ad_unit_id));
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }
            // When onAdLoaded() fires, this shows the ad held in the shared field, which is this instance
            // only if it came from loadInterstitial.
            @Override
            public void onAdLoaded() {
                showInterstitial();
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

        });
        return interstitial;
    }

    /**
     * Does nothing until an interstitial has been created through loadInterstitial and has
     * finished loading.
     */
    public static void showInterstitial() {
        if (interstitialAd!=null && interstitialAd.isLoaded())
            interstitialAd.show();
    }



}
