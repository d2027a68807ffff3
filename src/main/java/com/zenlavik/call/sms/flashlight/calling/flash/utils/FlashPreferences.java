/*
 * Offers a second singleton over the same "data1" preferences file, with setters for the SMS
 * timings and repeat count that AppSettings lacks. initDefaults stages each key's default without
 * committing it, and syncSettings commits those staged puts. loadSettings re-reads the file into
 * prefs, while the editor created in the constructor stays in use. Key names and defaults match
 * AppSettings, so both classes resolve any key to the same value.
 */
package com.zenlavik.call.sms.flashlight.calling.flash.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class FlashPreferences {

    /**
     * Lazily created on the first getInstance call, and later contexts are ignored.
     */
    private static FlashPreferences instance;

    private Context context;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    @SuppressLint({ "CommitPrefEdits", "WrongConstant" })
    private FlashPreferences(Context context) {
        // The application context is stored so that loadSettings can reopen the file without
        // holding on to an activity.
        this.context = context.getApplicationContext();
        prefs = context.getSharedPreferences("data1",
                Context.MODE_MULTI_PROCESS);

        // This editor is created once here; loadSettings replaces only prefs, not the editor.
        editor = prefs.edit();
    }

    public static FlashPreferences getInstance(Context context) {
        if (instance == null)
            instance = new FlashPreferences(context);
        return instance;
    }

    /**
     * Puts each key's default where the file holds none; syncSettings commits them.
     */
    public void initDefaults() {
        // Each getter returns its own default while the key is absent, so the default is what gets
        // put. call_on, call_off and call are not seeded here.
        if (!prefs.contains("battery")) editor.putInt("battery", getBatteryLevel());
        if (!prefs.contains("dnd_start")) editor.putInt("dnd_start", getDndStart());
        if (!prefs.contains("dnd_stop")) editor.putInt("dnd_stop", getDndStop());
        if (!prefs.contains("sms_on")) editor.putInt("sms_on", getSmsOn());
        if (!prefs.contains("sms_off")) editor.putInt("sms_off", getSmsOff());
        if (!prefs.contains("times")) editor.putInt("times", getTimes());
        if (!prefs.contains("vibrate")) editor.putBoolean("vibrate", isVibrate());
        if (!prefs.contains("silent")) editor.putBoolean("silent", isSilent());
        if (!prefs.contains("nomal")) editor.putBoolean("nomal", isNormal());
        if (!prefs.contains("sms")) editor.putBoolean("sms", isSms());
        if (!prefs.contains("flash_alert")) editor.putBoolean("flash_alert", isFlashAlert());
        if (!prefs.contains("dnd")) editor.putBoolean("dnd", isDnd());
    }

    /**
     * Reads the "data1" file afresh, so values written by another process are seen.
     */
    @SuppressLint("WrongConstant")
    public void loadSettings() {
        prefs = context.getSharedPreferences("data1", Context.MODE_MULTI_PROCESS);
    }

    public void syncSettings() {
        // Needed only for puts that have not been committed yet, such as those from initDefaults,
        // because every setter already commits.
        editor.commit();
    }

    public int getBatteryLevel() {
        return prefs.getInt("battery", 0);
    }
    public void setBatteryLevel(int batteryLevel) {
        editor.putInt("battery", batteryLevel);
        editor.commit();
    }

    public int getDndStart() {
        return prefs.getInt("dnd_start", 0);
    }
    public void setDndStart(int dndStart) {
        editor.putInt("dnd_start", dndStart);
        editor.commit();
    }

    public int getDndStop() {
        return prefs.getInt("dnd_stop", 0);
    }
    public void setDndStop(int dndStop) {
        editor.putInt("dnd_stop", dndStop);
        editor.commit();
    }

    /**
     * Default 500, the same as AppSettings.getSmsOn, which SMSEvent reads as the strobe's on
     * value.
     */
    public int getSmsOn() {
        return prefs.getInt("sms_on", 500);
    }
    public void setSmsOn(int smsOn) {
        editor.putInt("sms_on", smsOn);
        editor.commit();
    }

    public int getSmsOff() {
        return prefs.getInt("sms_off", 500);
    }
    public void setSmsOff(int smsOff) {
        editor.putInt("sms_off", smsOff);
        editor.commit();
    }

    public int getTimes() {
        return prefs.getInt("times", 3);
    }
    /**
     * Writes the "times" key that SMSEvent reads through AppSettings.getTimes as the strobe's
     * third argument.
     */
    public void setTimes(int times) {
        editor.putInt("times", times);
        editor.commit();
    }

    public boolean isVibrate() {
        return prefs.getBoolean("vibrate", true);
    }
    public void setVibrate(boolean vibrate) {
        editor.putBoolean("vibrate", vibrate);
        editor.commit();
    }

    public boolean isSilent() {
        return prefs.getBoolean("silent", true);
    }
    public void setSilent(boolean silent) {
        editor.putBoolean("silent", silent);
        editor.commit();
    }

    public boolean isNormal() {
        return prefs.getBoolean("nomal", true);
    }
    public void setNormal(boolean normal) {
        editor.putBoolean("nomal", normal);
        editor.commit();
    }

    public boolean isSms() {
        return prefs.getBoolean("sms", true);
    }
    public void setSms(boolean sms) {
        editor.putBoolean("sms", sms);
        editor.commit();
    }

    public boolean isFlashAlert() {
        return prefs.getBoolean("flash_alert", true);
    }
    public void setFlashAlert(boolean flashAlert) {
        editor.putBoolean("flash_alert", flashAlert);
        editor.commit();
    }

    /**
     * Writes the "call" key that AppSettings.isCall reads; this class has no matching getter.
     */
    public void setCall(boolean call) {
        editor.putBoolean("call", call);
        editor.commit();
    }

    /**
     * Defaults to false, so quiet hours do not apply until this key is set to true.
     */
    public boolean isDnd() {
        return prefs.getBoolean("dnd", false);

    }
    public void setDnd(boolean dnd) {
        editor.putBoolean("dnd", dnd);
        editor.commit();
    }

}
