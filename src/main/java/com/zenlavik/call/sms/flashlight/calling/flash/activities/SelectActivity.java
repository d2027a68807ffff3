/*
 * Serves as the home menu: three animated images link to Play Store pages, and three buttons open
 * MainActivity, FlashOnSmS and FT_Simple_FlashLight. One interstitial ad is requested in onCreate
 * and shared by all three buttons. A button shows the ad when it is loaded and starts its screen
 * only once the ad is closed; otherwise it starts the screen at once. Either way a new ad request
 * is made. The activity listens to its own zoom animation to keep the images animating in a loop.
 */
package com.zenlavik.call.sms.flashlight.calling.flash.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.zenlavik.call.sms.flashlight.calling.flash.R;
import com.zenlavik.call.sms.flashlight.calling.flash.utils.AdHelper;

public class SelectActivity extends Activity implements Animation.AnimationListener {

    @Override
    public void onAnimationEnd(Animation animation) {
        // Only zoomInAnim has this activity as its listener, and starting it again here sends each
        // of its ends back to this method, so the three images keep animating while the activity
        // runs.
        if (animation == zoomInAnim) {
            firstImage.startAnimation(fadeOutAnim);
            secondImage.startAnimation(fadeOutAnim);
            thirdImage.startAnimation(fadeOutAnim);
            firstImage.startAnimation(zoomInAnim);// restarts the animation
            secondImage.startAnimation(zoomInAnim);
            thirdImage.startAnimation(zoomInAnim);

        }

    }

    ImageView flashlightButton;
    /**
     * Shared by the three buttons; each button press swaps its listener.
     */
    InterstitialAd interstitialAd;
    ImageView secondImage;
    ImageView callFlashButton;
    ImageView smsFlashButton;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select);
        firstImage = (ImageView) findViewById(R.id.imageView1);
        secondImage = (ImageView) findViewById(R.id.imageView2);
        thirdImage = (ImageView) findViewById(R.id.imageView3);
        // One Animation instance is started on all three images, so they share its timing.
        zoomInAnim = AnimationUtils.loadAnimation(this, R.anim.zoom_in);
        zoomInAnim.setAnimationListener(this);
        fadeOutAnim = AnimationUtils.loadAnimation(this, R.anim.fade_out);
        firstImage.startAnimation(zoomInAnim);
        secondImage.startAnimation(zoomInAnim);
        thirdImage.startAnimation(zoomInAnim);

        // Created once per activity instance; the ad request starts right away, before any button
        // is pressed.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int error) {

            }

            @Override
            public void onAdClosed() {

            }

            // This callback passes the ad event to AdHelper; the other handlers above do
            // nothing.
            @Override
            public void onAdLoaded() {
                AdHelper.showInterstitial();
            }
        });

        // Each of these three listeners opens a fixed Play Store details URL with ACTION_VIEW.
        firstImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse("https://play.google.com/store/apps/details?id=com.example.goldtheme")));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.example.goldtheme")));
                }

            }
        });
        secondImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse("https://play.google.com/store/apps/details?id=com.example.linetheme")));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.example.linetheme")));
                }

            }
        });

        thirdImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse("https://play.google.com/store/apps/details?id=com.example.callerannouncer")));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.example.callerannouncer")));
                }
            }
        });

        // The buttons below are wired to MainActivity, FlashOnSmS and FT_Simple_FlashLight, in
        // that order.
        callFlashButton=(ImageView)findViewById(R.id.one);

        smsFlashButton=(ImageView)findViewById(R.id.two);
        flashlightButton=(ImageView)findViewById(R.id.three);



        callFlashButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When an ad is ready it is shown and the next screen waits for onAdClosed;
                // otherwise the screen opens at once.
                if(interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    // setAdListener replaces the listener set in onCreate, so from here on
                    // onAdLoaded no longer calls AdHelper, and a later press replaces this
                    // listener again.
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            // A new request is made before leaving, so the next press can find a
                            // loaded ad.
                            interstitialAd.loadAd(new AdRequest.Builder().build());
                            Intent intent = new Intent(SelectActivity.this, MainActivity.class);
                            startActivity(intent);
                        }
                    });
                }else {
                    // The ad is not loaded yet, so a new request is made and MainActivity opens
                    // without waiting.
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                    Intent intent = new Intent(SelectActivity.this, MainActivity.class);
                    startActivity(intent);
                }
            }
        });

        smsFlashButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    // Same pattern as the first button, with FlashOnSmS as the target.
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            interstitialAd.loadAd(new AdRequest.Builder().build());
                            Intent intent = new Intent(SelectActivity.this, FlashOnSmS.class);
                            startActivity(intent);
                        }
                    });
                }else {
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                    Intent intent = new Intent(SelectActivity.this, FlashOnSmS.class);
                    startActivity(intent);
                }

            }
        });


        flashlightButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    // Same pattern again, targeting FT_Simple_FlashLight.
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            interstitialAd.loadAd(new AdRequest.Builder().build());
                            Intent intent = new Intent(SelectActivity.this, FT_Simple_FlashLight.class);
                            startActivity(intent);
                        }
                    });
                }else {
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                    Intent intent = new Intent(SelectActivity.this, FT_Simple_FlashLight.class);
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * Loaded in onCreate; zoomInAnim is shared by all three images and drives the loop in
     * onAnimationEnd.
     */
    private Animation zoomInAnim;
    private Animation fadeOutAnim;
    ImageView thirdImage;
    ImageView firstImage;
    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }


}
