/*
 * A settings screen that shows the flash-alert options stored in AppSettings and writes each
 * change straight back to them. onCreate loads the settings and the Google Mobile Ads banners and
 * interstitial, then initViews finds the views, fills them from the stored values and attaches the
 * two shared listeners. Row taps go through clickListener, which opens a dialog, a time picker or
 * another screen, or toggles a switch. Switch changes go through checkedChangeListener, which
 * saves the value and updates which rows can be tapped. The flashlight switch is the master
 * control: setControlsEnabled greys out and locks every other row while it is off.
 */
package com.zenlavik.call.sms.flashlight.calling.flash.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.zenlavik.call.sms.flashlight.calling.flash.R;
import com.zenlavik.call.sms.flashlight.calling.flash.dialogs.BatterySettingDialog;
import com.zenlavik.call.sms.flashlight.calling.flash.dialogs.CallSettingDialog;
import com.zenlavik.call.sms.flashlight.calling.flash.utils.AdHelper;
import com.zenlavik.call.sms.flashlight.calling.flash.utils.AppSettings;

public class MainActivity extends AppCompatActivity {
    /**
     * Set once in onCreate before initViews runs; both listeners and setControlsEnabled read it
     * without a null check.
     */
    private AppSettings settings;

    private RelativeLayout callOnOffLayout, normalModeLayout, vibrateModeLayout, silentModeLayout, appSettingLayout,
            batteryLayout, dndStartLayout, dndEndLayout;
    private LinearLayout dndSettingLayout;
    private TextView callOnOffLabel, callOnOffSecondLabel, smsOnOffLabel, smsOnOffSecondLabel;
    private TextView normalModeLabel, vibrateModeLabel, silentModeLabel, appSettingLabel;
    private TextView batteryLabel, batteryPercent, dndStartLabel, dndEndLabel;
    private TextView dndStartTime, dndEndTime;
    private SwitchCompat flashlightSwitch, callSwitch, normalModeSwitch, vibrateModeSwitch, silentModeSwitch,
        appSettingSwitch, dndSwitch;

    /**
     * Holds whichever battery or call dialog was opened last, so a second tap cannot stack another
     * dialog on top of one that is still showing.
     */
    private Dialog dialog;
    /**
     * Loaded in onCreate and reloaded on each back press; onBackPressed uses it to decide whether
     * to show an ad before finishing.
     */
    InterstitialAd interstitialAd;

