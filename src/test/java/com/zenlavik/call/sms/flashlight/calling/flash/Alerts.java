/*
 * Supplies the Robolectric phone that the alert tests share: the Torch shadow stamps each
 * flash-mode change with the uptime clock, and helpers fake the ringer, battery, clock, calls, SMS
 * and notifications. resetPhone runs before each test, drops the cached AppSettings,
 * FlashPreferences and FlashlightStrobe instances, and notes which threads already exist, so
 * threads() can pick out the strobe threads the test started. A test calls alert or a trigger,
 * settle waits for those threads, and the Torch lists give the blinks that blinked checks. stopAll
 * stops stragglers and restores the time zone.
 */
package com.zenlavik.call.sms.flashlight.calling.flash;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.google.gson.Gson;
import com.zenlavik.call.sms.flashlight.calling.flash.appinfo.AppKey;
import com.zenlavik.call.sms.flashlight.calling.flash.torch.FlashlightStrobe;
import com.zenlavik.call.sms.flashlight.calling.flash.utils.AppSettings;
import com.zenlavik.call.sms.flashlight.calling.flash.utils.FlashPreferences;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

import java.lang.reflect.Field;
import java.util.*;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Shared phone set-up for the alert tests: a camera that records the torch, and the alerts' triggers. */
@Config(shadows = Alerts.Torch.class)
public abstract class Alerts {
    /** Records each flash mode sent to a camera with Robolectric's clock, and every camera opened. */
    @Implements(Camera.class)
    public static class Torch extends ShadowCamera {
        /**
         * Static and synchronized because strobe threads append while the test thread reads; reset
         * clears them between runs.
         */
        public static final List<Long> on = Collections.synchronizedList(new ArrayList<>()), off = Collections.synchronizedList(new ArrayList<>());
        /**
         * Filled in startPreview, so offAndReleased checks only cameras that started a preview.
         */
        public static final List<Torch> cams = Collections.synchronizedList(new ArrayList<>());
        /**
         * Holds the last flash mode set on any camera; it is volatile so the test thread sees
         * writes from strobe threads.
         */
        public static volatile String mode;

        @Implementation
        protected void startPreview() { super.startPreview(); cams.add(this); }

        @Implementation
        protected void setParameters(Camera.Parameters p) {
            super.setParameters(p);
            // Any mode other than "torch", null included, is logged as an off.
            mode = p.getFlashMode();
            ("torch".equals(mode) ? on : off).add(SystemClock.uptimeMillis());
        }
    }

    protected final Application app = RuntimeEnvironment.getApplication();
    protected final TelephonyManager tm = app.getSystemService(TelephonyManager.class);
    protected AppSettings settings;
    /**
     * Holds the listeners the app registered during phone(); alert unregisters them after each
     * call so they miss later state changes.
     */
    private final List<PhoneStateListener> heard = new ArrayList<>();
    /**
     * Captured before at() replaces the JVM-wide default zone, and put back in stopAll.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private Set<Thread> before;

    @Before
    public void resetPhone() throws Exception {
        // Nulls the private static instance of both classes so the next getInstance builds a new
        // object for this test.
        for (Class<?> c : new Class<?>[] {AppSettings.class, FlashPreferences.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        FlashlightStrobe.instance = null;
        // The snapshot is taken before anything starts, so threads() counts only threads begun
        // afterwards.
        before = Thread.getAllStackTraces().keySet();
        settings = AppSettings.getInstance(app);
        reset();
    }

    @After
    public void stopAll() throws Exception {
        // Each leftover thread gets up to 50 rounds of stop and a 100 ms join, so about 5 s at
        // most.
        for (Thread t : threads())
            for (int i = 0; t.isAlive() && i < 50; i++) {
                FlashlightStrobe.instance.stop();
                t.join(100);
            }
        TimeZone.setDefault(zone);
    }

    /** Default settings, normal ringer, full battery, no torch record. */
    protected void reset() {
        app.getSharedPreferences("data1", 0).edit().clear().commit();
        ringer(AudioManager.RINGER_MODE_NORMAL);
        battery(100);
        Torch.on.clear();
        Torch.off.clear();
        Torch.cams.clear();
        Torch.mode = null;
    }

    protected void send(String action) {
        app.sendBroadcast(new Intent(action));
        // Runs the main looper until idle, so registered receivers have handled the intent on
        // return.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void battery(int percent) {
        // Sent as sticky, so a later registration for battery changes receives this intent; level
        // over a scale of 100 reads directly as the percent.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", percent).putExtra("scale", 100));
    }

