/*
 * Works the booster page with real touches: drags along the circular seek bar and taps on the
 * on/off image. The Gains shadow records every target gain, and every enhancer that received one,
 * instead of passing them to the host. The tests check that a gain is applied only while the
 * booster is on, that a new screen restores the saved gain and state, and that the volume bar
 * follows the system music volume until its activity is destroyed. The fixed screen qualifiers
 * keep the touch geometry the same on every run.
 */
package com.video.player.volume.booster.hdvideoplayerhope.Volumebooster.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioManager;
import android.media.audiofx.LoudnessEnhancer;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.video.player.volume.booster.hdvideoplayerhope.R;
import com.video.player.volume.booster.hdvideoplayerhope.Volumebooster.BoosterTestBase;
import com.video.player.volume.booster.hdvideoplayerhope.Volumebooster.Rakta_Start_Activity;
import com.video.player.volume.booster.hdvideoplayerhope.testutil.Touch;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioEffect;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.tankery.lib.circularseekbar.CircularSeekBar;

/**
 * A fixed 360x640 dp xxhdpi screen keeps the ring and the image at fixed pixel sizes, so the
 * angle-to-point mapping in drag lands on the track each time.
 */
@Config(qualifiers = "w360dp-h640dp-xxhdpi", shadows = BoosterFragmentTest.Gains.class)
public class BoosterFragmentTest extends BoosterTestBase {
    @Before
    public void clearGains() {
        // Both collections are static and outlive each test, so they are emptied before each one.
        Gains.set.clear();
        Gains.effects.clear();
    }

    /** A real drag along the ring's track through the angles, clockwise from 12 o'clock. */
    private static void drag(Rakta_Start_Activity a, double... degrees) {
        View ring = a.findViewById(R.id.loud_seek);
        int[] at = new int[2];
        ring.getLocationInWindow(at);
        float[] xy = new float[degrees.length * 2];
        for (int i = 0; i < degrees.length; i++) {
            // Maps each angle to a point on a circle with a radius of 0.45 of the view size around
            // the view's centre, with 0° at the top going clockwise. For a ring 300 px wide at
            // 90°, x = left + 300 × (0.5 + 0.45) = left + 285.
            xy[2 * i] = Math.round(at[0] + ring.getWidth() * (0.5 + 0.45 * Math.sin(Math.toRadians(degrees[i]))));
            xy[2 * i + 1] = Math.round(at[1] + ring.getHeight() * (0.5 - 0.45 * Math.cos(Math.toRadians(degrees[i]))));
        }
        Touch.path(ring, xy);
    }

    /** Records each gain set: on SDK 35 the host keeps no list of effects. */
    @Implements(LoudnessEnhancer.class)
    public static class Gains extends ShadowAudioEffect {
        static final List<Integer> set = new ArrayList<>();
        /**
         * Gets one entry for each enhancer's shadow that received a gain; tests compare its size
         * with 1 to show that one enhancer is reused across screens and tracks.
         */
        static final Set<Gains> effects = new HashSet<>();

        @Implementation
        protected void setTargetGain(int gain) {
            // Without a call to super the host effect never gets the gain, so this list is the
            // only record of what the app set.
            set.add(gain);
            effects.add(this);
        }
    }

    /** A real tap on the on/off image where it lies inside the ring, away from the track. */
    private static void toggle(Rakta_Start_Activity a) {
        // 0.15 of the image's height is near its top, which lies inside the ring but away from the
        // track, so the tap does not also move the seek bar.
        Touch.tap(a.findViewById(R.id.boost_onoff), 0.5f, 0.15f);
    }

    private static int lastGain() {
        // Throws when no gain has been set yet, so call it only after the screen has applied one.
        return Gains.set.get(Gains.set.size() - 1);
    }

    private static int image(Rakta_Start_Activity a) {
        return shadowOf(((ImageView) a.findViewById(R.id.boost_onoff)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void gainAppliedWhileOnAndVolumeBarFollowsSystem() {
        Rakta_Start_Activity a = start();
        assertEquals(R.drawable.booster_off, image(a));
        toggle(a);
        assertEquals(R.drawable.booster_on, image(a));
        drag(a, 90);
        // A drag to 90° saves 375, and the later drag to 180° saves 750, so progress grows by 375
        // per quarter turn from the top.
        assertEquals(375, Booster_Fragment.preferences.getBOOSTERVAL());
        assertEquals(375, lastGain());

        AudioManager am = app.getSystemService(AudioManager.class);
        // The 1000 ms idle gives the volume bar's poll time to read the new stream volume.
        am.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        idle(1000);
        assertEquals(3, ((SeekBar) a.findViewById(R.id.volume_seek)).getProgress());

        // Leaving the booster ends the poll with its view.
        ActivityController<Rakta_Start_Activity> left = Robolectric.buildActivity(Rakta_Start_Activity.class).setup();
        SeekBar bar = left.get().findViewById(R.id.volume_seek);
        // After destroy the system volume changes to 5, but the detached bar stays at 3, which
        // shows that the poll stopped with the activity.
        left.pause().stop().destroy();
        am.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        idle(1000);
        assertEquals(3, bar.getProgress());
    }

    @Test
    public void savedGainAndStateComeBackAndOffSavesWithoutBoosting() {
        Rakta_Start_Activity a = start();
        toggle(a);
        drag(a, 90);

        // Clearing first means lastGain reads only what the new screen applies.
        Gains.set.clear();
        Rakta_Start_Activity b = start();
        assertEquals(375f, ((CircularSeekBar) b.findViewById(R.id.loud_seek)).getProgress(), 0f);
        assertEquals(R.drawable.booster_on, image(b));
        // Because the saved state was on, the new screen is expected to apply the saved 375 as
        // soon as it opens.
        assertEquals(375, lastGain());
        toggle(b);
        assertEquals(R.drawable.booster_off, image(b));
        assertEquals(0, lastGain());
        // Turning the booster off sets gain 0, and one enhancer served both screens.
        assertEquals(1, Gains.effects.size());

        int gains = Gains.set.size();
        // The lower half of the track, where the on/off image lies beside it.
        drag(b, 170, 180);
        // While off, a drag still saves the new value (750 at 180°), but the gain count stays the
        // same, so nothing is applied.
        assertEquals(750, Booster_Fragment.preferences.getBOOSTERVAL());
        assertEquals(gains, Gains.set.size());
    }
}
