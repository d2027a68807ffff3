/*
 * Runs the settings screen for flash alerts, where each switch is stored as a boolean in
 * FlashPreferences and each row tap toggles its switch or opens a dialog or another screen.
 * onCreate fetches the preferences and inflates the layout before bindViews, which reads stored
 * values, attaches listeners and only then calls setChecked, so restored values run through the
 * same listener code as user taps. The flash switch is a master control: setControlsEnabled
 * enables or greys every dependent row, but SMS and DND rows stay tied to their own stored flags.
 * Do-not-disturb times are stored as integers of the form hour*100+minute. An interstitial ad is
 * loaded up front and shown when the user leaves with Back.
 */
package com.zenlavik.call.sms.flashlight.calling.flash.activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.zenlavik.call.sms.flashlight.calling.flash.R;
import com.zenlavik.call.sms.flashlight.calling.flash.utils.AdHelper;
import com.zenlavik.call.sms.flashlight.calling.flash.utils.FlashPreferences;
import com.zenlavik.call.sms.flashlight.calling.flash.dialogs.SmsSettingDialog;

public class FlashOnSmS extends AppCompatActivity {

    /**
     * Matched in onActivityResult to tell the overlay-permission result apart from any other
     * request; being public and static, other code can read it when starting that request.
     */
    public static int overlayRequestCode = 5469;
    /**
     * Assigned in onCreate before bindViews runs; both listeners and setControlsEnabled read or
     * write settings through it, so it must be set before any view event can fire.
     */
    private FlashPreferences preferences;
    /**
     * Read only by the call-switch branch of checkedChangeListener.
     */
    private RelativeLayout callLayout;

    private SwitchCompat flashSwitch;
    private SwitchCompat dndSwitch;
    private SwitchCompat appSettingSwitch;
    private SwitchCompat silentModeSwitch;
    private SwitchCompat vibrateModeSwitch;
    private SwitchCompat normalModeSwitch;
    private SwitchCompat smsSwitch;
    private TextView callSubtitle;
    private TextView smsTitle;
    private TextView smsSubtitle;
    private TextView normalModeTitle;
    private TextView vibrateModeTitle;
    private TextView silentModeTitle;
    private TextView appSettingTitle;
    private TextView batteryTitle;
    private TextView batteryPercentText;
    private TextView dndStartTitle;
    private TextView dndEndTitle;
    private TextView dndStartTimeText;
    private TextView dndEndTimeText;
    private TextView callTitle;
    private LinearLayout dndSettingLayout;
    private RelativeLayout smsLayout;
    private RelativeLayout normalModeLayout;
    private RelativeLayout vibrateModeLayout;
    private RelativeLayout silentModeLayout;
    private RelativeLayout appSettingLayout;
    private RelativeLayout batteryLayout;
    private RelativeLayout dndStartLayout;
    private RelativeLayout dndEndLayout;

    /**
     * Holds the SMS or battery dialog most recently opened, so a second tap while it is still
     * showing does not stack another dialog on top.
     */
    private Dialog activeDialog;

    /**
     * Loaded in onCreate and shown in onBackPressed; it is reloaded after each show or missed
     * show.
     */
    InterstitialAd interstitialAd;
    AdView bannerAdView, bannerAdView2, bannerAdView3;


