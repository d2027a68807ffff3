/*
 * Decides whether to strobe the camera flash for an incoming call and starts or stops that strobe.
 * On a phone-state broadcast, onReceive takes a battery reading and registers a fresh
 * CallStateListener with the TelephonyManager. When the phone rings, that listener checks the
 * user's alert settings, ringer mode, battery threshold and quiet hours before running a
 * FlashlightStrobe on its own thread. Any other call state stops the strobe and unregisters the
 * listener. The receiver's fields are shared between onReceive and the inner listener, so they
 * must be set before the listener fires.
 */
package com.zenlavik.call.sms.flashlight.calling.flash.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.zenlavik.call.sms.flashlight.calling.flash.torch.FlashlightStrobe;
import com.zenlavik.call.sms.flashlight.calling.flash.utils.AppSettings;

import java.util.Calendar;

public class CallEvent extends BroadcastReceiver {

    private FlashlightStrobe flasher;
    private AudioManager audioManager;
    private boolean shouldFlash;
    private AppSettings settings;
    private TelephonyManager manager;

    private int batteryLevel;

    /**
     * Times are HHMM integers. When start < stop the window is same-day and inclusive. When start
     * > stop it wraps midnight: with start 2200 and stop 0700, a time of 0130 matches because 130
     * <= 700. Equal values match only that single minute.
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

    /**
     * Encodes the local time as hour*100 + minute, so 14:05 becomes 1405, which puts it on the
     * same scale as the stored quiet-hour bounds.
     */
    public int getCurrentTime() {
        Calendar calendar = Calendar.getInstance();

        return calendar.get(Calendar.HOUR_OF_DAY) * 100 + calendar.get(Calendar.MINUTE);
    }

    public int getBatteryPercent(Context context) {
        // Registering a null receiver for the sticky battery broadcast just returns the last
        // battery intent. For example, level 45 on scale 50 gives 90; if either extra is missing,
        // the method returns 50.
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

        String action = intent.getAction();
        if( action.equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED) ) {

            // The battery level and manager are stored in fields here because the listener
            // registered next reads them when the call state changes.
            batteryLevel = getBatteryPercent(context);

            manager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            manager.listen(new CallStateListener(), PhoneStateListener.LISTEN_CALL_STATE);
        } else if (action.equals("android.media.VOLUME_CHANGED_ACTION")) {
            // On a volume change, stop the flasher unless it reports auto-off
            flasher = FlashlightStrobe.getInstance();

            // On a volume change, a strobe is stopped unless it reports auto-off.
            if(!flasher.isAutoOff()) {
                flasher.stop();
            }
        }
    }

    /**
     * As an inner class, it reads the receiver's settings, audioManager, batteryLevel and manager
     * and writes its flasher field.
     */
    private class CallStateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String number) {
            if(state == TelephonyManager.CALL_STATE_RINGING) {
                // The current ringer mode selects which per-mode setting decides shouldFlash; an
                // unknown mode never flashes.
                switch(audioManager.getRingerMode()) {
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

                // Every condition must hold, and the battery must be strictly above the threshold.
                // Quiet hours are only checked when DND is on.
                if(settings.isFlashAlert()&& settings.isCall()&&batteryLevel>settings.getBatteryLevel() && shouldFlash && (!settings.isDnd() || settings.isDnd() && !isInQuietHours())) {

                    // The third argument is 0 here, whereas SMSEvent passes settings.getTimes() in
                    // that position.
                    flasher = FlashlightStrobe.configure(settings.getCallOn(), settings.getCallOff(), 0, shouldFlash);
                    // The strobe runs on a new thread so that the listener callback returns at
                    // once.
                    new Thread(flasher).start();
                }
            } else {
                // flasher stays null when no strobe was started for this receiver instance, so the
                // null check prevents a crash on idle or off-hook states.
                if(flasher != null && flasher.isRunning()) {
                    flasher.stop();
                }
                // Once the call is answered or over, this listener's work is done.
                manager.listen(this, PhoneStateListener.LISTEN_NONE);
            }
        }
    }
}
