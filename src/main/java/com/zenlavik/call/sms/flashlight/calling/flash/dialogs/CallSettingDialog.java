/*
 * Dialog for choosing the on and off durations of the call strobe, each in 50 ms steps, which are
 * saved to the main activity's settings on OK. A test button toggles a live strobe on a background
 * thread through the shared FlashlightStrobe instance. Moving a seek bar during a test changes
 * that strobe's durations directly. The cancel and dismiss listeners stop any test strobe, so
 * closing the dialog does not leave the flash blinking.
 */
package com.zenlavik.call.sms.flashlight.calling.flash.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenlavik.call.sms.flashlight.calling.flash.R;
import com.zenlavik.call.sms.flashlight.calling.flash.activities.MainActivity;
import com.zenlavik.call.sms.flashlight.calling.flash.torch.FlashlightStrobe;

public class CallSettingDialog extends Dialog {
	private MainActivity activity;
	private TextView onLengthLabel, offLengthLabel, okButton, cancelButton,
			testButton;
	private SeekBar onLengthSeekBar, offLengthSeekBar;
	/**
	 * Non-null only while a test is active. The test button and the close listeners use it as the
	 * toggle state.
	 */
	private FlashlightStrobe flashlight;

	public CallSettingDialog(MainActivity activity, int theme) {
		super(activity, theme);

		this.activity = activity;

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(false);
		setCanceledOnTouchOutside(true);
		setContentView(R.layout.dialog_call_setting);

		onLengthLabel = (TextView) findViewById(R.id.call_setting_onlength_count);
		offLengthLabel = (TextView) findViewById(R.id.call_setting_offlength_count);
		okButton = (TextView) findViewById(R.id.call_setting_bt_ok);
		cancelButton = (TextView) findViewById(R.id.call_setting_bt_cancel);
		testButton = (TextView) findViewById(R.id.call_setting_bt_test);

		onLengthSeekBar = (SeekBar) findViewById(R.id.call_setting_onlength_seekbar);
		offLengthSeekBar = (SeekBar) findViewById(R.id.call_setting_offlength_seekbar);

		onLengthSeekBar.setOnSeekBarChangeListener(seekBarListener);
		offLengthSeekBar.setOnSeekBarChangeListener(seekBarListener);

		okButton.setOnClickListener(clickListener);
		cancelButton.setOnClickListener(clickListener);
		testButton.setOnClickListener(clickListener);

		// The bar position is duration / 50 - 1, so 200 ms gives 3, and the minimum position 0
		// means 50 ms.
		onLengthSeekBar.setProgress(activity.getSettings().getCallOn()
				/ 50 - 1);
		offLengthSeekBar.setProgress(activity.getSettings()
				.getCallOff() / 50 - 1);
		onLengthLabel.setText(activity.getSettings().getCallOn()
				+ " ms");
		offLengthLabel.setText(activity.getSettings().getCallOff()
				+ " ms");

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
			// There is no break here: after saving, control falls into the cancel case, which
			// dismisses the dialog.
			case R.id.call_setting_bt_ok:
				activity.getSettings().setCallOn(
						(onLengthSeekBar.getProgress() + 1) * 50);
				activity.getSettings().setCallOff(
						(offLengthSeekBar.getProgress() + 1) * 50);
			case R.id.call_setting_bt_cancel:
				dismiss();
				break;
			case R.id.call_setting_bt_test:
				if (flashlight == null) {
					testButton.setText(activity.getResources().getString(
							R.string.test_off));
					// A repeat count of 0 makes the strobe run until stop() is called. configure
					// reuses the shared instance, so its durations change even if it is already
					// running.
					flashlight = FlashlightStrobe.configure(
							(onLengthSeekBar.getProgress() + 1) * 50,
							(offLengthSeekBar.getProgress() + 1) * 50, 0, false);
					new Thread(flashlight).start();
				} else {
					testButton.setText(activity.getResources().getString(
							R.string.test_on));
					// Stopping only sets a flag. The strobe thread finishes its current on/off
					// cycle, turns the flash off and releases the camera.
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
			case R.id.call_setting_onlength_seekbar:
				// The strobe reads its durations on every cycle, so the new value applies from the
				// next on phase.
				if (flashlight != null)
					flashlight.setOnDuration((progress + 1) * 50);
				onLengthLabel.setText((progress + 1) * 50 + " ms");
				break;
			case R.id.call_setting_offlength_seekbar:
				if (flashlight != null)
					flashlight.setOffDuration((progress + 1) * 50);
				offLengthLabel.setText((progress + 1) * 50 + " ms");
				break;
			}

		}
	};

}
