/*
 * Chooses one app, then checks that a notification from another app lights nothing and one from
 * the chosen app gives five 500 ms blinks with 500 ms gaps.
 */
package com.zenlavik.call.sms.flashlight.calling.flash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest extends Alerts {
    @Test
    public void aChosenAppsNotificationBlinksFiveTimesAnotherAppsNothing() throws Exception {
        choose("com.chosen");
        NotificationService service = listener();
        post(service, "com.other");
        settle();
        assertEquals(0, Torch.on.size());
        post(service, "com.chosen");
        settle();
        assertEquals(5, Torch.on.size());
        blinked(500, 500);
    }
}
