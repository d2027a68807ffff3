/*
 * Provides a single shared reader and writer for the app's alert settings, stored in the "data1"
 * shared preferences file. Getters return fixed defaults for keys that are absent, and each setter
 * commits immediately through one editor. Both the call and SMS receivers read their gates from
 * here: master and per-event switches, per-ringer-mode switches, a battery threshold, quiet-hour
 * bounds and flash timings.
 */
package com.zenlavik.call.sms.flashlight.calling.flash.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenlavik.call.sms.flashlight.calling.flash.appinfo.AppKey;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class AppSettings {

    /**
     * The first context passed to getInstance determines the preferences object; later contexts
     * are ignored.
     */
    private static AppSettings instance;

    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    @SuppressLint({ "CommitPrefEdits", "WrongConstant" })
    private AppSettings(Context context) {
        // FlashPreferences opens the same "data1" file, so a key written through either class is
        // visible to the other.
        prefs = context.getSharedPreferences("data1",
                Context.MODE_MULTI_PROCESS);

        // One editor is reused by every setter; commit() writes synchronously and returns only
        // after the write.
        editor = prefs.edit();
    }

    public static AppSettings getInstance(Context context) {
        if (instance == null)
            instance = new AppSettings(context);
        return instance;
    }

    /**
     * Parses the JSON stored under "apps_list" with Gson into AppKey objects, and returns an empty
     * list when the key is absent.
     */
    public ArrayList getAppsList(){
        ArrayList<AppKey> appKeyList = new ArrayList<AppKey>();

        Type type = new TypeToken<ArrayList<AppKey>>() {
        }.getType();
        String jsonData = prefs.getString("apps_list", null);
        if (jsonData!=null){
            appKeyList = new Gson().fromJson(jsonData, type);
        }

        return appKeyList;
    }



    /**
     * Default 0. The receivers flash only when the battery percent is strictly greater than this
     * value.
     */
    public int getBatteryLevel() {
        return prefs.getInt("battery", 0);
    }
    public void setBatteryLevel(int batteryLevel) {
        editor.putInt("battery", batteryLevel);
        editor.commit();
    }

    /**
     * HHMM integer. With both bounds at their default of 0, quiet hours cover only 00:00 when DND
     * is enabled.
     */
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
     * This class has no setters for sms_on, sms_off or times; those keys are written through
     * FlashPreferences.
     */
    public int getSmsOn() {
        return prefs.getInt("sms_on", 500);
    }

    public int getSmsOff() {
        return prefs.getInt("sms_off", 500);
    }

    public int getCallOn() {
        return prefs.getInt("call_on", 500);
    }
    public void setCallOn(int callOn) {
        editor.putInt("call_on", callOn);
        editor.commit();
    }

    public int getCallOff() {
        return prefs.getInt("call_off", 500);
    }
    public void setCallOff(int callOff) {
        editor.putInt("call_off", callOff);
        editor.commit();
    }

    /**
     * Default 3; SMSEvent passes it straight to FlashlightStrobe.configure.
     */
    public int getTimes() {
        return prefs.getInt("times", 3);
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
        // The key is "nomal", exactly as written, and must match the key FlashPreferences uses for
        // the same flag.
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

    public boolean isCall() {
        return prefs.getBoolean("call", true);
    }
    public void setCall(boolean call) {
        editor.putBoolean("call", call);
        editor.commit();
    }

    public boolean isDnd() {
        // Defaults to false, so the quiet-hour window is ignored until DND is switched on.
        return prefs.getBoolean("dnd", false);
    }
    public void setDnd(boolean dnd) {
        editor.putBoolean("dnd", dnd);
        editor.commit();
    }

}
