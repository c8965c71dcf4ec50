/*
 * Lets the user shape playback sound with five vertical sliders and an on/off control. Each slider
 * is tied to one band, 0 to 4, of a shared Equalizer attached to the audio session of
 * Rakta_Utils.player. Slider positions and the on/off flag are kept in AppPreferences, which both
 * restore the screen and feed the effect. onCreateView binds the views, restores slider progress,
 * makes sure the shared equalizer exists and applies the saved state, and only then attaches the
 * slider listeners. After that, each slider move writes its level to preferences and to the
 * matching band, and each tap flips the flag in both places.
 */
package com.video.player.volume.booster.hdvideoplayerhope.Volumebooster.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.audiofx.Equalizer;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.video.player.volume.booster.hdvideoplayerhope.R;
import com.video.player.volume.booster.hdvideoplayerhope.Volumebooster.Rakta_Utils;
import com.video.player.volume.booster.hdvideoplayerhope.Volumebooster.data.AppPreferences;
import com.video.player.volume.booster.hdvideoplayerhope.Volumebooster.data.VerticalSeekBar;

public class Equalizer_Fragment extends Fragment {
    Typeface font;
    /**
     * Screen size in pixels, read once in onCreateView and used by setLayout to scale sizes from a
     * 1080 by 1920 design.
     */
    int screenWidth, screenHeight;
    AppPreferences preferences;
    /**
     * Sliders in band order: hz60 drives band 0, hz230 band 1, hz910 band 2, hz3600 band 3 and
     * hz14000 band 4, matching the indexes passed in seekChange.
     */
    VerticalSeekBar hz60, hz230, hz910, hz3600, hz14000;
    TextView equalizer_txt, hz60_txt, hz230_txt, hz910_txt, hz3600_txt, hz14000_txt;
    LinearLayout eqof;
    ImageView eq_onoff;
    // Offset between seek bar progress (0..3000) and band level, so level 0 sits in the middle
    int minus = 1500;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rakta_equalizer_fragment, container, false);
        preferences = new AppPreferences(getActivity());
        font = Typeface.createFromAsset(getActivity().getAssets(), "Montserrat-Light.otf");
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        eqof = view.findViewById(R.id.eqof);
        eq_onoff = view.findViewById(R.id.eq_onoff);
        equalizer_txt = view.findViewById(R.id.equalizer_txt);
        hz60_txt = view.findViewById(R.id.hz60_txt);
        hz230_txt = view.findViewById(R.id.hz230_txt);
        hz910_txt = view.findViewById(R.id.hz910_txt);
        hz3600_txt = view.findViewById(R.id.hz3600_txt);
        hz14000_txt = view.findViewById(R.id.hz14000_txt);
        hz60 = view.findViewById(R.id.hz60);
        hz230 = view.findViewById(R.id.hz230);
        hz910 = view.findViewById(R.id.hz910);
        hz3600 = view.findViewById(R.id.hz3600);
        hz14000 = view.findViewById(R.id.hz14000);

        equalizer_txt.setTypeface(font);
        hz60_txt.setTypeface(font);
        hz230_txt.setTypeface(font);
        hz910_txt.setTypeface(font);
        hz3600_txt.setTypeface(font);
        hz14000_txt.setTypeface(font);

        // With a max of 3000 and the 1500 offset, progress maps to levels from -1500 to 1500,
        // which fit the short casts in seekChange.
        hz60.setMax(3000);
        hz230.setMax(3000);
        hz910.setMax(3000);
        hz3600.setMax(3000);
        hz14000.setMax(3000);

        // Progress is restored before seekChange attaches the listeners, so these calls write
        // nothing back to preferences or to the equalizer. A saved level of -300 becomes progress
        // 1200.
        hz60.setProgress(preferences.getHZ60() + minus);
        hz230.setProgress(preferences.getHZ230() + minus);
        hz910.setProgress(preferences.getHZ910() + minus);
        hz3600.setProgress(preferences.getHZ3600() + minus);
        hz14000.setProgress(preferences.getHZ14000() + minus);

        // The label and icon show the saved flag as soon as the view is built.
        check();

        // The equalizer is created once and kept in the static field, so later views of this
        // fragment reuse the same instance. Priority 0 and the player's session id tie it to that
        // player's output.
        if (Rakta_Utils.equalizer == null) {
            Rakta_Utils.equalizer = new Equalizer(0, Rakta_Utils.player.getAudioSessionId());
        }

        // The saved on/off state and band levels are applied again each time the view is created.
        Rakta_Utils.equalizer.setEnabled(preferences.getEQUALIZER());
        Rakta_Utils.applyBandLevels(preferences);

        eqof.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preference and the effect are flipped together, so the stored flag matches
                // the enabled state that onCreateView reapplies next time.
                if (preferences.getEQUALIZER()) {
                    preferences.setEQUALIZER(false);
                    Rakta_Utils.equalizer.setEnabled(false);
                } else {
                    preferences.setEQUALIZER(true);
                    Rakta_Utils.equalizer.setEnabled(true);
                }
                // The label and icon are redrawn from the flag that was just written.
                check();
            }
        });

        // The listeners are attached last, after every setProgress call above, so restoring the
        // sliders doesn't echo back into preferences.
        seekChange();
        setLayout();
        return view;
    }

    void setLayout() {
        // Sizes scale from a 1080 by 1920 design. On a 720 by 1280 screen the toggle is
        // 89*720/1080 = 59 by 46*1280/1920 = 30 pixels. Multiplying before dividing keeps the
        // integer result from rounding down to zero early.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(89 * screenWidth / 1080, 46 * screenHeight / 1920);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        eq_onoff.setLayoutParams(params);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.thumb);
        // The thumb becomes a square whose side is its source height scaled by screen width. A
        // 60-pixel-high image on a 720-wide screen becomes 40 by 40.
        int side = screenWidth * bitmap.getHeight() / 1080;
        bitmap = Bitmap.createScaledBitmap(bitmap, side, side, true);
        // Each slider gets its own drawable, but all five wrap the same scaled bitmap.
        hz60.setThumb(new BitmapDrawable(getResources(), bitmap));
        hz230.setThumb(new BitmapDrawable(getResources(), bitmap));
        hz910.setThumb(new BitmapDrawable(getResources(), bitmap));
        hz3600.setThumb(new BitmapDrawable(getResources(), bitmap));
        hz14000.setThumb(new BitmapDrawable(getResources(), bitmap));
    }

    /**
     * The label and icon follow the stored flag rather than the equalizer itself, so they stay
     * accurate only while the click handler keeps the two in step.
     */
    void check() {
        if (preferences.getEQUALIZER()) {
            equalizer_txt.setText(Html.fromHtml("<font color=#ffffff>Equalizer is</font><font color=#01f6f9> ON</font>"));
            eq_onoff.setImageResource(R.drawable.toggle_on);
        } else {
            equalizer_txt.setText(Html.fromHtml("<font color=#ffffff>Equalizer is</font><font color=#01f6f9> OFF</font>"));
            eq_onoff.setImageResource(R.drawable.toggle_off);
        }
    }

    /**
     * The five listeners differ only in slider, preference key and band index.
     */
    void seekChange() {
        hz60.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // This runs for user drags and programmatic changes alike, since fromUser is
                // ignored. When no equalizer exists yet, the level is neither saved nor applied.
                if (Rakta_Utils.equalizer != null) {
                    // Progress 2400 saves 2400 - 1500 = 900. That value is then read back from
                    // preferences and applied to band 0.
                    preferences.setHZ60(progress - minus);
                    Rakta_Utils.equalizer.setBandLevel((short) 0, (short) preferences.getHZ60());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        hz230.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (Rakta_Utils.equalizer != null) {
                    preferences.setHZ230(progress - minus);
                    Rakta_Utils.equalizer.setBandLevel((short) 1, (short) preferences.getHZ230());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        hz910.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (Rakta_Utils.equalizer != null) {
                    preferences.setHZ910(progress - minus);
                    Rakta_Utils.equalizer.setBandLevel((short) 2, (short) preferences.getHZ910());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        hz3600.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (Rakta_Utils.equalizer != null) {
                    preferences.setHZ3600(progress - minus);
                    Rakta_Utils.equalizer.setBandLevel((short) 3, (short) preferences.getHZ3600());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        hz14000.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (Rakta_Utils.equalizer != null) {
                    preferences.setHZ14000(progress - minus);
                    Rakta_Utils.equalizer.setBandLevel((short) 4, (short) preferences.getHZ14000());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }
}
