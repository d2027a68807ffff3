/*
 * Checks, through the helpers of Alerts, that a ringing call blinks with the stored call times and
 * keeps blinking after a volume-change broadcast. It then checks that going off-hook stops the
 * strobe and removes that call's phone state listener. A second test checks that the same
 * broadcast stops a strobe configured with false as its last argument.
 */
package com.zenlavik.call.sms.flashlight.calling.flash.listener;

import android.telephony.PhoneStateListener;

import com.zenlavik.call.sms.flashlight.calling.flash.Alerts;
import com.zenlavik.call.sms.flashlight.calling.flash.torch.FlashlightStrobe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import static android.telephony.TelephonyManager.CALL_STATE_IDLE;
import static android.telephony.TelephonyManager.CALL_STATE_OFFHOOK;
import static android.telephony.TelephonyManager.CALL_STATE_RINGING;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CallEventTest extends Alerts {
    /**
     * Spelled out because AudioManager's constant for this action is hidden from apps.
     */
    private static final String VOLUME = "android.media.VOLUME_CHANGED_ACTION";

    @Test
    public void ringingCallBlinksWithTheCallTimesUntilAnsweredAndAVolumeKeyLeavesIt() throws Exception {
        // A full ring-then-idle call comes first; the 100 and 300 ms times are set only after it
        // and reset(), and the later call must blink with them.
        phone(CALL_STATE_RINGING); // an earlier call
        await(() -> !Torch.on.isEmpty());
        phone(CALL_STATE_IDLE);
        settle();
        reset();
        settings.setCallOn(100);
        settings.setCallOff(300);
        phone(CALL_STATE_RINGING);
        // Kept so the later check can show that this listener's registration is gone after
        // off-hook.
        PhoneStateListener ringing = shadowOf(tm).getListener();
        await(() -> Torch.on.size() > 3);
        send(VOLUME);
        int n = Torch.on.size();
        await(() -> Torch.on.size() > n + 3 && threads().size() == 1); // the other listeners' runs returned
        phone(CALL_STATE_OFFHOOK);
        settle();
        assertFalse(((Map<?, ?>) ReflectionHelpers.getField(shadowOf(tm), "phoneStateRegistrations")).containsKey(ringing));
        assertFalse(FlashlightStrobe.instance.isRunning());
        assertEquals(1, Torch.cams.size());
        blinked(100, 300);
    }

    @Test
    public void aVolumeKeyStopsAStrobeThatIsNotAutoOff() throws Exception {
        FlashlightStrobe strobe = FlashlightStrobe.configure(50, 50, 0, false);
        new Thread(strobe).start();
        await(() -> !Torch.on.isEmpty());
        send(VOLUME);
        settle();
        // Nothing is left in threads() once the broadcast has stopped the strobe.
        assertTrue(threads().isEmpty());
        offAndReleased();
    }
}
