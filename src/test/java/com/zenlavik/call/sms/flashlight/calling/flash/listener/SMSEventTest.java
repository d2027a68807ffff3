/*
 * Checks that an SMS_RECEIVED broadcast blinks exactly the stored number of times with the stored
 * on and off lengths.
 */
package com.zenlavik.call.sms.flashlight.calling.flash.listener;

import com.zenlavik.call.sms.flashlight.calling.flash.Alerts;
import com.zenlavik.call.sms.flashlight.calling.flash.utils.FlashPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SMSEventTest extends Alerts {
    @Test
    public void smsBlinksTheStoredTimesThenLeavesTheTorchOff() throws Exception {
        FlashPreferences prefs = FlashPreferences.getInstance(app);
        prefs.setSmsOn(100);
        prefs.setSmsOff(300);
        prefs.setTimes(4);
        send("android.provider.Telephony.SMS_RECEIVED");
        settle();
        // A stored times of 4 must show up as exactly four entries in Torch.on.
        assertEquals(4, Torch.on.size());
        blinked(100, 300);
    }
}