    /**
     * Routes row taps by view id. The mode rows do not write preferences themselves: they flip
     * their switch, and checkedChangeListener then saves the new value, so stored state and the
     * switch cannot drift apart.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        private FlashOnSmS activity = FlashOnSmS.this;

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rlSMSOnOff:
                    // A null dialog or one that has been dismissed lets a new one open; a dialog
                    // still on screen blocks the tap.
                    if (activeDialog == null || !activeDialog.isShowing()) {
                        activeDialog = new SmsSettingDialog(activity, android.R.style.Theme_Holo_Dialog_NoActionBar);
                        activeDialog.show();
                    }
                    break;
                case R.id.rlNormalMode:
                    if (activity.normalModeSwitch.isChecked()) {
                        activity.normalModeSwitch.setChecked(false);
                    } else {
                        activity.normalModeSwitch.setChecked(true);
                    }
                    break;
                case R.id.rlVibrateMode:
                    if (activity.vibrateModeSwitch.isChecked()) {
                        activity.vibrateModeSwitch.setChecked(false);
                    } else {
                        activity.vibrateModeSwitch.setChecked(true);
                    }
                    break;
                case R.id.rlSilentMode:
                    if (activity.silentModeSwitch.isChecked()) {
                        activity.silentModeSwitch.setChecked(false);
                    } else {
                        activity.silentModeSwitch.setChecked(true);
                    }
                    break;
                // The app-setting switch is wired as a click target, not a checked-change target,
                // so tapping the switch or its row both open ManageAppActivity instead of toggling
                // a stored flag.
                case R.id.ivAppSetting:
                case R.id.rlAppSetting:
                    AdHelper.loadInterstitial(FlashOnSmS.this);
                    activity.startActivity(new Intent(activity, ManageAppActivity.class));
                    break;
                case R.id.rlBattery:
                    if (activeDialog == null || !activeDialog.isShowing()) {
                        activity.activeDialog = new BatterySettingDialog(activity, android.R.style.Theme_Holo_Dialog_NoActionBar);
                        activity.activeDialog.show();
                    }
                    break;
                case R.id.rlDNDStart: {
                    // The stored value packs hour and minute as hour*100+minute; for 2230 the
                    // picker opens at 22 (2230/100) and 30 (2230%100).
                    int currentTime = activity.preferences.getDndStart();
                    TimePickerDialog timePickerDialog = new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        @SuppressLint("DefaultLocale")
                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                            // Re-encodes the picked time the same way and shows it zero-padded:
                            // 7:05 is saved as 705 and displayed "07:05".
                            activity.preferences.setDndStart(hourOfDay * 100 + minute);
                            activity.dndStartTimeText.setText(String.format("%02d", hourOfDay) + ":" + String.format("%02d", minute));
                        }
                    }, currentTime / 100, currentTime % 100, true);
                    timePickerDialog.setTitle(activity.getString(R.string.start_time));
                    timePickerDialog.show();
                }
                break;
                case R.id.rlDNDEnd: {
                    // Same hour*100+minute decoding as the start time, applied to the stored stop
                    // time.
                    int currentTime = activity.preferences.getDndStop();
                    TimePickerDialog timePickerDialog = new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                            activity.preferences.setDndStop(hourOfDay * 100 + minute);
                            activity.dndEndTimeText.setText(String.format("%02d", hourOfDay) + ":" + String.format("%02d", minute));
                        }
                    }, currentTime / 100, currentTime % 100, true);
                    timePickerDialog.setTitle(activity.getString(R.string.end_time));
                    timePickerDialog.show();
                }
                break;
                default:
                    break;
            }
        }
    };
    /**
     * Persists each switch's new state; the call, SMS and DND branches also enable or grey the
     * rows that depend on them, and the flash branch hands all dependent rows to
     * setControlsEnabled.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        private FlashOnSmS activity = FlashOnSmS.this;

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (buttonView.getId()) {
                case R.id.ivCallOnOff:
                    if (isChecked) {
                        activity.preferences.setCall(true);
                        activity.callLayout.setClickable(true);
                        activity.callTitle.setTextColor(ContextCompat.getColor(FlashOnSmS.this, R.color.lollipop_light_text_normal));
                        activity.callSubtitle.setTextColor(ContextCompat.getColor(FlashOnSmS.this, R.color.lollipop_seekbar_text_title));
                    } else {
                        activity.preferences.setCall(false);
                        activity.callLayout.setClickable(false);
                        activity.callTitle.setTextColor(ContextCompat.getColor(FlashOnSmS.this, R.color.lollipop_light_text_disable));
                        activity.callSubtitle.setTextColor(ContextCompat.getColor(FlashOnSmS.this, R.color.lollipop_light_text_disable));
                    }
                    break;
                case R.id.ivFlashOnOff:
                    if (isChecked) {
                        activity.preferences.setFlashAlert(true);
                        activity.setControlsEnabled(true);
                    } else {
                        activity.preferences.setFlashAlert(false);
                        activity.setControlsEnabled(false);
                    }
                    break;
                case R.id.ivSMSOnOff:
                    if (isChecked) {
                        // The secure setting is a single string listing enabled notification
                        // listeners, so access is judged by a substring match on this package
                        // name; a null value counts as no access.
                        String enabledListeners = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
                        if (enabledListeners == null || !enabledListeners.contains(getApplicationContext().getPackageName())) {
                            // showAccessibilityDialog checks access again through
                            // NotificationManagerCompat before showing anything.
                            showAccessibilityDialog();
                        }
                        // The SMS flag is saved as on whether or not access has been granted; the
                        // prompt only suggests granting it.
                        activity.preferences.setSms(true);
                        activity.smsLayout.setClickable(true);
                        activity.smsTitle.setTextColor(ContextCompat.getColor(FlashOnSmS.this, R.color.lollipop_light_text_normal));
                        activity.smsSubtitle.setTextColor(ContextCompat.getColor(FlashOnSmS.this, R.color.lollipop_seekbar_text_title));
                    } else {
                        activity.preferences.setSms(false);
                        activity.smsLayout.setClickable(false);
                        activity.smsTitle.setTextColor(ContextCompat.getColor(FlashOnSmS.this, R.color.lollipop_light_text_disable));
                        activity.smsSubtitle.setTextColor(ContextCompat.getColor(FlashOnSmS.this, R.color.lollipop_light_text_disable));
                    }
                    break;
                // The three ringer-mode switches only persist their flag and change no other view.
                case R.id.ivNormalMode:
                    if (isChecked) {
                        activity.preferences.setNormal(true);
                    } else {
                        activity.preferences.setNormal(false);
                    }
                    break;
                case R.id.ivVibrateMode:
                    if (isChecked) {
                        activity.preferences.setVibrate(true);
                    } else {
                        activity.preferences.setVibrate(false);
                    }
                    break;
                case R.id.ivSilentMode:
                    if (isChecked) {
                        activity.preferences.setSilent(true);
                    } else {
                        activity.preferences.setSilent(false);
                    }
                    break;
                // Both DND time rows open their pickers only while this switch is on; turning it
                // off greys their titles and makes the rows ignore taps.
                case R.id.ivDNDTitle:
                    if (isChecked) {
                        activity.preferences.setDnd(true);
                        activity.dndStartLayout.setClickable(true);
                        activity.dndEndLayout.setClickable(true);
                        activity.dndStartTitle.setTextColor(ContextCompat.getColor(FlashOnSmS.this, R.color.lollipop_light_text_normal));
                        activity.dndEndTitle.setTextColor(ContextCompat.getColor(FlashOnSmS.this, R.color.lollipop_light_text_normal));
                    } else {
                        activity.preferences.setDnd(false);
                        activity.dndStartLayout.setClickable(false);
                        activity.dndEndLayout.setClickable(false);
                        activity.dndStartTitle.setTextColor(ContextCompat.getColor(FlashOnSmS.this, R.color.lollipop_light_text_disable));
                        activity.dndEndTitle.setTextColor(ContextCompat.getColor(FlashOnSmS.this, R.color.lollipop_light_text_disable));
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Sets enabled state and colours for every row that depends on the master flash switch. All
     * rows first take the given state; when enabling, the SMS and DND rows are then narrowed to
     * their own stored flags. Colours are chosen last because the SMS and DND colours are read
     * back from isClickable. Example: enable true with SMS off leaves the SMS row unclickable and
     * grey while the mode titles turn normal.
     */
    private void setControlsEnabled(boolean enable) {
        smsSwitch.setEnabled(enable);
        normalModeSwitch.setEnabled(enable);
        vibrateModeSwitch.setEnabled(enable);
        silentModeSwitch.setEnabled(enable);
        appSettingSwitch.setEnabled(enable);
        dndSwitch.setEnabled(enable);
        smsLayout.setClickable(enable);
        normalModeLayout.setClickable(enable);
        vibrateModeLayout.setClickable(enable);
        silentModeLayout.setClickable(enable);
        appSettingLayout.setClickable(enable);
        batteryLayout.setClickable(enable);
        dndStartLayout.setClickable(enable);
        dndEndLayout.setClickable(enable);
        // Only needed when enabling; when disabling, every row has already been made unclickable
        // above.
        if (enable) {
            smsLayout.setClickable(preferences.isSms());
            dndStartLayout.setClickable(preferences.isDnd());
            dndEndLayout.setClickable(preferences.isDnd());
        }

        // Resolved once here and reused for every title below.
        int colorNormal = ContextCompat.getColor(FlashOnSmS.this, R.color.lollipop_light_text_normal);
        int colorDisable = ContextCompat.getColor(FlashOnSmS.this, R.color.lollipop_light_text_disable);

        if (enable) {
            normalModeTitle.setTextColor(colorNormal);
            vibrateModeTitle.setTextColor(colorNormal);
            silentModeTitle.setTextColor(colorNormal);
            appSettingTitle.setTextColor(colorNormal);
            batteryTitle.setTextColor(colorNormal);
            dndStartTitle.setTextColor(colorNormal);
            dndEndTitle.setTextColor(colorNormal);
        } else {
            normalModeTitle.setTextColor(colorDisable);
            vibrateModeTitle.setTextColor(colorDisable);
            silentModeTitle.setTextColor(colorDisable);
            appSettingTitle.setTextColor(colorDisable);
            batteryTitle.setTextColor(colorDisable);
            dndStartTitle.setTextColor(colorDisable);
            dndEndTitle.setTextColor(colorDisable);
        }

        // Reads clickability just set above, so an active SMS row gets the normal title and the
        // seekbar-title colour for its subtitle, as the SMS switch branch does.
        if (smsLayout.isClickable()) {
            smsTitle.setTextColor(colorNormal);
            smsSubtitle.setTextColor(ContextCompat.getColor(FlashOnSmS.this, R.color.lollipop_seekbar_text_title));
        } else {

            smsTitle.setTextColor(colorDisable);
            smsSubtitle.setTextColor(colorDisable);

        }

        // Overrides the blanket DND title colours set above: with flash on but DND off, both DND
        // titles end up grey.
        if (dndStartLayout.isClickable()) {
            dndStartTitle.setTextColor(colorNormal);
        } else {
            dndStartTitle.setTextColor(colorDisable);
        }

        if (dndEndLayout.isClickable()) {
            dndEndTitle.setTextColor(colorNormal);
        } else {
            dndEndTitle.setTextColor(colorDisable);
        }

    }

