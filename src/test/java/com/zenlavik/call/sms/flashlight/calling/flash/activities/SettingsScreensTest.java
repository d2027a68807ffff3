/*
 * Runs the call-flash and SMS-flash settings screens through the same checks; the two screens
 * differ only in their own switch and preference key. One flow sets every control as a new user
 * and reads the values back from the "data1" preferences and from a reopened screen. Another
 * checks how the master, own and do-not-disturb switches enable and grey controls, and the last
 * checks when the SMS switch asks for notification access. newUser drops the cached settings
 * objects before each test.
 */
package com.zenlavik.call.sms.flashlight.calling.flash.activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenlavik.call.sms.flashlight.calling.flash.R;
import com.zenlavik.call.sms.flashlight.calling.flash.utils.AppSettings;
import com.zenlavik.call.sms.flashlight.calling.flash.utils.FlashPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowTimePickerDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.setStaticField;

/** Call-flash settings (MainActivity) and SMS-flash settings (FlashOnSmS), run the same way. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
    /**
     * Controls that only the master switch governs.
     */
    private static final int[] CONTROLS = {R.id.ivNormalMode, R.id.ivVibrateMode, R.id.ivSilentMode, R.id.ivAppSetting,
            R.id.ivDNDTitle, R.id.rlNormalMode, R.id.rlVibrateMode, R.id.rlSilentMode, R.id.rlAppSetting, R.id.rlBattery,
            R.id.tvNormalMode, R.id.tvVibrateMode, R.id.tvSilentMode, R.id.tvAppSetting, R.id.tvBattery};
    /**
     * Time rows that the do-not-disturb switch also governs.
     */
    private static final int[] DND = {R.id.rlDNDStart, R.id.rlDNDEnd, R.id.tvDNDStart, R.id.tvDNDEnd};
    /**
     * Index 0 is the screen's own switch; indexes 1 to 3 are the row and labels that it greys.
     */
    private static final int[] CALL = {R.id.ivCallOnOff, R.id.rlCallOnOff, R.id.tvCallOnOff, R.id.tvCallOnOff_2nd};
    private static final int[] SMS = {R.id.ivSMSOnOff, R.id.rlSMSOnOff, R.id.tvSMSOnOff, R.id.tvSMSOnOff_2nd};

    @Before
    public void newUser() {
        // Both private static instances are nulled so each test reads the preferences afresh.
        setStaticField(AppSettings.class, "instance", null);
        setStaticField(FlashPreferences.class, "instance", null);
    }

    private static <T extends Activity> T open(Class<? extends T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    private static void click(Activity a, int... ids) {
        for (int id : ids)
            a.findViewById(id).performClick();
    }

    private static String texts(Activity a) {
        return ((TextView) a.findViewById(R.id.tvDNDStartTime)).getText() + " "
                + ((TextView) a.findViewById(R.id.tvDNDEndTime)).getText() + " " + ((TextView) a.findViewById(R.id.tvBatteryPercent)).getText();
    }

    /** Switches enabled, rows clickable, labels not grey: live; else dead. */
    private static void assertLive(Activity a, boolean live, int... ids) {
        int grey = ContextCompat.getColor(a, R.color.lollipop_light_text_disable);
        for (int id : ids) {
            View v = a.findViewById(id);
            // CompoundButton is tested first because it is itself a TextView; views that are
            // neither fall back to being clickable.
            boolean on = v instanceof CompoundButton ? v.isEnabled()
                    : v instanceof TextView ? ((TextView) v).getCurrentTextColor() != grey : v.isClickable();
            assertEquals(a.getResources().getResourceEntryName(id), live, on);
        }
    }

    private static TimePickerDialog picker(Activity a, int row) {
        click(a, row);
        // Assumes the row click has just shown a time picker.
        return (TimePickerDialog) ShadowDialog.getLatestDialog();
    }

    /** Runs one settings screen as a new user; own = the call or SMS switch, row and labels. */
    private static void storesEveryValueAndShowsItAgain(Class<? extends Activity> screen, int[] own, String ownKey) {
        Activity a = open(screen);
        // Starting from new-user defaults, this turns the own switch and all three ringer modes
        // off, using a mix of rows and switches, and turns do-not-disturb on.
        click(a, own[0], R.id.rlNormalMode, R.id.ivVibrateMode, R.id.rlSilentMode, R.id.ivDNDTitle);
        // Sets start to 7:05 and end to 22:30, each confirmed with the positive button.
        for (int[] time : new int[][]{{R.id.rlDNDStart, 7, 5}, {R.id.rlDNDEnd, 22, 30}}) {
            TimePickerDialog picker = picker(a, time[0]);
            picker.updateTime(time[1], time[2]);
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        click(a, R.id.rlBattery);
        Dialog battery = ShadowDialog.getLatestDialog();
        ((SeekBar) battery.findViewById(R.id.battery_setting_onlength_seekbar)).setProgress(4);
        // Seek bar progress 4 is saved as 20 and shown as "20 %"; the dialog closes on OK.
        battery.findViewById(R.id.battery_setting_bt_ok).performClick();
        assertFalse(battery.isShowing());
        // Times show zero-padded as hh:mm.
        assertEquals("07:05 22:30 20 %", texts(a));
        click(a, R.id.rlAppSetting, R.id.ivAppSetting);
        // The app-setting row and its icon each start ManageAppActivity once.
        for (int i = 0; i < 2; i++)
            assertEquals(ManageAppActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The master switch goes off last, after every other value has been set.
        click(a, R.id.ivFlashOnOff);

        SharedPreferences data = a.getSharedPreferences("data1", 0);
        // Times are stored as hhmm numbers: 7:05 becomes 705 and 22:30 becomes 2230.
        assertEquals("20 705 2230 true", data.getInt("battery", 0) + " " + data.getInt("dnd_start", 0) + " "
                + data.getInt("dnd_stop", 0) + " " + data.getBoolean("dnd", false));
        // Because the default is true, each key must hold a stored false to pass; "nomal" is the
        // key as the screens write it.
        for (String key : new String[]{ownKey, "nomal", "vibrate", "silent", "flash_alert"})
            assertFalse(key, data.getBoolean(key, true));

        Activity again = open(screen);
        for (int id : new int[]{R.id.ivFlashOnOff, own[0], R.id.ivNormalMode, R.id.ivVibrateMode, R.id.ivSilentMode})
            assertFalse(((CompoundButton) again.findViewById(id)).isChecked());
        assertTrue(((CompoundButton) again.findViewById(R.id.ivDNDTitle)).isChecked());
        assertEquals("07:05 22:30 20 %", texts(again));
        click(again, R.id.ivFlashOnOff); // the pickers open at the stored times
        ShadowTimePickerDialog start = shadowOf(picker(again, R.id.rlDNDStart)), end = shadowOf(picker(again, R.id.rlDNDEnd));
        // The pickers report unpadded numbers, so 7:05 reads 7:5.
        assertEquals("7:5 22:30", start.getHourOfDay() + ":" + start.getMinute() + " " + end.getHourOfDay() + ":" + end.getMinute());

        again.onBackPressed(); // an ad is loaded: the screen leaves once it closes
        assertFalse(again.isFinishing());
        // Idling lets the ad close, and only then does the screen finish.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(again.isFinishing());
    }

    @Test
    public void callSettingsStoreEveryValueAndShowItAgain() {
        storesEveryValueAndShowsItAgain(MainActivity.class, CALL, "call");
    }

    @Test
    public void smsSettingsStoreEveryValueAndShowItAgain() {
        storesEveryValueAndShowsItAgain(FlashOnSmS.class, SMS, "sms");
    }

    @Test
    public void masterSwitchAndOwnSwitchesEnableAndGreyTheirControls() {
        for (int[] own : new int[][]{CALL, SMS}) {
            Activity a = open(own == CALL ? MainActivity.class : FlashOnSmS.class);
            // New-user state: the master and own switches are on and do-not-disturb is off, so
            // only the time rows are dead.
            assertLive(a, true, CONTROLS);
            assertLive(a, true, own);
            assertLive(a, false, DND);
            click(a, own[0], R.id.ivDNDTitle);
            // With its own switch off, the switch itself stays live but its row and labels grey;
            // turning do-not-disturb on makes the time rows live.
            assertLive(a, false, Arrays.copyOfRange(own, 1, 4));
            assertLive(a, true, DND);
            click(a, R.id.ivFlashOnOff);
            // Master off kills every group, including the own switch and the time rows.
            assertLive(a, false, CONTROLS);
            assertLive(a, false, own);
            assertLive(a, false, DND);
            click(a, R.id.ivFlashOnOff);
            // Master on again restores the state from before it went off: the own labels are still
            // grey and the time rows still live.
            assertLive(a, true, CONTROLS);
            assertLive(a, true, own[0]);
            assertLive(a, false, Arrays.copyOfRange(own, 1, 4));
            assertLive(a, true, DND);
            // Undoes both switches, bringing back the new-user state.
            click(a, own[0], R.id.ivDNDTitle);
            assertLive(a, true, own);
            assertLive(a, false, DND);
        }
    }

    @Test
    public void smsSwitchAsksForNotificationAccessOnlyWhenItIsMissing() {
        FlashOnSmS a = open(FlashOnSmS.class); // a new user has SMS on and no access: asked at once
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ((android.support.v7.app.AlertDialog) ask).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the button's handler, which starts the notification-listener settings.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", shadowOf(a).getNextStartedActivity().getAction());
        // Turning SMS off and on again asks once more, in a new dialog.
        click(a, R.id.ivSMSOnOff, R.id.ivSMSOnOff);
        assertTrue(ShadowDialog.getLatestDialog() != ask && ShadowDialog.getLatestDialog().isShowing());

        ShadowSettings.setCanDrawOverlays(true); // the overlay right plays no part
        // Clears recorded dialogs, so getLatestDialog sees only those shown after this.
        ShadowDialog.reset();
        click(a, R.id.ivSMSOnOff, R.id.ivSMSOnOff);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        ShadowDialog.reset();
        // Enables the app's own NotificationService as a listener; after that the same toggles ask
        // nothing and "sms" ends on.
        Settings.Secure.putString(a.getContentResolver(), "enabled_notification_listeners",
                a.getPackageName() + "/" + a.getPackageName() + ".NotificationService");
        click(a, R.id.ivSMSOnOff, R.id.ivSMSOnOff);
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(a.getSharedPreferences("data1", 0).getBoolean("sms", false));
    }
}
