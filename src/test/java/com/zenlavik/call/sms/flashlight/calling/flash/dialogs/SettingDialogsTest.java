/*
 * Opens the battery, call blink and SMS blink dialogs by clicking rows on MainActivity or
 * FlashOnSmS, moves their bars and presses their buttons, then reads back what was saved in the
 * data1 preferences. The helpers share the screen and dialog fields: open sets both, and view,
 * show, slide and press act on the dialog opened last. Static instances are nulled before each
 * test, and a strobe still running is stopped after it. The bar values seen here fit ms = 50 + 50
 * × progress, SMS times = progress + 1 and battery percent = 5 × progress.
 */
package com.zenlavik.call.sms.flashlight.calling.flash.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenlavik.call.sms.flashlight.calling.flash.R;
import com.zenlavik.call.sms.flashlight.calling.flash.activities.FlashOnSmS;
import com.zenlavik.call.sms.flashlight.calling.flash.activities.MainActivity;
import com.zenlavik.call.sms.flashlight.calling.flash.torch.FlashlightStrobe;
import com.zenlavik.call.sms.flashlight.calling.flash.utils.AppSettings;
import com.zenlavik.call.sms.flashlight.calling.flash.utils.FlashPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;
import static org.robolectric.util.ReflectionHelpers.setStaticField;

/** Battery, call blink and SMS blink dialogs, opened from their settings rows. */
@RunWith(RobolectricTestRunner.class)
public class SettingDialogsTest {
    private final SharedPreferences data = RuntimeEnvironment.getApplication().getSharedPreferences("data1", 0);
    private Activity screen;
    private Dialog dialog;

    @Before
    public void newUser() {
        // Reflection nulls the private static instance fields so a test does not start with
        // objects cached by the previous one.
        setStaticField(AppSettings.class, "instance", null);
        setStaticField(FlashPreferences.class, "instance", null);
        FlashlightStrobe.instance = null;
    }

    @After
    public void stopStrobe() {
        // A strobe started by a Test press can still be running when an assertion fails; stopping
        // it here keeps it from outliving the test.
        if (FlashlightStrobe.instance != null)
            FlashlightStrobe.instance.stop();
    }

    /**
     * A null class reuses the screen from the previous open, so the same activity's dialog can be
     * opened again; otherwise a new activity is built and set up first.
     */
    private void open(Class<? extends Activity> settings, int row) {
        if (settings != null)
            screen = Robolectric.buildActivity(settings).setup().get();
        screen.findViewById(row).performClick();
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
    }

    /** The view named kind + "_setting_" + name in the dialog. */
    private <T> T view(String kind, String name) {
        return (T) dialog.findViewById(screen.getResources().getIdentifier(kind + "_setting_" + name, "id", screen.getPackageName()));
    }

    /** Seek bars' progress and labels' texts, by name. */
    private String show(String kind, String... names) {
        String all = "";
        for (String name : names) {
            Object v = view(kind, name);
            // A SeekBar contributes its progress and any other view is read as a TextView's text;
            // for example, onlength_seekbar followed by onlength_count gives "9 500 ms".
            all += (v instanceof SeekBar ? ((SeekBar) v).getProgress() : ((TextView) v).getText()) + " ";
        }
        return all.trim();
    }

    private void slide(String kind, String bar, int progress) {
        ((SeekBar) view(kind, bar + "_seekbar")).setProgress(progress);
    }

    private void press(String kind, String button) {
        ((TextView) view(kind, "bt_" + button)).performClick();
    }

    /**
     * Polls every 10 ms, up to 500 times (about five seconds), until a strobe instance exists and
     * reports running, because it may start only after the click has returned.
     */
    private static FlashlightStrobe running() throws InterruptedException {
        for (int i = 0; i < 500 && !(FlashlightStrobe.instance != null && FlashlightStrobe.instance.isRunning()); i++)
            Thread.sleep(10);
        assertTrue(FlashlightStrobe.instance.isRunning());
        return FlashlightStrobe.instance;
    }

