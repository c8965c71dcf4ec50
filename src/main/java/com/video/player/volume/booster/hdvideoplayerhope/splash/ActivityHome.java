/*
 * Wires the home layout's two buttons to the video folder list and the booster's splash screen,
 * and replaces the default back behaviour with a jump to the exit screen. This screen finishes
 * itself on the way out, so only the exit screen is left on the back stack.
 */
package com.video.player.volume.booster.hdvideoplayerhope.splash;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.video.player.volume.booster.hdvideoplayerhope.R;
import com.video.player.volume.booster.hdvideoplayerhope.Volumebooster.Rakta_Splash_Activity;
import com.video.player.volume.booster.hdvideoplayerhope.app_data.activity.VideoFolders;

/**
 * The launcher: one entry to the video player, one to the volume booster. Back leaves through the
 * exit prompt, which reopens this screen on "No".
 */
public class ActivityHome extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // The lookups depend on setContentView having run first; a button id missing from
        // activity_home would make findViewById return null and the listener call throw.
        findViewById(R.id.btn_video_player).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ActivityHome.this, VideoFolders.class));
            }
        });
        findViewById(R.id.btn_volume_booster).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ActivityHome.this, Rakta_Splash_Activity.class));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so back does not close this screen by itself;
        // finish() after the start removes it, leaving the exit screen on top.
        startActivity(new Intent(ActivityHome.this, Activity_exit.class));
        finish();
    }
}
