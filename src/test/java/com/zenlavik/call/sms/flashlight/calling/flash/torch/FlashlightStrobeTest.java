package com.zenlavik.call.sms.flashlight.calling.flash.torch;

import com.zenlavik.call.sms.flashlight.calling.flash.Alerts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class FlashlightStrobeTest extends Alerts {
    @Test
    public void aCountBlinksThatOftenANegativeOneNoneAndTheTorchEndsOff() {
        FlashlightStrobe.configure(10, 20, 3, true).run();
        assertEquals(3, Torch.on.size());
        blinked(10, 20);
        reset();
        FlashlightStrobe.configure(10, 20, -1, true).run();
        assertEquals(0, Torch.on.size());
        offAndReleased();
    }

    @Test
    public void zeroBlinksUntilStopAndASecondRunReturnsAtOnce() throws Exception {
        FlashlightStrobe strobe = FlashlightStrobe.configure(10, 20, 0, true);
        new Thread(strobe).start();
        await(() -> Torch.on.size() > 5);
        Thread second = new Thread(strobe);
        second.start();
        second.join(5000);
        assertFalse(second.isAlive());
        assertEquals(1, Torch.cams.size());
        strobe.stop();
        settle();
        assertFalse(strobe.isRunning());
        blinked(10, 20);
    }
}