    /** Runs the call or SMS blink dialog: labels, Test and its stops, Cancel; leaves it open with new values. */
    private void blink(Class<? extends Activity> settings, int row, String kind) throws InterruptedException {
        open(settings, row);
        // With nothing saved, both bars open at 9, shown as 500 ms, since 50 + 50 × 9 = 500.
        assertEquals("9 9 500 ms 500 ms", show(kind, "onlength_seekbar", "offlength_seekbar", "onlength_count", "offlength_count"));
        slide(kind, "onlength", 3);
        slide(kind, "offlength", 7);
        // Progress 3 gives 50 + 50 × 3 = 200 ms, and progress 7 gives 400 ms.
        assertEquals("200 ms 400 ms", show(kind, "onlength_count", "offlength_count"));
        press(kind, "test");
        FlashlightStrobe strobe = running();
        // While the test runs, the button reads Stop and the strobe holds the dialog's 200 and 400
        // ms.
        assertEquals("Stop 200 400", show(kind, "bt_test") + " " + getField(strobe, "onDuration") + " " + getField(strobe, "offDuration"));
        slide(kind, "onlength", 0); // the running test follows the bar
        assertEquals(50, (int) getField(strobe, "onDuration"));
        press(kind, "test");
        assertFalse(strobe.isRunning());
        assertEquals("Test", show(kind, "bt_test"));
        Thread.sleep(20); // the stopped loop ends
        press(kind, "test");
        running();
        press(kind, "cancel"); // closing stops the test and saves nothing
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing() || strobe.isRunning());
        // Reading 500 with 500 as the fallback shows that the 200 and 400 ms chosen above were not
        // stored.
        assertEquals("500 500", data.getInt(kind + "_on", 500) + " " + data.getInt(kind + "_off", 500));
        // Reopens on the same screen and moves the bars again, leaving the dialog open for the
        // caller's own presses.
        open(null, row);
        slide(kind, "onlength", 3);
        slide(kind, "offlength", 7);
    }

    @Test
    public void dialogsShowTheirStepsTestTheStrobeAndSaveOnOk() throws InterruptedException {
        blink(MainActivity.class, R.id.rlCallOnOff, "call");
        press("call", "ok");
        assertFalse(dialog.isShowing());
        // OK stores the bars' 200 and 400 ms under call_on and call_off.
        assertEquals("200 400", data.getInt("call_on", 0) + " " + data.getInt("call_off", 0));

        blink(FlashOnSmS.class, R.id.rlSMSOnOff, "sms");
        slide("sms", "times", 4);
        // Progress 4 reads 5 time(s), and that value is what OK saves under times.
        assertEquals("5 time(s)", show("sms", "times_count"));
        press("sms", "ok");
        assertFalse(dialog.isShowing());
        assertEquals("200 400 5", data.getInt("sms_on", 0) + " " + data.getInt("sms_off", 0) + " " + data.getInt("times", 0));
    }

    @Test
    public void barsOpenAtTheStoredValuesInTheirSteps() {
        data.edit().putInt("battery", 17).putInt("call_on", 250).putInt("call_off", 1000)
                .putInt("sms_on", 50).putInt("sms_off", 300).putInt("times", 10).commit();
        for (Class<? extends Activity> settings : new Class[]{MainActivity.class, FlashOnSmS.class}) {
            open(settings, R.id.rlBattery);
            // A stored 17 puts the bar on step 3 (17 / 5 = 3.4), while the label keeps the stored
            // 17 %.
            assertEquals("3 17 %", show("battery", "onlength_seekbar", "onlength_count"));
            slide("battery", "onlength", 20);
            assertEquals("100 %", show("battery", "onlength_count"));
            press("battery", "cancel"); // closes, saves nothing
            assertFalse(dialog.isShowing());
            // After Cancel, both the stored value and the screen's percent label still read 17.
            assertEquals("17 17 %", data.getInt("battery", 0) + " " + ((TextView) screen.findViewById(R.id.tvBatteryPercent)).getText());
        }
        open(MainActivity.class, R.id.rlCallOnOff);
        // Stored 250 and 1000 ms open at (250 − 50) / 50 = 4 and (1000 − 50) / 50 = 19.
        assertEquals("4 19 250 ms 1000 ms", show("call", "onlength_seekbar", "offlength_seekbar", "onlength_count", "offlength_count"));
        open(FlashOnSmS.class, R.id.rlSMSOnOff);
        // Stored 50 and 300 ms open at 0 and 5, and ten stored times open the times bar at 9.
        assertEquals("0 5 9 50 ms 300 ms 10 time(s)", show("sms", "onlength_seekbar", "offlength_seekbar", "times_seekbar",
                "onlength_count", "offlength_count", "times_count"));
    }
}
