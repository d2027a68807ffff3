/*
 * Builds and sets up Splash under Robolectric and checks that it has started nothing and is not
 * finishing. It then advances the main looper by two seconds and expects an intent for
 * SelectActivity, with Splash finishing.
 */
package com.zenlavik.call.sms.flashlight.calling.flash.activities;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    @Test
    public void opensTheMenuAfterTwoSecondsAndFinishes() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Peeking leaves any queued intent in place; getNextStartedActivity below is the call that
        // takes it off the queue.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        assertFalse(splash.isFinishing());

        shadowOf(splash.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(SelectActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
