/*
 * Keeps the camera torch on or off behind one button, using the camera field itself as the on/off
 * state: non-null means the camera is open with the flash in torch mode. A click calls turnOn or
 * turnOff by that state. turnOn falls back to turnOff on any runtime failure.
 */
package com.zenlavik.call.sms.flashlight.calling.flash.activities;

import android.hardware.Camera;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.zenlavik.call.sms.flashlight.calling.flash.R;

/**
 * A plain flashlight: one button turns the camera torch on and off, the way FlashlightStrobe
 * drives it. The torch is turned off and the camera released when the screen goes away.
 */
public class FT_Simple_FlashLight extends AppCompatActivity {
    /**
     * Set only in turnOn and cleared only in turnOff, so it is null whenever the torch counts as
     * off.
     */
    private Camera camera;
    private Button torchButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ft_simple_flashlight);
        torchButton = (Button) findViewById(R.id.btnTorch);
        torchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (camera == null)
                    turnOn();
                else
                    turnOff();
            }
        });
    }

    private void turnOn() {
        try {
            // Reached only while camera is null; if open throws, the field stays null and turnOff
            // below just resets the label.
            camera = Camera.open();
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(parameters);
            camera.startPreview();
            torchButton.setText(R.string.torch_off);
        } catch (RuntimeException e) {
            e.printStackTrace();
            // Releases a camera that was opened before a later step threw, so the next click
            // starts from null again.
            turnOff();
        }
    }

    private void turnOff() {
        if (camera != null) {
            try {
                Camera.Parameters parameters = camera.getParameters();
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(parameters);
                camera.stopPreview();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            camera.release();
            // Nulling makes the next click call turnOn; a further turnOff, as from onDestroy, then
            // only sets the label.
            camera = null;
        }
        torchButton.setText(R.string.torch_on);
    }

    @Override
    protected void onDestroy() {
        turnOff();
        super.onDestroy();
    }
}
