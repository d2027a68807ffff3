/*
 * Flashes the camera light once for each received broadcast, as long as the user's settings allow
 * it. onReceive loads the settings, reads the battery and ringer mode, applies the same battery,
 * mode and quiet-hours gates as the call receiver, and then runs a FlashlightStrobe configured
 * with the SMS on/off values and the stored repeat count on a new thread. Unlike CallEvent, it
 * does not look at the intent's action.
 */
package com.zenlavik.call.sms.flashlight.calling.flash.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.BatteryManager;

import com.zenlavik.call.sms.flashlight.calling.flash.torch.FlashlightStrobe;
import com.zenlavik.call.sms.flashlight.calling.flash.utils.AppSettings;

import java.util.Calendar;

public class SMSEvent extends BroadcastReceiver {

    private FlashlightStrobe flasher;
    private AudioManager audioManager;
    private boolean shouldFlash;

    private int batteryLevel;

    private AppSettings settings;

    /**
     * Compares HHMM integers, and a window with start > stop wraps past midnight. For example,
     * with start 2300 and stop 0600, a time of 0015 is inside the window.
     */
    private boolean isInQuietHours() {
        boolean result = false;
        int startTime = settings.getDndStart();
        int stopTime = settings.getDndStop();
        int currentTime = getCurrentTime();

        if (startTime < stopTime) {
            result = currentTime <= stopTime && currentTime >= startTime;
        } else if (startTime > stopTime) {
            result = currentTime >= startTime || currentTime <= stopTime;
        } else {
            // Equal start and stop times
            result = currentTime == startTime;
        }

        return result;
    }

    public int getCurrentTime() {
        Calendar calendar = Calendar.getInstance();

        return calendar.get(Calendar.HOUR_OF_DAY) * 100 + calendar.get(Calendar.MINUTE);
    }

    /**
     * The null-receiver registration reads the sticky battery intent. If it has no level or scale
     * extra, the method falls back to 50.
     */
    public int getBatteryPercent(Context context) {
        Intent batteryIntent = context.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int rawLevel = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        int level = -1;
        if (rawLevel != -1 && scale != -1) {
            level = (int) ((rawLevel / (float) scale) * 100);
        } else {
            // set level to default
            level=50;
        }
        return level;
    }


    @Override
    public void onReceive(Context context, Intent intent) {

        settings = AppSettings.getInstance(context);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        // Get battery level
        batteryLevel = getBatteryPercent(context);

        // Normal, Silent, Vibrate check
        switch(audioManager.getRingerMode()) {
            // The ringer mode picks the matching per-mode setting; any other mode leaves
            // shouldFlash false.
            case AudioManager.RINGER_MODE_NORMAL:
                shouldFlash = settings.isNormal();
                break;

            case AudioManager.RINGER_MODE_SILENT:
                shouldFlash = settings.isSilent();
                break;

            case AudioManager.RINGER_MODE_VIBRATE:
                shouldFlash = settings.isVibrate();
                break;
            default:
                shouldFlash = false;
        }

        // The battery must exceed the threshold strictly, so with the default threshold of 0 only
        // a 0% reading blocks the flash.
        if(settings.isFlashAlert()&& settings.isSms()&&batteryLevel>settings.getBatteryLevel() && shouldFlash&& (!settings.isDnd() || settings.isDnd() && !isInQuietHours())) {
            // settings.getTimes() is passed as the third argument, where the call path passes 0.
            flasher = FlashlightStrobe.configure(settings.getSmsOn(), settings.getSmsOff(), settings.getTimes(), shouldFlash);
            new Thread(flasher).start();
        }

    }
}
