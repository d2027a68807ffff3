/*
 * Dialog for setting the SMS strobe: on duration and off duration, both in 50 ms steps, and a
 * repeat count starting at 1. The values are stored through the activity's obtainPreferences()
 * when OK is pressed. Its test button starts or stops an endless strobe on a new thread through
 * the shared FlashlightStrobe, and the duration bars retune that strobe while it runs. Both cancel
 * and dismiss stop the test strobe.
 */
package com.zenlavik.call.sms.flashlight.calling.flash.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenlavik.call.sms.flashlight.calling.flash.R;
import com.zenlavik.call.sms.flashlight.calling.flash.activities.FlashOnSmS;
import com.zenlavik.call.sms.flashlight.calling.flash.torch.FlashlightStrobe;

public class SmsSettingDialog extends Dialog {
	private FlashOnSmS activity;
	private TextView onLengthLabel, offLengthLabel, timesLabel, okButton,
			cancelButton, testButton;
	private SeekBar onLengthSeekBar, offLengthSeekBar, timesSeekBar;
	/**
	 * Also serves as the test state: it is set when a test starts and cleared when the test button
	 * stops it.
	 */
	private FlashlightStrobe flashlight;

	public SmsSettingDialog(FlashOnSmS activity, int theme) {
		super(activity, theme);

		this.activity = activity;

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(false);
		setCanceledOnTouchOutside(true);
		setContentView(R.layout.dialog_sms_setting);

		onLengthLabel = (TextView) findViewById(R.id.sms_setting_onlength_count);
		offLengthLabel = (TextView) findViewById(R.id.sms_setting_offlength_count);
		timesLabel = (TextView) findViewById(R.id.sms_setting_times_count);
		okButton = (TextView) findViewById(R.id.sms_setting_bt_ok);
		cancelButton = (TextView) findViewById(R.id.sms_setting_bt_cancel);
		testButton = (TextView) findViewById(R.id.sms_setting_bt_test);

		onLengthSeekBar = (SeekBar) findViewById(R.id.sms_setting_onlength_seekbar);
		offLengthSeekBar = (SeekBar) findViewById(R.id.sms_setting_offlength_seekbar);
		timesSeekBar = (SeekBar) findViewById(R.id.sms_setting_times_seekbar);

		onLengthSeekBar.setOnSeekBarChangeListener(seekBarListener);
		offLengthSeekBar.setOnSeekBarChangeListener(seekBarListener);
		timesSeekBar.setOnSeekBarChangeListener(seekBarListener);

		okButton.setOnClickListener(clickListener);
		cancelButton.setOnClickListener(clickListener);
		testButton.setOnClickListener(clickListener);

		// Each bar stores an offset from its minimum, so 300 ms gives position 5 and 3 times gives
		// position 2.
		onLengthSeekBar.setProgress(activity.obtainPreferences()
				.getSmsOn() / 50 - 1);
		offLengthSeekBar.setProgress(activity.obtainPreferences()
				.getSmsOff() / 50 - 1);
		timesSeekBar.setProgress(activity.obtainPreferences().getTimes() - 1);

		onLengthLabel.setText(activity.obtainPreferences().getSmsOn()
				+ " ms");
		offLengthLabel.setText(activity.obtainPreferences().getSmsOff()
				+ " ms");
		timesLabel.setText(activity.obtainPreferences().getTimes()
				+ " time(s)");

		// Stopping here and on dismiss keeps the test strobe from running after the dialog closes.
		// stop() only raises the flag that the strobe loop checks.
		setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (flashlight != null)
					flashlight.stop();
			}
		});
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (flashlight != null)
					flashlight.stop();
			}
		});
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.sms_setting_bt_ok:
				activity.obtainPreferences().setSmsOn(
						(onLengthSeekBar.getProgress() + 1) * 50);
				activity.obtainPreferences().setSmsOff(
						(offLengthSeekBar.getProgress() + 1) * 50);
				// Times are saved as position + 1, so position 0 saves one repetition. Without a
				// break, the OK case then runs the cancel case's dismiss.
				activity.obtainPreferences().setTimes(
						timesSeekBar.getProgress() + 1);
			case R.id.sms_setting_bt_cancel:
				dismiss();
				break;
			case R.id.sms_setting_bt_test:
				if (flashlight == null) {
					testButton.setText(activity.getResources().getString(
							R.string.test_off));
					// The test ignores the times bar: a repeat count of 0 keeps it flashing until
					// stopped, and autoOff is passed as false.
					flashlight = FlashlightStrobe.configure(
							(onLengthSeekBar.getProgress() + 1) * 50,
							(offLengthSeekBar.getProgress() + 1) * 50, 0, false);
					new Thread(flashlight).start();
				} else {
					testButton.setText(activity.getResources().getString(
							R.string.test_on));
					// The check skips stop() when the strobe's run has already finished. Either
					// way the field is cleared, so the next tap starts a new test.
					if (flashlight.isRunning())
						flashlight.stop();

					flashlight = null;
				}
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
			case R.id.sms_setting_onlength_seekbar:
				// Only the duration bars change the live strobe. Moving the times bar just updates
				// its label, so position 4 shows "5 time(s)".
				if (flashlight != null)
					flashlight.setOnDuration((progress + 1) * 50);
				onLengthLabel.setText((progress + 1) * 50 + " ms");
				break;
			case R.id.sms_setting_offlength_seekbar:
				if (flashlight != null)
					flashlight.setOffDuration((progress + 1) * 50);
				offLengthLabel.setText((progress + 1) * 50 + " ms");
				break;
			case R.id.sms_setting_times_seekbar:
				timesLabel.setText(progress + 1 + " time(s)");
				break;
			}

		}
	};
}