    /**
     * Attached to every settings row and to the app-setting switch. Its cases either open a UI or
     * flip a switch, and flipping a switch makes checkedChangeListener save the new value.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        final MainActivity activity = MainActivity.this;

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // The row and its switch lead to the same place. The app-setting switch gets only
                // this click listener and no checked-change listener, so its checked state is
                // never saved here.
                case R.id.rlAppSetting:
                case R.id.ivAppSetting:
                    AdHelper.loadInterstitial(activity);
                    startActivity(new Intent(activity, ManageAppActivity.class));
                    break;

                case R.id.rlBattery:
                    // The battery and call dialogs share the single dialog field. While either one
                    // is showing, a tap on either row does nothing.
                    if (dialog != null && dialog.isShowing())
                        return;

                    dialog = new BatterySettingDialog(activity, android.R.style.Theme_Holo_Dialog_NoActionBar);
                    dialog.show();
                    break;

                case R.id.rlCallOnOff:
                    if (dialog != null && dialog.isShowing())
                        return;

                    dialog = new CallSettingDialog(activity, android.R.style.Theme_Holo_Dialog_NoActionBar);
                    dialog.show();
                    break;

                case R.id.rlDNDStart:
                    // The DND start time is stored as one int, hour * 100 + minute, so 2230 opens
                    // the picker at 22 (2230 / 100) and 30 (2230 % 100), in 24-hour mode.
                    int start = activity.settings.getDndStart();
                    TimePickerDialog startPicker = new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
                        @SuppressLint("DefaultLocale")
                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                            // Packs the chosen time back into the same form, so 7:05 is saved as
                            // 705 and shown as "07:05" through the zero-padded formatting.
                            activity.settings.setDndStart(hourOfDay * 100 + minute);
                            dndStartTime.setText(new StringBuilder(String.format("%02d", hourOfDay))
                                    .append(":").append(String.format("%02d", minute)).toString());
                        }
                    }, start / 100, start % 100, true);
                    startPicker.setTitle(activity.getString(R.string.start_time));
                    startPicker.show();
                    break;

                case R.id.rlDNDEnd:
                    // Stored in the same hour * 100 + minute form as the start time. For example,
                    // 630 opens the picker at 06:30.
                    int end = activity.settings.getDndStop();
                    TimePickerDialog endPicker = new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                            activity.settings.setDndStop(hourOfDay * 100 + minute);
                            dndEndTime.setText(new StringBuilder(String.format("%02d", hourOfDay))
                                    .append(":").append(String.format("%02d", minute)).toString());
                        }
                    }, end / 100, end % 100, true);
                    endPicker.setTitle(activity.getString(R.string.end_time));
                    endPicker.show();
                    break;

                // Flipping the switch fires checkedChangeListener, so tapping the row saves the
                // new value exactly as a tap on the switch would.
                case R.id.rlNormalMode:
                    if (normalModeSwitch.isChecked())
                        normalModeSwitch.setChecked(false);
                    else
                        normalModeSwitch.setChecked(true);
                    break;

                case R.id.rlVibrateMode:
                    if (vibrateModeSwitch.isChecked())
                        vibrateModeSwitch.setChecked(false);
                    else
                        vibrateModeSwitch.setChecked(true);
                    break;

                case R.id.rlSilentMode:
                    if (silentModeSwitch.isChecked())
                        silentModeSwitch.setChecked(false);
                    else
                        silentModeSwitch.setChecked(true);
                    break;

            }
        }
    };

    /**
     * Replaces the battery text exactly as given. initViews fills the same view with the stored
     * level followed by " %".
     */
    public void setBatteryPercent(String percent) {
        batteryPercent.setText(percent);
    }

    /**
     * Returns the field once it is set. Otherwise it falls back to the AppSettings instance, which
     * is the case on the first call from onCreate.
     */
    public AppSettings getSettings() {
        return (settings != null) ? settings : AppSettings.getInstance(this);
    }

