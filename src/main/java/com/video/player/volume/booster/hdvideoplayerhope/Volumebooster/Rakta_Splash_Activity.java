/*
 * Shows a full-screen splash and, after a three-second wait, opens Rakta_Start_Activity and closes
 * itself. If Rakta_Utils.start is already true, an earlier splash in this process has already
 * moved on, so it opens the start screen at once with no wait. Otherwise, on Android 6.0 and
 * later, it goes through the storage permission check first. In every case the delayed hop runs
 * through nextPage on the shared handler, and onDestroy clears that handler.
 */
package com.video.player.volume.booster.hdvideoplayerhope.Volumebooster;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.video.player.volume.booster.hdvideoplayerhope.R;

public class Rakta_Splash_Activity extends AppCompatActivity {

    /**
     * Built on the thread that constructs the activity, which is the main thread, so the delayed
     * task runs where startActivity and finish are allowed.
     */
    Handler handler = new Handler();
    int screenWidth, screenHeight;
    ImageView top_image, center_image, bot_image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rakta_splash_activity);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        top_image = findViewById(R.id.top_image);
        center_image = findViewById(R.id.center_image);
        bot_image = findViewById(R.id.bot_image);

        // Pixel size is read once here, and setLayout scales each image from a 1080x1920 reference
        // screen.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;

        // Rakta_Utils.start is set only in nextPage's task, so a second launch in the same process
        // skips the wait.
        if (Rakta_Utils.start) {
            startActivity(new Intent(getApplicationContext(), Rakta_Start_Activity.class));
            finish();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                AllowPermission();
            else
                nextPage();
        }

        // This runs on both branches, because finish() only schedules the close and onCreate still
        // completes.
        setLayout();
    }

    void setLayout(){
        // Multiplying before dividing keeps the integer truncation to one step: on a 720x1280
        // screen this gives 630*720/1080 = 420 by 630*1280/1920 = 420.
        RelativeLayout.LayoutParams params_top_view = new RelativeLayout.LayoutParams(630 * screenWidth / 1080, 630 * screenHeight / 1920);
        params_top_view.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params_top_view.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        top_image.setLayoutParams(params_top_view);

        RelativeLayout.LayoutParams params_center_view = new RelativeLayout.LayoutParams(817 * screenWidth / 1080, 186 * screenHeight / 1920);
        params_center_view.addRule(RelativeLayout.CENTER_IN_PARENT);
        center_image.setLayoutParams(params_center_view);

        // The width factor 1080/1080 makes this image exactly as wide as the screen.
        RelativeLayout.LayoutParams params_bot_view = new RelativeLayout.LayoutParams(1080 * screenWidth / 1080, 204 * screenHeight / 1920);
        params_bot_view.addRule(RelativeLayout.CENTER_IN_PARENT);
        bot_image.setLayoutParams(params_bot_view);

    }

    /**
     * Only write access is requested, although AllowPermission checks both read and write before
     * asking.
     */
    String[] permission = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    void AllowPermission() {
        StrictMode.VmPolicy.  Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            builder.detectFileUriExposure();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Moves on at once when both READ and WRITE are granted. Otherwise it asks with
            // request code 100 and moves on after the answer.
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                nextPage();
            }
            else{
                requestPermissions(permission, 100);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Whatever the request code or outcome, the splash moves on: asking again would loop
            // where the permission is refused for good.
            nextPage();
        }
    }

    /**
     * The handler holds the three-second task until it runs or onDestroy clears it, so a splash
     * that is still on screen always moves on.
     */
    void nextPage(){
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The flag is set just before leaving, so a later splash opens the start screen
                // directly.
                Rakta_Utils.start = true;
                startActivity(new Intent(getApplicationContext(), Rakta_Start_Activity.class));
                finish();
            }
        }, 3000);
    }

    @Override
    protected void onDestroy() {
        // A splash left during its wait, or rotated, opens nothing: a new one posts its own task.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
