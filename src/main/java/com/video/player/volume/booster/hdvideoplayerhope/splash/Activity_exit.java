/*
 * Shows an exit-confirmation screen with an ad area. The yes button closes only this screen, while
 * the no button opens the home screen and then closes this one.
 */
package com.video.player.volume.booster.hdvideoplayerhope.splash;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.video.player.volume.booster.hdvideoplayerhope.R;

public class Activity_exit extends AppCompatActivity
{
    ImageView btnyes,btnno;
    FrameLayout frameLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        frameLayout=findViewById(R.id.fl_adplaceholder);
        // The ad container is looked up from the layout first, because the ad refresh is handed
        // this view to fill.
        AdsUtility.refreshAd(Activity_exit.this,frameLayout);
        btnyes=findViewById(R.id.btnyes);
        btnno=findViewById(R.id.btnno);
        btnyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish() removes only this activity, so whatever screen sits below it in the
                // back stack becomes visible again.
                finish();
            }
        });
        btnno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i=new Intent(Activity_exit.this,ActivityHome.class);
                startActivity(i);
                // Finishing after starting the home screen keeps this screen out of the back
                // stack, so pressing back from home does not return here.
                finish();
            }
        });

    }
}