    /**
     * Applies the master on/off state. The flashlightSwitch itself is never disabled here, so the
     * user can always turn everything back on.
     */
    private void setControlsEnabled(boolean enabled) {
        callSwitch.setEnabled(enabled);
        normalModeSwitch.setEnabled(enabled);
        vibrateModeSwitch.setEnabled(enabled);
        silentModeSwitch.setEnabled(enabled);
        appSettingSwitch.setEnabled(enabled);
        dndSwitch.setEnabled(enabled);

        callOnOffLayout.setClickable(enabled);
        normalModeLayout.setClickable(enabled);
        vibrateModeLayout.setClickable(enabled);
        silentModeLayout.setClickable(enabled);
        appSettingLayout.setClickable(enabled);
        batteryLayout.setClickable(enabled);
        dndStartLayout.setClickable(enabled);
        dndEndLayout.setClickable(enabled);

        // With everything enabled, the call row and the two DND rows follow their own switches
        // instead of the master. For example, if DND is stored as off, its start and end rows stay
        // untappable even with the flashlight on.
        if (enabled) {
            callOnOffLayout.setClickable(settings.isCall());
            dndStartLayout.setClickable(settings.isDnd());
            dndEndLayout.setClickable(settings.isDnd());
        }

        int normalColor = ContextCompat.getColor(this, R.color.lollipop_light_text_normal);
        int disableColor = ContextCompat.getColor(this, R.color.lollipop_light_text_disable);

        // Sets a first pass of label colours from the master flag alone. The DND labels get their
        // final colour from the clickability checks below.
        if (enabled) {
            normalModeLabel.setTextColor(normalColor);
            vibrateModeLabel.setTextColor(normalColor);
            silentModeLabel.setTextColor(normalColor);
            appSettingLabel.setTextColor(normalColor);
            batteryLabel.setTextColor(normalColor);
            dndStartLabel.setTextColor(normalColor);
            dndEndLabel.setTextColor(normalColor);
        }
        else {
            normalModeLabel.setTextColor(disableColor);
            vibrateModeLabel.setTextColor(disableColor);
            silentModeLabel.setTextColor(disableColor);
            appSettingLabel.setTextColor(disableColor);
            batteryLabel.setTextColor(disableColor);
            dndStartLabel.setTextColor(disableColor);
            dndEndLabel.setTextColor(disableColor);
        }

        // Colours are taken from the clickability just computed, so a row that is locked by its
        // own switch looks disabled even when the master is on.
        if (callOnOffLayout.isClickable()) {
            callOnOffLabel.setTextColor(normalColor);
            callOnOffSecondLabel.setTextColor(ContextCompat.getColor(this, R.color.lollipop_seekbar_text_title));
        }
        else {
            callOnOffLabel.setTextColor(disableColor);
            callOnOffSecondLabel.setTextColor(disableColor);
        }

        if (dndStartLayout.isClickable()) {
            dndStartLabel.setTextColor(normalColor);
        }
        else {
            dndStartLabel.setTextColor(disableColor);
        }

        if (dndEndLayout.isClickable()) {
            dndEndLabel.setTextColor(normalColor);
        }
        else {
            dndEndLabel.setTextColor(disableColor);
        }
    }

