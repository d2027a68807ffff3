/*
 * Calls FlashlightStrobe directly. A positive count blinks that many times and returns, a count of
 * -1 blinks none, and 0 blinks until stop(). Four threads running one strobe together must end
 * with a single entry in threads() and one in Torch.cams.
 */
package com.zenlavik.call.sms.flashlight.calling.flash.torch;

import com.zenlavik.call.sms.flashlight.calling.flash.Alerts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class FlashlightStrobeTest extends Alerts {
    @Test
    public void aCountBlinksThatOftenANegativeOneNoneAndTheTorchEndsOff() {
        // run() on the test thread returns only after its three blinks, so the count can be
        // checked with no waiting.
        FlashlightStrobe.configure(10, 20, 3, true).run();
        assertEquals(3, Torch.on.size());
        blinked(10, 20);
        reset();
        FlashlightStrobe.configure(10, 20, -1, true).run();
        assertEquals(0, Torch.on.size());
        offAndReleased();
    }

    @Test
    public void zeroBlinksUntilStopAndRunsStartedTogetherRunOneLoop() throws Exception {
        FlashlightStrobe strobe = FlashlightStrobe.configure(10, 20, 0, true);
        // The latch releases all four threads at once so that their run() calls overlap.
        CountDownLatch go = new CountDownLatch(1);
        for (int i = 0; i < 4; i++)
            new Thread(() -> {
                try { go.await(); } catch (InterruptedException e) { }
                strobe.run();
            }).start();
        go.countDown();
        await(() -> Torch.on.size() > 5 && threads().size() == 1);
        assertEquals(1, Torch.cams.size());
        strobe.stop();
        settle();
        assertFalse(strobe.isRunning());
        blinked(10, 20);
    }
}
