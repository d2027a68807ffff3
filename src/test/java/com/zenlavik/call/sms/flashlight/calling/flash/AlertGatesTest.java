/*
 * Runs each alert kind through the shared Alerts helpers under every setting that can stop it, and
 * checks only whether the torch lit at all. Then it checks the do-not-disturb window by moving the
 * local clock with at().
 */
package com.zenlavik.call.sms.flashlight.calling.flash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static android.media.AudioManager.RINGER_MODE_NORMAL;
import static android.media.AudioManager.RINGER_MODE_SILENT;
import static android.media.AudioManager.RINGER_MODE_VIBRATE;
import static org.junit.Assert.assertEquals;

/** Call (0), SMS (1) and notification (2) alerts under each setting that may block them. */
@RunWith(RobolectricTestRunner.class)
public class AlertGatesTest extends Alerts {
    @Test
    public void eachSettingBlocksEachAlert() throws Exception {
        // Index 0 is the default baseline, and each other entry changes one setting after reset.
        // The ringer entries first put the phone in the mode they then switch off, and the battery
        // entry sets both the threshold and the level to 50.
        Runnable[] gates = {
                () -> {},
                () -> settings.setFlashAlert(false),
                () -> settings.setCall(false),
                () -> settings.setSms(false),
                () -> { ringer(RINGER_MODE_NORMAL); settings.setNormal(false); },
                () -> { ringer(RINGER_MODE_SILENT); settings.setSilent(false); },
                () -> { ringer(RINGER_MODE_VIBRATE); settings.setVibrate(false); },
                () -> { settings.setBatteryLevel(50); battery(50); },
                () -> { settings.setDnd(true); settings.setDndStart(0); settings.setDndStop(2359); },
        };
        for (int kind = 0; kind < 3; kind++)
            for (int g = 0; g < gates.length; g++) {
                reset();
                gates[g].run();
                // && binds before ||, so the baseline flashes for every kind, the call switch
                // spares SMS and notifications, and the SMS switch spares calls and notifications.
                // For example, kind 2 with gate 3 expects a flash, and every other gate blocks all
                // three kinds.
                boolean flashes = g == 0 || g == 2 && kind != 0 || g == 3 && kind != 1;
                assertEquals("alert " + kind + " gate " + g, flashes, alert(kind) > 0);
            }
    }

    @Test
    public void doNotDisturbHoldsFromStartToStopInclusiveWrapsMidnightAndEqualBoundsAreOneMinute() throws Exception {
        // Times are hhmm; the 2200 to 700 window covers 2330 and 630 across midnight, while 2159
        // and 701 fall outside it and flash.
        int[][] cases = { // start, stop, now, flashes
                {900, 1700, 900, 0}, {900, 1700, 1700, 0}, {900, 1700, 859, 1}, {900, 1700, 1701, 1},
                {2200, 700, 2330, 0}, {2200, 700, 630, 0}, {2200, 700, 2159, 1}, {2200, 700, 701, 1},
                {1200, 1200, 1200, 0}, {1200, 1200, 1201, 1}, {1200, 1200, 1159, 1}};
        for (int kind = 0; kind < 3; kind++)
            for (int[] c : cases) {
                reset();
                settings.setDnd(true);
                settings.setDndStart(c[0]);
                settings.setDndStop(c[1]);
                at(c[2]);
                assertEquals("alert " + kind + " at " + c[2], c[3] == 1, alert(kind) > 0);
            }
    }
}
