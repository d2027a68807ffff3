/*
 * Clicks the torch button on, then ends each round a different way: first by a second click, then
 * by destroying the activity. Each round reads the private camera field by reflection to check
 * flash mode, preview, release and the button label.
 */
package com.zenlavik.call.sms.flashlight.calling.flash.activities;

import android.hardware.Camera;
import android.widget.Button;

import com.zenlavik.call.sms.flashlight.calling.flash.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

@RunWith(RobolectricTestRunner.class)
public class FT_Simple_FlashLightTest {
    @Test
    public void buttonTurnsTheTorchOnAndOffAndLeavingTurnsItOff() {
        ActivityController<FT_Simple_FlashLight> controller = Robolectric.buildActivity(FT_Simple_FlashLight.class).setup();
        Button button = (Button) controller.get().findViewById(R.id.btnTorch);
        // The second round starts from the off state the first round left, so the same click turns
        // the torch on again.
        for (boolean leave : new boolean[]{false, true}) {
            button.performClick();
            // Kept in a local because turning off nulls the field; the later checks read this
            // reference.
            Camera camera = getField(controller.get(), "camera");
            assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
            assertTrue(shadowOf(camera).isPreviewing());
            assertEquals("Torch off", button.getText().toString());
            if (leave)
                controller.pause().stop().destroy();
            else
                button.performClick();
            assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
            assertTrue(shadowOf(camera).isReleased());
            assertNull(getField(controller.get(), "camera"));
            assertEquals("Torch on", button.getText().toString());
        }
    }
}
