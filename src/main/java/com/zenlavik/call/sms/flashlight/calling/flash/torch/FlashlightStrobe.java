/*
 * Blinks the camera flash in torch mode on whatever thread runs it. It alternates onDuration and
 * offDuration sleeps either a fixed number of times or until stop() is called. configure() and
 * getInstance() lazily create one shared instance, so every caller shares one set of durations and
 * one camera handle. run() opens the camera, loops, then turns the flash off and releases the
 * camera. stop() only sets a volatile flag that the loop polls between cycles.
 */
package com.zenlavik.call.sms.flashlight.calling.flash.torch;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.os.SystemClock;

import java.io.IOException;

public class FlashlightStrobe implements Runnable {
	public static FlashlightStrobe instance;
	private Camera camera;
	private Camera.Parameters parameters;
	
	private boolean torchOn = false;
	private volatile boolean stopped = true;
	private boolean autoOff;
	private int onDuration = 200; // in ms
	private int offDuration = 200; // in ms
	private int repeatCount = 0; // if repeat count is 0, it will be repeated forever until "stop()" is called.

	/**
	 * Overrides the field initializers, so a new instance starts at 500 ms on and 500 ms off,
	 * repeating until stopped.
	 */
	private FlashlightStrobe() {
		super();
		onDuration = 500;
		offDuration = 500;
		repeatCount = 0;
	}
	
	public static FlashlightStrobe configure(int onDuration, int offDuration, int repeatCount, boolean autoOff) {
		if (FlashlightStrobe.instance == null) {
			FlashlightStrobe.instance = new FlashlightStrobe();
		}

		instance.setAutoOff(autoOff);
		instance.setOnDuration(onDuration);
		instance.setOffDuration(offDuration);
		instance.setRepeatCount(repeatCount);

		return instance;
	}
	
	public static FlashlightStrobe getInstance() {
		if (FlashlightStrobe.instance == null) {
			FlashlightStrobe.instance = new FlashlightStrobe();
		}
		return FlashlightStrobe.instance;
	}
	
	/**
	 * Releases any camera still held before opening a new one, then starts a preview. Some device
	 * models, matched by model string, get a preview texture first. If opening throws, camera
	 * stays null and turnOn/turnOff do nothing.
	 */
	private void openCamera() {
		if (camera != null) {
			try {
				camera.release();
				camera = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (camera == null) {
			try {
				camera = Camera.open();
				parameters = camera.getParameters();
				if(Build.MODEL.contains("Nexus")){
					try {
						camera.setPreviewTexture(new SurfaceTexture(100));
					} catch (IOException e) {
					}
				}
				camera.startPreview();
			} catch (final RuntimeException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void setRepeatCount(int repeatCount) {
		this.repeatCount = repeatCount;
	}
	
	public void setAutoOff(boolean autoOff) {
		this.autoOff = autoOff;
	}
	
	public boolean isAutoOff() {
		return autoOff;
	}

	public void setOffDuration(int offDuration) {
		this.offDuration = offDuration;
	}

	public boolean isRunning() {
		return !this.stopped;
	}

	public void stop() {
		this.stopped = true;
	}

	public void setOnDuration(int onDuration) {
		this.onDuration = onDuration;
	}
	
	/**
	 * torchOn changes only after setParameters succeeds, so a failed switch is tried again on the
	 * next call.
	 */
	public void turnOff() {
		if (!torchOn)
			return;

		if(camera!=null && parameters!=null){
			try {
				parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
				camera.setParameters(parameters);
				torchOn = false;
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
	}

	public void turnOn() {
		if (torchOn)
			return;

		if(camera!=null && parameters!=null){
			try {
				parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
				camera.setParameters(parameters);
				torchOn = true;
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void run() {
		// The check-and-set under the lock lets only one thread enter the loop. A second run()
		// while the strobe is active returns at once.
		synchronized (this) {
			if (!stopped)
				return;
			stopped = false;
		}
		
		openCamera();
		
		if (repeatCount == 0) {
			while (!stopped) {
				turnOn();
				SystemClock.sleep(onDuration);
				turnOff();
				SystemClock.sleep(offDuration);
			}
		} else {
			// With repeatCount 3 and 200/200 ms, this gives three flashes over about 1.2 s. stop()
			// takes effect at the next iteration check.
			for (int i = 0; i < repeatCount; i++) {
				if (stopped)
					break;

				turnOn();
				SystemClock.sleep(onDuration);
				turnOff();
				SystemClock.sleep(offDuration);
			}
		}

		turnOff();
		
		if(camera!=null){
			try {
				camera.stopPreview();
			} catch (RuntimeException e) {}
			try {
				camera.release();
				camera = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// Marks the strobe idle when the loop ends on its own after a fixed repeat count.
		this.stopped = true;

	}
}
