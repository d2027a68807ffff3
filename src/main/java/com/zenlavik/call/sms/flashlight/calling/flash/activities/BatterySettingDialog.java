/*
 * Shows a dialog where the user picks a battery level in steps of 5 percent with a seek bar. It
 * reads the starting value from the host FlashOnSmS activity's preferences. On OK it writes the
 * chosen level back to those preferences and to the host's label. While dragging, the seek
 * listener only updates the dialog's own percent label, so nothing is saved until OK is tapped.
 */
package com.zenlavik.call.sms.flashlight.calling.flash.activities;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenlavik.call.sms.flashlight.calling.flash.R;

class BatterySettingDialog extends Dialog {
    private View.OnClickListener buttonListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.battery_setting_bt_ok:
                    // Progress is stored times 5, so a bar at step 12 saves 60, and the host is
                    // shown the same product.
                    BatterySettingDialog.this.host.obtainPreferences().setBatteryLevel(BatterySettingDialog.this.lengthSeekBar.getProgress() * 5);
                    BatterySettingDialog.this.host.setBatteryPercentText(BatterySettingDialog.this.lengthSeekBar.getProgress() * 5 + " %");
                    BatterySettingDialog.this.dismiss();
                case R.id.battery_setting_bt_cancel:
                    BatterySettingDialog.this.dismiss();
                default:
            }
        }
    };
    private TextView countLabel;
    FlashOnSmS host;
    private TextView okButton;
    private TextView cancelButton;
    private SeekBar lengthSeekBar;
    private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            switch (seekBar.getId()) {
                case R.id.battery_setting_onlength_seekbar:
                    // Each seek bar step stands for 5 percent
                    BatterySettingDialog.this.countLabel.setText(progress * 5 + " %");
                default:
            }
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    public BatterySettingDialog(FlashOnSmS context, int theme) {
        super(context, theme);
        this.host = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        // A tap outside the dialog closes it without going through either button, so the level is
        // left unsaved.
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_battery_setting);
        this.countLabel = (TextView) findViewById(R.id.battery_setting_onlength_count);
        this.okButton = (TextView) findViewById(R.id.battery_setting_bt_ok);
        this.cancelButton = (TextView) findViewById(R.id.battery_setting_bt_cancel);
        this.lengthSeekBar = (SeekBar) findViewById(R.id.battery_setting_onlength_seekbar);
        // The listener is attached before setProgress below, so that programmatic change also
        // reaches onProgressChanged.
        this.lengthSeekBar.setOnSeekBarChangeListener(this.seekListener);
        this.okButton.setOnClickListener(this.buttonListener);
        this.cancelButton.setOnClickListener(this.buttonListener);
        // Integer division maps the stored level to a bar step: 40 becomes step 8. A stored 37
        // would become step 7, yet the label below still shows 37 %.
        this.lengthSeekBar.setProgress(context.obtainPreferences().getBatteryLevel() / 5);
        this.countLabel.setText(context.obtainPreferences().getBatteryLevel() + " %");
    }
}