    protected void ringer(int mode) {
        app.getSystemService(AudioManager.class).setRingerMode(mode);
    }

    protected void phone(int state) {
        shadowOf(tm).setCallState(state);
        send(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        // Records the listener the app registered, for alert to remove.
        heard.add(shadowOf(tm).getListener());
    }

    /** Sets the time zone so that the local time is hhmm for the next minute. */
    protected void at(int hhmm) {
        // t is the target time of day minus the present UTC time of day in ms; 2330 at 10:00 UTC
        // gives 84,600,000 − 36,000,000 = 48,600,000.
        long day = 86400000, t = (hhmm / 100 * 60 + hhmm % 100) * 60000L - System.currentTimeMillis() % day;
        // Folds the shift into [−12 h, +12 h): 48,600,000 becomes 5,400,000 − 43,200,000 =
        // −37,800,000, a −10.5 h zone, and 10:00 UTC − 10.5 h is 23:30. Adding day first keeps a
        // negative t % day non-negative.
        TimeZone.setDefault(new SimpleTimeZone((int) (((t % day) + day + day / 2) % day - day / 2), "T"));
    }

    protected void choose(String pkg) {
        // Replaces any stored choice with a JSON list holding just this package.
        app.getSharedPreferences("data1", 0).edit().putString("apps_list", new Gson().toJson(new ArrayList<>(Collections.singletonList(new AppKey("An App", pkg))))).commit();
    }

    protected NotificationService listener() {
        return Robolectric.buildService(NotificationService.class).create().bind().get();
    }

    protected void post(NotificationService service, String pkg) {
        service.onNotificationPosted(new StatusBarNotification(pkg, pkg, 1, null, 0, 0, new Notification(), Process.myUserHandle(), null, 0));
    }

    /** Runs one alert (0 call, 1 SMS, 2 chosen app's notification) to its end; returns the blinks. */
    protected int alert(int kind) throws Exception {
        if (kind == 0) {
            phone(TelephonyManager.CALL_STATE_RINGING);
            // Waits up to about 5 s for a first blink before the call goes idle, or goes on at
            // once when no strobe thread is alive.
            await(() -> !Torch.on.isEmpty() || threads().isEmpty());
            phone(TelephonyManager.CALL_STATE_IDLE);
            for (PhoneStateListener l : heard) tm.listen(l, PhoneStateListener.LISTEN_NONE);
            heard.clear();
        } else if (kind == 1) {
            send("android.provider.Telephony.SMS_RECEIVED");
        } else {
            choose("com.chosen");
            post(listener(), "com.chosen");
        }
        // Every kind ends here: all strobe threads must finish, and the count of torch-on entries
        // is the number of blinks.
        settle();
        return Torch.on.size();
    }

    /** Live strobe threads started in this test. */
    protected List<Thread> threads() {
        List<Thread> l = new ArrayList<>(Thread.getAllStackTraces().keySet());
        // Unnamed Java threads are named "Thread-N", so only such threads begun in this test
        // count.
        l.removeIf(t -> before.contains(t) || !t.getName().startsWith("Thread-"));
        return l;
    }

    protected void settle() throws InterruptedException {
        for (Thread t : threads()) t.join(5000);
        assertTrue(threads().isEmpty());
    }

    protected static void await(BooleanSupplier c) throws InterruptedException {
        // Polls once a millisecond, up to 5000 times, then fails if the condition still does not
        // hold.
        for (int i = 0; i < 5000 && !c.getAsBoolean(); i++) Thread.sleep(1);
        assertTrue(c.getAsBoolean());
    }

    /** The first blinks lasted on and off ms; the torch is off and every camera opened is released. */
    protected static void blinked(int on, int off) {
        // Uses the first on, the first off and the second on, so it needs at least two ons; on at
        // 1000, off at 1500 and on at 2000 gives blinked(500, 500).
        assertEquals(on, Torch.off.get(0) - Torch.on.get(0));
        assertEquals(off, Torch.on.get(1) - Torch.off.get(0));
        offAndReleased();
    }

    protected static void offAndReleased() {
        assertNotEquals("torch", Torch.mode);
        assertFalse(Torch.cams.isEmpty());
        for (Torch c : Torch.cams) assertTrue(c.isReleased());
    }
}