    /**
     * Replaces the battery row's label, which bindViews first fills with the stored level followed
     * by " %".
     */
    public void setBatteryPercentText(String text) {
        batteryPercentText.setText(text);
    }

    /**
     * Prompts for notification-listener access and, on the positive button, opens the system
     * notification listener settings screen.
     */
    public void showAccessibilityDialog() {
        // The prompt appears only while notification access is not granted.
        if (!NotificationManagerCompat.getEnabledListenerPackages(this).contains(getPackageName())) {
                // The two branches differ only in the dialog theme: the Material alert theme is
                // passed on Android M and above, the default theme below.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
                    builder.setTitle("Allow Accessibility");
                    builder.setIcon(R.drawable.icon_app);
                    builder.setMessage("Please Enable 'Flash on Call and Sms'\nin accessibility to enable Flash on Notification");
                    builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            FlashOnSmS.this.startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
                        }
                    });
                    // Back and outside touches cannot dismiss it, so the positive button is the
                    // only way out.
                    builder.setCancelable(false);
                    builder.show();

                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Allow Accessibility");
                    builder.setIcon(R.drawable.icon_app);
                    builder.setMessage("Please Enable 'Flash on Call and Sms'\nin accessibility to enable Flash on Notification");
                    builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            FlashOnSmS.this.startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
                        }
                    });
                    // Same non-cancelable rule as the branch above.
                    builder.setCancelable(false);
                    builder.show();

                }
        }
    }


    /**
     * Returns the cached instance once onCreate has set it; before that it falls back to the
     * shared FlashPreferences instance for this activity.
     */
    public FlashPreferences obtainPreferences() {
        if (preferences != null) {
            return preferences;
        }
        return FlashPreferences.getInstance(FlashOnSmS.this);
    }

    /**
     * Looks up every row, title and switch in the inflated layout, attaches listeners and fills
     * them from stored settings; it must run after setContentView and after preferences is
     * assigned.
     */
    public void bindViews() {
        smsLayout = (RelativeLayout) findViewById(R.id.rlSMSOnOff);
        normalModeLayout = (RelativeLayout) findViewById(R.id.rlNormalMode);
        vibrateModeLayout = (RelativeLayout) findViewById(R.id.rlVibrateMode);
        silentModeLayout = (RelativeLayout) findViewById(R.id.rlSilentMode);
        appSettingLayout = (RelativeLayout) findViewById(R.id.rlAppSetting);
        batteryLayout = (RelativeLayout) findViewById(R.id.rlBattery);
        dndStartLayout = (RelativeLayout) findViewById(R.id.rlDNDStart);
        dndEndLayout = (RelativeLayout) findViewById(R.id.rlDNDEnd);
        dndSettingLayout = (LinearLayout) findViewById(R.id.llDNDSetting);
        smsTitle = (TextView) findViewById(R.id.tvSMSOnOff);
        smsSubtitle = (TextView) findViewById(R.id.tvSMSOnOff_2nd);
        normalModeTitle = (TextView) findViewById(R.id.tvNormalMode);
        vibrateModeTitle = (TextView) findViewById(R.id.tvVibrateMode);
        silentModeTitle = (TextView) findViewById(R.id.tvSilentMode);
        appSettingTitle = (TextView) findViewById(R.id.tvAppSetting);
        batteryTitle = (TextView) findViewById(R.id.tvBattery);
        batteryPercentText = (TextView) findViewById(R.id.tvBatteryPercent);
        dndStartTitle = (TextView) findViewById(R.id.tvDNDStart);
        dndEndTitle = (TextView) findViewById(R.id.tvDNDEnd);
        dndStartTimeText = (TextView) findViewById(R.id.tvDNDStartTime);
        dndEndTimeText = (TextView) findViewById(R.id.tvDNDEndTime);
        flashSwitch = (SwitchCompat) findViewById(R.id.ivFlashOnOff);
        smsSwitch = (SwitchCompat) findViewById(R.id.ivSMSOnOff);
        normalModeSwitch = (SwitchCompat) findViewById(R.id.ivNormalMode);
        vibrateModeSwitch = (SwitchCompat) findViewById(R.id.ivVibrateMode);
        silentModeSwitch = (SwitchCompat) findViewById(R.id.ivSilentMode);
        appSettingSwitch = (SwitchCompat) findViewById(R.id.ivAppSetting);
        dndSwitch = (SwitchCompat) findViewById(R.id.ivDNDTitle);

        // Every row goes through the same clickListener, which tells them apart by view id.
        smsLayout.setOnClickListener(clickListener);
        normalModeLayout.setOnClickListener(clickListener);
        vibrateModeLayout.setOnClickListener(clickListener);
        silentModeLayout.setOnClickListener(clickListener);
        appSettingLayout.setOnClickListener(clickListener);
        batteryLayout.setOnClickListener(clickListener);
        dndStartLayout.setOnClickListener(clickListener);
        dndEndLayout.setOnClickListener(clickListener);
        appSettingSwitch.setOnClickListener(clickListener);

        // Initialize UI
        preferences.initDefaults();
        preferences.loadSettings();
        preferences.syncSettings();

        // A stored level of 80 is shown as "80 %".
        batteryPercentText.setText(new StringBuilder().append(preferences.getBatteryLevel()).append(" %").toString());
        // Decodes the packed start time for display: 905 becomes hour 9 and minute 5, shown
        // "09:05".
        int startTime = preferences.getDndStart(), hrs = (startTime / 100), mins = (startTime % 100);
        String formattedHrs = String.format("%02d", hrs), formattedMins = String.format("%02d", mins);
        dndStartTimeText.setText(formattedHrs + ":" + formattedMins);
        int endTime = preferences.getDndStop(), endHrs = (endTime / 100), endMins = (endTime % 100);
        formattedHrs = String.format("%02d", endHrs);
        formattedMins = String.format("%02d", endMins);
        dndEndTimeText.setText(formattedHrs + ":" + formattedMins);
        // Listeners are attached before setChecked so that a switch whose stored value is on fires
        // its listener and applies its side effects; a switch whose stored value is off stays
        // unchecked, so no event fires for it.
        flashSwitch.setOnCheckedChangeListener(checkedChangeListener);
        smsSwitch.setOnCheckedChangeListener(checkedChangeListener);
        normalModeSwitch.setOnCheckedChangeListener(checkedChangeListener);
        vibrateModeSwitch.setOnCheckedChangeListener(checkedChangeListener);
        silentModeSwitch.setOnCheckedChangeListener(checkedChangeListener);
        dndSwitch.setOnCheckedChangeListener(checkedChangeListener);

        flashSwitch.setChecked(preferences.isFlashAlert());
        // If SMS is stored as on, restoring it runs the access check, so the prompt can appear as
        // soon as the screen opens.
        smsSwitch.setChecked(preferences.isSms());
        normalModeSwitch.setChecked(preferences.isNormal());
        vibrateModeSwitch.setChecked(preferences.isVibrate());
        silentModeSwitch.setChecked(preferences.isSilent());
        dndSwitch.setChecked(preferences.isDnd());

        // Final pass applies enabled state and colours for every dependent row, which also covers
        // switches whose listener never fired because their stored value was off.
        setControlsEnabled(preferences.isFlashAlert());

    }

    /**
     * Targets Android M because Settings.canDrawOverlays exists only from that API level.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When returning from the overlay request with that permission still missing, the access
        // prompt shows again unless notification access is granted. Any other request code shows
        // a toast.
        if (requestCode == overlayRequestCode) {
            if (!Settings.canDrawOverlays(this)) {
                showAccessibilityDialog();
            }
        } else {
            Toast.makeText(this, "All Permission Granted", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Leaves the screen through the interstitial when one is ready: the activity then finishes
     * only once the ad closes. Otherwise it requests a new ad and finishes at once.
     */
    @Override
    public void onBackPressed() {

        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
            // The listener is attached after show and reloads the ad before finishing, so a later
            // instance starts a fresh request.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                    FlashOnSmS.this.finish();
                }
            });
        } else {
            interstitialAd.loadAd(new AdRequest.Builder().build());
            finish();
        }
    }

    /**
     * Order matters here: preferences first, then the layout, then the ads, and bindViews last
     * because it needs both preferences and inflated views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = FlashPreferences.getInstance(this);
        setContentView(R.layout.activity_flash_on_sm_s);

        interstitialAd = new InterstitialAd(this);
        // The ad unit must be set before the first loadAd on this interstitial.
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        interstitialAd.loadAd(new AdRequest.Builder().build());

        // Each of the three banners sends its own ad request; their ids come from the inflated
        // layout.
        bannerAdView = (AdView) findViewById(R.id.adsView);
        bannerAdView.loadAd(new AdRequest.Builder().build());

        bannerAdView2 = (AdView) findViewById(R.id.adsView1);
        bannerAdView2.loadAd(new AdRequest.Builder().build());

        bannerAdView3 = (AdView) findViewById(R.id.adsView3);
        bannerAdView3.loadAd(new AdRequest.Builder().build());


        bindViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