    /**
     * Shared by the six persisted switches. Each case saves the new state to AppSettings; the
     * flashlight, call and DND cases also change which rows can be tapped.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        final MainActivity activity = MainActivity.this;

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (buttonView.getId()) {
                // Saves the master flag first, then re-derives every control's state.
                // setControlsEnabled reads the call and DND flags from settings, so those flags
                // must already be up to date.
                case R.id.ivFlashOnOff:
                    if (isChecked) {
                        activity.settings.setFlashAlert(true);
                        activity.setControlsEnabled(true);
                    }
                    else {
                        activity.settings.setFlashAlert(false);
                        activity.setControlsEnabled(false);
                    }
                    break;

                // Locks or unlocks only the call settings row and recolours its two labels,
                // leaving the rest of the screen alone.
                case R.id.ivCallOnOff:
                    if (isChecked) {
                        activity.settings.setCall(true);
                        activity.callOnOffLayout.setClickable(true);
                        activity.callOnOffLabel.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.lollipop_light_text_normal));
                        activity.callOnOffSecondLabel.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.lollipop_seekbar_text_title));
                    }
                    else {
                        activity.settings.setCall(false);
                        activity.callOnOffLayout.setClickable(false);
                        activity.callOnOffLabel.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.lollipop_light_text_disable));
                        activity.callOnOffSecondLabel.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.lollipop_light_text_disable));
                    }
                    break;

                case R.id.ivNormalMode:
                    if (isChecked)
                        activity.settings.setNormal(true);
                    else
                        activity.settings.setNormal(false);
                    break;

                case R.id.ivVibrateMode:
                    if (isChecked)
                        activity.settings.setVibrate(true);
                    else
                        activity.settings.setVibrate(false);
                    break;

                case R.id.ivSilentMode:
                    if (isChecked)
                        activity.settings.setSilent(true);
                    else
                        activity.settings.setSilent(false);
                    break;

                // Turns both DND time rows on or off together and recolours their labels to match
                // the saved flag.
                case R.id.ivDNDTitle:
                    if (isChecked) {
                        activity.settings.setDnd(true);
                        activity.dndStartLayout.setClickable(true);
                        activity.dndEndLayout.setClickable(true);
                        activity.dndStartLabel.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.lollipop_light_text_normal));
                        activity.dndEndLabel.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.lollipop_light_text_normal));
                    }
                    else {
                        activity.settings.setDnd(false);
                        activity.dndStartLayout.setClickable(false);
                        activity.dndEndLayout.setClickable(false);
                        activity.dndStartLabel.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.lollipop_light_text_disable));
                        activity.dndEndLabel.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.lollipop_light_text_disable));
                    }
                    break;
            }
        }
    };

    /**
     * Must run after setContentView and after settings is assigned, because it looks up views and
     * reads stored values.
     */
    public void initViews() {
        /*
		find Views
         */
        callOnOffLayout = (RelativeLayout) findViewById(R.id.rlCallOnOff);
        normalModeLayout = (RelativeLayout) findViewById(R.id.rlNormalMode);
        vibrateModeLayout = (RelativeLayout) findViewById(R.id.rlVibrateMode);
        silentModeLayout = (RelativeLayout) findViewById(R.id.rlSilentMode);
        appSettingLayout = (RelativeLayout) findViewById(R.id.rlAppSetting);
        batteryLayout = (RelativeLayout) findViewById(R.id.rlBattery);
        dndStartLayout = (RelativeLayout) findViewById(R.id.rlDNDStart);
        dndEndLayout = (RelativeLayout) findViewById(R.id.rlDNDEnd);
        dndSettingLayout = (LinearLayout) findViewById(R.id.llDNDSetting);

        // labels
        callOnOffLabel = (TextView) findViewById(R.id.tvCallOnOff);
        callOnOffSecondLabel = (TextView) findViewById(R.id.tvCallOnOff_2nd);
        smsOnOffLabel = (TextView) findViewById(R.id.tvSMSOnOff);
        smsOnOffSecondLabel = (TextView) findViewById(R.id.tvSMSOnOff_2nd);
        normalModeLabel = (TextView) findViewById(R.id.tvNormalMode);
        vibrateModeLabel = (TextView) findViewById(R.id.tvVibrateMode);
        silentModeLabel = (TextView) findViewById(R.id.tvSilentMode);
        appSettingLabel = (TextView) findViewById(R.id.tvAppSetting);
        batteryLabel = (TextView) findViewById(R.id.tvBattery);
        batteryPercent = (TextView) findViewById(R.id.tvBatteryPercent);
        dndStartLabel = (TextView) findViewById(R.id.tvDNDStart);
        dndEndLabel = (TextView) findViewById(R.id.tvDNDEnd);
        dndStartTime = (TextView) findViewById(R.id.tvDNDStartTime);
        dndEndTime = (TextView) findViewById(R.id.tvDNDEndTime);

        // switches
        flashlightSwitch = (SwitchCompat) findViewById(R.id.ivFlashOnOff);
        callSwitch = (SwitchCompat) findViewById(R.id.ivCallOnOff);
        normalModeSwitch = (SwitchCompat) findViewById(R.id.ivNormalMode);
        vibrateModeSwitch = (SwitchCompat) findViewById(R.id.ivVibrateMode);
        silentModeSwitch = (SwitchCompat) findViewById(R.id.ivSilentMode);
        appSettingSwitch = (SwitchCompat) findViewById(R.id.ivAppSetting);
        dndSwitch = (SwitchCompat) findViewById(R.id.ivDNDTitle);

        /*
        set click listeners
         */
        callOnOffLayout.setOnClickListener(clickListener);
        normalModeLayout.setOnClickListener(clickListener);
        vibrateModeLayout.setOnClickListener(clickListener);
        silentModeLayout.setOnClickListener(clickListener);
        appSettingLayout.setOnClickListener(clickListener);
        batteryLayout.setOnClickListener(clickListener);
        dndStartLayout.setOnClickListener(clickListener);
        dndEndLayout.setOnClickListener(clickListener);
        appSettingSwitch.setOnClickListener(clickListener);

		/*
		restore settings
		 */
        settings.getCallOn();
        settings.getCallOff();
        settings.getSmsOn();
        settings.getSmsOff();
        settings.getTimes();

        // Shows the stored battery level followed by " %", the same text setBatteryPercent
        // replaces later.
        batteryPercent.setText(settings.getBatteryLevel() + " %");
        // Splits the stored start time as the picker does. For example, 2230 gives hour 22 and
        // minute 30, shown as "22:30".
        int start = settings.getDndStart();
        int startHr = start / 100;
        int startMin = start % 100;
        dndStartTime.setText(new StringBuilder(String.format("%02d", startHr))
        .append(":").append(String.format("%02d", startMin)).toString());
        int end = settings.getDndStop();
        int endHr = end / 100;
        int endMin = end % 100;
        dndEndTime.setText(new StringBuilder(String.format("%02d", endHr))
                .append(":").append(String.format("%02d", endMin)).toString());

        // Listeners are attached before the stored states are applied, so each setChecked below
        // that changes a switch also runs the matching case. That writes the same value back and
        // adjusts the call and DND rows.
        flashlightSwitch.setOnCheckedChangeListener(checkedChangeListener);
        callSwitch.setOnCheckedChangeListener(checkedChangeListener);
        normalModeSwitch.setOnCheckedChangeListener(checkedChangeListener);
        vibrateModeSwitch.setOnCheckedChangeListener(checkedChangeListener);
        silentModeSwitch.setOnCheckedChangeListener(checkedChangeListener);
        dndSwitch.setOnCheckedChangeListener(checkedChangeListener);

        flashlightSwitch.setChecked(settings.isFlashAlert());
        callSwitch.setChecked(settings.isCall());
        normalModeSwitch.setChecked(settings.isNormal());
        vibrateModeSwitch.setChecked(settings.isVibrate());
        silentModeSwitch.setChecked(settings.isSilent());
        dndSwitch.setChecked(settings.isDnd());
        // Reapplies the master state once every switch is set. This ends in one consistent look no
        // matter which listener calls fired along the way.
        setControlsEnabled(settings.isFlashAlert());
    }

