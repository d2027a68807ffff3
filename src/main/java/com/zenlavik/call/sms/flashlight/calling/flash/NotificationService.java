/*
 * Listens for posted notifications and starts a flashlight strobe when the posting app's package
 * is in the saved app list. Flash alerts must be enabled, the battery must be above the set level,
 * and the current ringer mode must be allowed by settings. When do-not-disturb is on, the time
 * must also be outside its window. onCreate sets appContext and onBind loads settings, and
 * onNotificationPosted needs both, so it depends on that call order. Each matching notification
 * starts the strobe on a new thread.
 */
package com.zenlavik.call.sms.flashlight.calling.flash;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.IBinder;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.zenlavik.call.sms.flashlight.calling.flash.appinfo.AppKey;
import com.zenlavik.call.sms.flashlight.calling.flash.utils.AppSettings;
import com.zenlavik.call.sms.flashlight.calling.flash.torch.FlashlightStrobe;

import java.util.ArrayList;
import java.util.Calendar;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class NotificationService extends NotificationListenerService {

    public ArrayList<AppKey> notifications;
    private FlashlightStrobe flashTask;
    private AudioManager audioManager;
    private AppSettings settings;
    private Context appContext;
    private int batteryLevel;
    private boolean soundOn;
    /**
     * Reset at the start of each notification, then set once a listed app matches.
     */
    private boolean matchedApp = false;

    private String packageNameOf(StatusBarNotification notification) {
        return notification.getPackageName();
    }

    // True when the current time lies inside the do-not-disturb window (times as HHMM).
    private boolean isQuietHours() {
        boolean quietHours = false;
        int start = settings.getDndStart();
        int stop = settings.getDndStop();
        int currentTime = getCurrentTime();

        // Same-day window, with both ends inclusive: from 1300 to 1500, 1400 is quiet and 1600 is
        // not.
        if (start < stop) {
            if (currentTime > stop || currentTime < start) {
                quietHours = false;
            } else {
                quietHours = true;

            }
        } else if (start > stop) {
            // The window wraps past midnight: from 2200 to 0700, 2330 and 0600 are quiet, while
            // 1200 is below 2200 and above 700, so it is not.
            if (currentTime < start && currentTime > stop) {
                quietHours = false;
            } else {
                quietHours = true;
            }
        } else if (start == stop) {
            // Equal start and stop make only that exact minute quiet.
            if (currentTime == start) {
                quietHours = true;
            } else {
                quietHours = false;
            }
        }
        return quietHours;
    }

    // Current time of day as HHMM.
    public int getCurrentTime() {
        Calendar cal = Calendar.getInstance();
        int mins = cal.get(Calendar.HOUR_OF_DAY);

        // Hours are scaled by 100 so minutes fit in the last two digits: 14:05 gives 1405.
        mins *= 100;
        mins += cal.get(Calendar.MINUTE);

        return mins;
    }

    public int getBatteryPercent(Context context) {

        // Registering a null receiver returns the last sticky battery broadcast without
        // registering a listener.
        Intent batteryIntent = context.getApplicationContext().registerReceiver(
                null,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

        // With level 45 and scale 100, 0.45 * 100 gives 45; the cast truncates, and a missing
        // extra gives 50.
        return (level != -1 && scale != -1) ? (int) ((level / (float) scale) * 100f) : 50;
    }

    @Override
    public void onNotificationPosted(StatusBarNotification notification) {
        // Uses the settings loaded in onBind, or the ones from the previous notification, because
        // settings is refreshed only further down.
        notifications = settings.getAppsList();

        matchedApp = false;
        for (AppKey app : notifications) {
            // The match uses exact string equality between the stored label and the notification's
            // package name.
            if (app.getLabel().equals(packageNameOf(notification))) {
                matchedApp = true;
                break;
            }
        }

        // Settings and the audio manager are fetched again for each notification, so changes take
        // effect without a rebind.
        settings = AppSettings.getInstance(appContext);
        audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);

        batteryLevel = getBatteryPercent(appContext);

        // The ringer mode picks which setting allows flashing, and an unknown mode turns it off.
        switch (audioManager.getRingerMode()) {
            case AudioManager.RINGER_MODE_SILENT:
                soundOn = settings.isSilent();
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                soundOn = settings.isVibrate();
                break;
            case AudioManager.RINGER_MODE_NORMAL:
                soundOn = settings.isNormal();
                break;
            default:
                soundOn = false;
                break;
        }

        // The battery must be strictly above the threshold: at a level of 20, a battery at 20%
        // does not flash.
        if (settings.isFlashAlert() && batteryLevel > settings.getBatteryLevel() && soundOn && matchedApp) {

            // Do-not-disturb only blocks the flash while the current time is inside the quiet
            // window.
            if (!settings.isDnd() || (settings.isDnd() && !isQuietHours())) {
                flashTask = FlashlightStrobe.configure(500, 500, 5, soundOn);
                // The strobe runs off the callback thread, and overlapping notifications each
                // start their own thread.
                new Thread(flashTask).start();
            }
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification notification) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Loads settings and the app list that onNotificationPosted reads first.
        settings = AppSettings.getInstance(this);

        notifications = settings.getAppsList();
        return super.onBind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
