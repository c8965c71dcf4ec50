/*
 * Screen with a boost on/off image, a circular boost strength dial and a media volume bar. The
 * switch and strength are saved through AppPreferences, and when Rakta_Utils has a player they are
 * also pushed to its loudness enhancer. The volume bar sets the music stream volume when released.
 * A one-second poll keeps the bar in line with AudioManager while the view exists. check() is the
 * single place where the stored switch is applied to both the image and the enhancer.
 */
package com.video.player.volume.booster.hdvideoplayerhope.Volumebooster.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.video.player.volume.booster.hdvideoplayerhope.R;
import com.video.player.volume.booster.hdvideoplayerhope.Volumebooster.Rakta_Utils;
import com.video.player.volume.booster.hdvideoplayerhope.Volumebooster.data.AppPreferences;

import me.tankery.lib.circularseekbar.CircularSeekBar;

public class Booster_Fragment extends Fragment {

    /**
     * Static, so it is shared at class level and replaced on every onCreateView.
     */
    public static AppPreferences preferences;
    Typeface font;
    CircularSeekBar loud_seek;
    int screenWidth, screenHeight;
    ImageView boost_onoff;
    SeekBar volume_seek;
    TextView volume_txt;
    AudioManager audio_mngr;
    Handler handler = new Handler();

    public Booster_Fragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.rakta_booster_fragment, container, false);
        // Must be created before check() and the dial setup, since both read it.
        preferences = new AppPreferences(getActivity());
        font = Typeface.createFromAsset(getActivity().getAssets(), "Montserrat-Light.otf");

        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;

        volume_txt = v.findViewById(R.id.volume_txt);
        boost_onoff = v.findViewById(R.id.boost_onoff);

        volume_txt.setTypeface(font);

        loud_seek = v.findViewById(R.id.loud_seek);
        volume_seek = v.findViewById(R.id.volume_seek);
        audio_mngr = (AudioManager) getActivity().getBaseContext().getSystemService(Context.AUDIO_SERVICE);
        // The bar's range is 0 to the stream's maximum index, so its progress can be passed
        // straight to setStreamVolume.
        volume_seek.setMax(audio_mngr.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        volume_seek.setProgress(audio_mngr.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Runs after boost_onoff is found, which it needs, and applies the saved switch as soon as
        // the screen opens.
        check();

        // The dial runs from 0 to 1500, and the saved strength is restored on it.
        loud_seek.setMax(1500f);
        loud_seek.setProgress(preferences.getBOOSTERVAL());

        volume_seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                try {
                    // Volume changes only when the finger lifts, not during the drag. Flags 0
                    // means no system volume UI is shown, and any exception is swallowed.
                    audio_mngr.setStreamVolume(AudioManager.STREAM_MUSIC, seekBar.getProgress(), 0);
                } catch (Exception e) {
                    e.toString();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
        });

        loud_seek.setOnSeekBarChangeListener(new CircularSeekBar.OnCircularSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(CircularSeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(CircularSeekBar seekBar) {
                // The float progress is truncated (734.6 becomes 734), saved, and then read back
                // for the gain.
                preferences.setBOOSTERVAL((int)seekBar.getProgress());
                // With the switch off, the value is only stored and is applied when check() next
                // runs with the switch on.
                if(preferences.getBOOSTER()) {
                    if (Rakta_Utils.player != null) {
                        // The player's one enhancer takes the new gain.
                        Rakta_Utils.getLoudnessEnhancer().setTargetGain(preferences.getBOOSTERVAL());
                        Rakta_Utils.getLoudnessEnhancer().setEnabled(true);
                    }
                }
            }

            @Override
            public void onProgressChanged(CircularSeekBar seekBar, float progress, boolean fromUser) {
            }
        });

        boost_onoff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the stored flag, then check() updates the image and the enhancer to match.
                if(preferences.getBOOSTER()) {
                    preferences.setBOOSTER(false);
                }
                else {
                    preferences.setBOOSTER(true);
                }
                check();
            }
        });


        setLayout();
        // Clears any pending poll before starting one, so repeated onCreateView calls never run
        // two chains.
        handler.removeCallbacksAndMessages(null);
        checkVol();
        return v;
    }
    void setLayout(){
        // On a 720×1280 screen this gives 720*584/1080 = 389 by 1280*640/1920 = 426 px.
        RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(screenWidth*584/1080, screenHeight*640/1920);
        param1.addRule(RelativeLayout.CENTER_IN_PARENT);
        boost_onoff.setLayoutParams(param1);

        RelativeLayout.LayoutParams param5 = new RelativeLayout.LayoutParams(screenWidth*550/1080, screenHeight*550/1920);
        param5.setMargins(screenWidth*260/1080,screenHeight*100/1920,0,0);
        loud_seek.setLayoutParams(param5);

        Bitmap imageOriginal = BitmapFactory.decodeResource(getResources(), R.drawable.thumb);
        // Both sides use the bitmap's height, so the thumb comes out square. For example, a 64 px
        // tall image on a 1440 px wide screen becomes 1440*64/1080 = 85 px.
        Bitmap resize = Bitmap.createScaledBitmap(imageOriginal
                , (screenWidth*imageOriginal.getHeight()/1080)
                , (screenWidth*imageOriginal.getHeight()/1080)
                , true);
        BitmapDrawable background = new BitmapDrawable(getResources(),resize);
        volume_seek.setThumb(background);
    }

    void check(){
        if(preferences.getBOOSTER()) {
            boost_onoff.setImageResource(R.drawable.booster_on);
            if (Rakta_Utils.player != null){
                Rakta_Utils.getLoudnessEnhancer().setTargetGain(preferences.getBOOSTERVAL());
                Rakta_Utils.getLoudnessEnhancer().setEnabled(true);
            }
        }
        else {
            // When off, the enhancer is still enabled, but with gain 0.
            boost_onoff.setImageResource(R.drawable.booster_off);
            if (Rakta_Utils.player != null){
                Rakta_Utils.getLoudnessEnhancer().setTargetGain(0);
                Rakta_Utils.getLoudnessEnhancer().setEnabled(true);
            }
        }
    }

    void checkVol(){
        // Each run reposts itself after 1000 ms, so the bar follows volume changes made elsewhere
        // until callbacks are removed.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                volume_seek.setProgress(audio_mngr.getStreamVolume(AudioManager.STREAM_MUSIC));
                checkVol();
            }
        },1000);
    }

    @Override
    public void onDestroyView() {
        // The poll ends with its view; onCreateView starts it again.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }


}