    /**
     * Delays finishing until a loaded interstitial has been shown and closed. If no ad is ready,
     * it requests a fresh one and finishes at once.
     */
    @Override
    public void onBackPressed() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
            // The listener reloads the ad and finishes the activity only when the user dismisses
            // it, so the screen stays behind the ad until then.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    interstitialAd.loadAd(new AdRequest.Builder()
            .build());
                    finish();
                }
            });
        }
        else {
            interstitialAd.loadAd(new AdRequest.Builder().build());
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before initViews, which uses the field directly. getSettings returns the shared
        // AppSettings instance because the field is still null at this point.
        settings = getSettings();
        setContentView(R.layout.activity_setting);

        // Starts loading early so an ad may be ready by the time the user presses back.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
        interstitialAd.loadAd(new AdRequest.Builder()
                .build());

        // Each of the three banners gets its own request built with the same request agent.
        AdView adView = (AdView) findViewById(R.id.adsView);
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        adRequestBuilder.setRequestAgent("android_studio:ad_template");
        adView.loadAd(adRequestBuilder.build());

        AdView adView2 = (AdView) findViewById(R.id.adsView1);
        AdRequest.Builder adRequestBuilder2 = new AdRequest.Builder();
        adRequestBuilder2.setRequestAgent("android_studio:ad_template");
        adView2.loadAd(adRequestBuilder2.build());

        AdView adsView3 = (AdView) findViewById(R.id.adsView3);
        AdRequest.Builder adRequestBuilder3 = new AdRequest.Builder();
        adRequestBuilder3.setRequestAgent("android_studio:ad_template");
        adsView3.loadAd(adRequestBuilder3.build());
        // Runs last, after the layout is set and the ads have started loading, so every view it
        // looks up already exists.
        initViews();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }
}
