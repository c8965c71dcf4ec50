/*
 * Opens the equalizer page through the third tab and replaces Equalizer.setBandLevel with a shadow
 * that stores each band's millibel level in a static array. The tests check that the label, the
 * toggle image and the equalizer's enabled flag agree. They also check that each of the five bars
 * sets its band to progress minus 1500 millibels, and that a new screen brings back the saved
 * progress and on state.
 */
package com.video.player.volume.booster.hdvideoplayerhope.Volumebooster.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.audiofx.Equalizer;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.video.player.volume.booster.hdvideoplayerhope.R;
import com.video.player.volume.booster.hdvideoplayerhope.Volumebooster.BoosterTestBase;
import com.video.player.volume.booster.hdvideoplayerhope.Volumebooster.Rakta_Start_Activity;
import com.video.player.volume.booster.hdvideoplayerhope.Volumebooster.Rakta_Utils;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEqualizer;

import java.util.Arrays;

@Config(shadows = EqualizerFragmentTest.Bands.class)
public class EqualizerFragmentTest extends BoosterTestBase {
    /** Keeps each band's level: the host's getBandLevel fails on SDK 35. */
    @Implements(Equalizer.class)
    public static class Bands extends ShadowEqualizer {
        /**
         * The array is static, so it keeps its values across tests; each test here sets or zeroes
         * every band before reading any level.
         */
        static final short[] level = new short[5];

        @Implementation
        protected void setBandLevel(short band, short millibels) {
            // There is no call to super, so the host equalizer never receives the level and only
            // this array holds it.
            level[band] = millibels;
        }
    }

    private static final int[] BARS = {R.id.hz60, R.id.hz230, R.id.hz910, R.id.hz3600, R.id.hz14000};
    /**
     * Progress maps to level by subtracting 1500. For example, 0 becomes -1500, 1500 becomes 0,
     * and 3000 becomes +1500 millibels.
     */
    private static final int[] PROGRESS = {0, 900, 1400, 2100, 3000};

    private Rakta_Start_Activity openEqualizer() {
        Rakta_Start_Activity a = start();
        a.findViewById(R.id.tab3).performClick();
        idle(1000);
        return a;
    }

    private static void assertShows(Rakta_Start_Activity a, boolean on) {
        assertEquals("Equalizer is " + (on ? "ON" : "OFF"), ((TextView) a.findViewById(R.id.equalizer_txt)).getText().toString());
        assertEquals(on ? R.drawable.toggle_on : R.drawable.toggle_off,
                shadowOf(((ImageView) a.findViewById(R.id.eq_onoff)).getDrawable()).getCreatedFromResId());
        // Rakta_Utils.equalizer must already exist here, or this check throws.
        assertEquals(on, Rakta_Utils.equalizer.getEnabled());
    }

    @Test
    public void fiveBandsSetTheEqualizerAndTheSwitchTurnsItOn() {
        Rakta_Start_Activity a = openEqualizer();
        assertShows(a, false);
        a.findViewById(R.id.eqof).performClick();
        assertShows(a, true);
        for (int band = 0; band < 5; band++) {
            ((SeekBar) a.findViewById(BARS[band])).setProgress(PROGRESS[band]);
            assertEquals(PROGRESS[band] - 1500, Bands.level[band]);
        }
    }

    @Test
    public void savedLevelsAndStateComeBackOnTheBars() {
        Rakta_Start_Activity a = openEqualizer();
        a.findViewById(R.id.eqof).performClick();
        for (int band = 0; band < 5; band++) {
            ((SeekBar) a.findViewById(BARS[band])).setProgress(PROGRESS[band]);
        }
        // Dropping the shared equalizer and zeroing the recorded levels forces the second screen
        // to build a new equalizer and set every band from the saved progress, so the checks
        // cannot pass on leftovers.
        Rakta_Utils.equalizer = null;
        Arrays.fill(Bands.level, (short) 0);
        Rakta_Start_Activity b = openEqualizer();
        assertShows(b, true);
        for (int band = 0; band < 5; band++) {
            assertEquals(PROGRESS[band], ((SeekBar) b.findViewById(BARS[band])).getProgress());
            assertEquals(PROGRESS[band] - 1500, Bands.level[band]);
        }
        b.findViewById(R.id.eqof).performClick();
        assertShows(b, false);
    }
}
