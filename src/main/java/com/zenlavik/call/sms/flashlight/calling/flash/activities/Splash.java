/*
 * Shows the splash layout, tints the status bar on Lollipop and later, and after a fixed delay
 * replaces itself with SelectActivity.
 */
package com.zenlavik.call.sms.flashlight.calling.flash.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import com.zenlavik.call.sms.flashlight.calling.flash.R;

public class Splash extends AppCompatActivity {
    SharedPreferences firstRunPrefs;

    public void openHome() {
        startActivity(new Intent(this, SelectActivity.class));
        finish();
    }

    public void applyStatusBarColor() {
        // Below Lollipop the status bar is left as the system draws it, since setStatusBarColor
        // exists only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // Lets the window draw the status bar background, which setStatusBarColor needs.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.lollipop_light_bg));
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        this.firstRunPrefs = getSharedPreferences("isFirst", MODE_PRIVATE);
        this.firstRunPrefs.edit();
        this.firstRunPrefs.getBoolean("first", true);

        applyStatusBarColor();
        // The menu (SelectActivity) opens after 2000 ms and the splash finishes, so back does not return here.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // The Handler is created on the UI thread, so this runs there; it still fires if
                // the user leaves the splash within the delay.
                openHome();
            }
        }, 2000);
    }
}
