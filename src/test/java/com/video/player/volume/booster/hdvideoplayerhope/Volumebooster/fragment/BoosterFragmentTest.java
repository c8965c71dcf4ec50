package com.video.player.volume.booster.hdvideoplayerhope.Volumebooster.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioManager;
import android.media.audiofx.LoudnessEnhancer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.video.player.volume.booster.hdvideoplayerhope.R;
import com.video.player.volume.booster.hdvideoplayerhope.Volumebooster.BoosterTestBase;
import com.video.player.volume.booster.hdvideoplayerhope.Volumebooster.Rakta_Start_Activity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioEffect;

import java.util.ArrayList;
import java.util.List;

import me.tankery.lib.circularseekbar.CircularSeekBar;

@Config(shadows = BoosterFragmentTest.Gains.class)
public class BoosterFragmentTest extends BoosterTestBase {
    @Before
    public void clearGains() {
        Gains.set.clear();
    }

    /** A tap on the ring at (x, y), as shares of its size. */
    private static void touch(CircularSeekBar ring, float x, float y) {
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            long t = SystemClock.uptimeMillis();
            ring.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x * ring.getWidth(), y * ring.getHeight(), 0));
        }
    }

    /** Records each gain set: on SDK 35 the host keeps no list of effects. */
    @Implements(LoudnessEnhancer.class)
    public static class Gains extends ShadowAudioEffect {
        static final List<Integer> set = new ArrayList<>();

        @Implementation
        protected void setTargetGain(int gain) {
            set.add(gain);
        }
    }

    private static int lastGain() {
        return Gains.set.get(Gains.set.size() - 1);
    }

    private static int image(Rakta_Start_Activity a) {
        return shadowOf(((ImageView) a.findViewById(R.id.boost_onoff)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void gainAppliedWhileOnAndVolumeBarFollowsSystem() {
        Rakta_Start_Activity a = start();
        assertEquals(R.drawable.booster_off, image(a));
        a.findViewById(R.id.boost_onoff).performClick();
        assertEquals(R.drawable.booster_on, image(a));
        touch(a.findViewById(R.id.loud_seek), 1f, 0.5f);
        assertEquals(375, Booster_Fragment.preferences.getBOOSTERVAL());
        assertEquals(375, lastGain());

        app.getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        idle(1000);
        assertEquals(3, ((SeekBar) a.findViewById(R.id.volume_seek)).getProgress());
    }

    @Test
    public void savedGainAndStateComeBackAndOffSavesWithoutBoosting() {
        Rakta_Start_Activity a = start();
        a.findViewById(R.id.boost_onoff).performClick();
        touch(a.findViewById(R.id.loud_seek), 1f, 0.5f);

        Gains.set.clear();
        Rakta_Start_Activity b = start();
        assertEquals(375f, ((CircularSeekBar) b.findViewById(R.id.loud_seek)).getProgress(), 0f);
        assertEquals(R.drawable.booster_on, image(b));
        assertEquals(375, lastGain());
        b.findViewById(R.id.boost_onoff).performClick();
        assertEquals(R.drawable.booster_off, image(b));
        assertEquals(0, lastGain());

        int gains = Gains.set.size();
        touch(b.findViewById(R.id.loud_seek), 0.5f, 1f);
        assertEquals(750, Booster_Fragment.preferences.getBOOSTERVAL());
        assertEquals(gains, Gains.set.size());
    }
}
