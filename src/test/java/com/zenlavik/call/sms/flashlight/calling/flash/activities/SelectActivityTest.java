/*
 * Checks the menu screen: each of three buttons opens its screen exactly once, and each promo
 * image opens a Play Store page. On the first press a loaded ad makes the screen wait for the ad
 * to close; on the second press the screen opens at once.
 */
package com.zenlavik.call.sms.flashlight.calling.flash.activities;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.zenlavik.call.sms.flashlight.calling.flash.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelectActivityTest {
    @Test
    public void buttonsOpenTheirScreensWithOrWithoutAnAdAndPromosOpenTheStore() {
        // Frames now come only as the clock moves, so the ad closes during idleFor below rather
        // than at once.
        ShadowChoreographer.setPaused(true);
        SelectActivity menu = Robolectric.buildActivity(SelectActivity.class).setup().get();
        int[] buttons = {R.id.one, R.id.two, R.id.three};
        // The screens are listed in the same order as the buttons.
        Class<?>[] screens = {MainActivity.class, FlashOnSmS.class, FT_Simple_FlashLight.class};
        for (int i = 0; i < 3; i++) {
            View button = menu.findViewById(buttons[i]);
            button.performClick(); // an ad is loaded: it shows, the screen waits for it to close
            assertNull(shadowOf(menu).getNextStartedActivity());
            button.performClick(); // no ad loaded now: the screen opens at once
            assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // the first ad closes with the next frame
            // After the clock moves 50 ms, the start held back by the first press arrives; nothing
            // further is queued, so each press starts exactly one screen.
            assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
            assertNull(shadowOf(menu).getNextStartedActivity());
        }
        String[] apps = {"goldtheme", "linetheme", "callerannouncer"};
        int[] promos = {R.id.imageView1, R.id.imageView2, R.id.imageView3};
        for (int i = 0; i < 3; i++) {
            menu.findViewById(promos[i]).performClick();
            Intent store = shadowOf(menu).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            // Each promo's page carries the package id com.example. followed by its name.
            assertEquals("https://play.google.com/store/apps/details?id=com.example." + apps[i], store.getDataString());
        }
    }
}

