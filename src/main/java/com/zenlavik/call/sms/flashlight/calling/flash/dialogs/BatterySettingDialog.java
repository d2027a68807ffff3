/*
 * Dialog that lets the user pick a battery percentage on a seek bar in steps of five. On OK it
 * saves the value to the main activity's settings and shows it on the activity. The bar position
 * is derived from the stored level by dividing by five, and each move of the bar rewrites the
 * label.
 */
package com.zenlavik.call.sms.flashlight.calling.flash.dialogs;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenlavik.call.sms.flashlight.calling.flash.R;
import com.zenlavik.call.sms.flashlight.calling.flash.activities.MainActivity;

public class BatterySettingDialog extends Dialog {
	private MainActivity activity;
	private TextView countLabel, okButton, cancelButton;
	private SeekBar seekBar;

	public BatterySettingDialog(MainActivity activity, int theme) {
		super(activity, theme);

		this.activity = activity;

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(false);
		setCanceledOnTouchOutside(true);
		setContentView(R.layout.dialog_battery_setting);

		countLabel = (TextView) findViewById(R.id.battery_setting_onlength_count);
		okButton = (TextView) findViewById(R.id.battery_setting_bt_ok);
		cancelButton = (TextView) findViewById(R.id.battery_setting_bt_cancel);

		seekBar = (SeekBar) findViewById(R.id.battery_setting_onlength_seekbar);

		seekBar.setOnSeekBarChangeListener(seekBarListener);

		okButton.setOnClickListener(clickListener);
		cancelButton.setOnClickListener(clickListener);

		// The stored level maps to a bar position by integer division, so 35 gives 7. A level of
		// 37 also gives 7, so pressing OK would save 35.
		seekBar.setProgress(activity.getSettings().getBatteryLevel() / 5);
		countLabel.setText(activity.getSettings().getBatteryLevel() + " %");
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.battery_setting_bt_ok:
				// Progress 7 is saved as 35, and the same value is sent to the activity as text.
				activity.getSettings().setBatteryLevel(
						seekBar.getProgress() * 5);
				activity.setBatteryPercent(seekBar.getProgress() * 5 + " %");
				dismiss();
			case R.id.battery_setting_bt_cancel:
				dismiss();
				break;
			}
		}
	};

	private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			switch (seekBar.getId()) {
			case R.id.battery_setting_onlength_seekbar:

				// The label shows the value that OK would save, which is the progress times five.
				countLabel.setText(progress * 5 + " %");

				break;
			}

		}
	};

}
