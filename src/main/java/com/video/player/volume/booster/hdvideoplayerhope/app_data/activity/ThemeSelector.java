/*
 * Lets the user pick one of eight color themes or a night mode, stores the choice through
 * SharedPref and rebuilds the activity so the new look takes effect. onCreate applies the stored
 * theme before the layout is inflated, then marks the current choice: night mode hides every check
 * mark, otherwise showChecked marks the saved theme number. Tapping a theme row or flipping the
 * night switch writes the new state and calls recreate(), which runs onCreate again with the
 * stored values. Leaving by the back arrow or the back key opens VideoFolders and closes this
 * screen.
 */
package com.video.player.volume.booster.hdvideoplayerhope.app_data.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.video.player.volume.booster.hdvideoplayerhope.R;
import com.video.player.volume.booster.hdvideoplayerhope.app_data.util.ActivityAnimation;
import com.video.player.volume.booster.hdvideoplayerhope.app_data.util.SharedPref;
import com.video.player.volume.booster.hdvideoplayerhope.splash.AdsUtility;

public class ThemeSelector extends AppCompatActivity {
    ImageView back;
    TextView theme1, theme2, theme3, theme4, theme5, theme6, theme7, theme8;
    private ImageView check1, check2, check3, check4, check5, check6, check7, check8;
    LinearLayout adView, layoutNativeAdvance;
    public SharedPref sharedpref;
    public Switch nightSwitch;
    /**
     * Returns false when there is no active network, otherwise whether that network is connected
     * or in the middle of connecting.
     */
    public boolean isOnline() {
        final ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnectedOrConnecting();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme has to be applied before super.onCreate and setContentView, so that the views
        // inflated below take their colors from it.
        sharedpref = new SharedPref(this);
        sharedpref.setThemeWithToolBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme);
        adView = findViewById(R.id.adview);
        AdsUtility.admobBannerCall(this, adView);
        theme1 = findViewById(R.id.theme1);
        theme2 = findViewById(R.id.theme2);
        theme3 = findViewById(R.id.theme3);
        theme4 = findViewById(R.id.theme4);
        theme5 = findViewById(R.id.theme5);
        theme6 = findViewById(R.id.theme6);
        theme7 = findViewById(R.id.theme7);
        theme8 = findViewById(R.id.theme8);
        check1 = findViewById(R.id.check1);
        check2 = findViewById(R.id.check2);
        check3 = findViewById(R.id.check3);
        check4 = findViewById(R.id.check4);
        check5 = findViewById(R.id.check5);
        check6 = findViewById(R.id.check6);
        check7 = findViewById(R.id.check7);
        check8 = findViewById(R.id.check8);
        nightSwitch = findViewById(R.id.night_switch);
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // In night mode no color theme is marked, because choosing a color theme always turns
        // night mode off.
        if (sharedpref.loadNightModeState()) {
            nightSwitch.setChecked(true);
            hideCheck();
        } else {
            nightSwitch.setChecked(false);
            showChecked();
        }
        // The listener is attached only after the switch state was set above, so that initial
        // setChecked does not store the value again or start a recreate loop.
        nightSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    sharedpref.setNightModeState(true);
                    recreate();
                } else {
                    sharedpref.setNightModeState(false);
                    recreate();
                }
            }
        });
        clickListen(theme1, check1, 1);
        clickListen(theme2, check2, 2);
        clickListen(theme3, check3, 3);
        clickListen(theme4, check4, 4);
        clickListen(theme5, check5, 5);
        clickListen(theme6, check6, 6);
        clickListen(theme7, check7, 7);
        clickListen(theme8, check8, 8);
        setTitle("Themes");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }
    /**
     * Wires one theme row to its check mark and theme number; onCreate calls this once for each
     * pair from 1 to 8.
     */
    public void clickListen(TextView theme, final ImageView check, final Integer number) {
        theme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideCheck();
                check.setVisibility(View.VISIBLE);
                // Picking a color theme turns night mode off both on the switch and in storage
                // before the theme number is saved.
                nightSwitch.setChecked(false);
                sharedpref.setNightModeState(false);
                sharedpref.setTheme(number);
                recreate();
            }
        });
    }
    public void hideCheck() {
        check1.setVisibility(View.GONE);
        check2.setVisibility(View.GONE);
        check3.setVisibility(View.GONE);
        check4.setVisibility(View.GONE);
        check5.setVisibility(View.GONE);
        check6.setVisibility(View.GONE);
        check7.setVisibility(View.GONE);
        check8.setVisibility(View.GONE);
    }
    /**
     * The saved number picks the mark to show; any value outside 1 to 7, for example 0 or 9, falls
     * through to the last branch and marks check8.
     */
    public void showChecked() {
        if (sharedpref.loadTheme() == 1) {
            check1.setVisibility(View.VISIBLE);
        } else if (sharedpref.loadTheme() == 2) {
            check2.setVisibility(View.VISIBLE);
        } else if (sharedpref.loadTheme() == 3) {
            check3.setVisibility(View.VISIBLE);
        } else if (sharedpref.loadTheme() == 4) {
            check4.setVisibility(View.VISIBLE);
        } else if (sharedpref.loadTheme() == 5) {
            check5.setVisibility(View.VISIBLE);
        } else if (sharedpref.loadTheme() == 6) {
            check6.setVisibility(View.VISIBLE);
        } else if (sharedpref.loadTheme() == 7) {
            check7.setVisibility(View.VISIBLE);
        } else {
            check8.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The toolbar home arrow takes the same route as the back key, so it also opens VideoFolders.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * super.onBackPressed finishes this screen; a new VideoFolders is started explicitly rather
     * than returning to whatever instance is below it, and the slide animation is set after finish
     * so it applies to this transition.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(), VideoFolders.class);
        startActivity(intent);
        finish();
        ActivityAnimation.leftToRightAnimation(this);
    }
}
