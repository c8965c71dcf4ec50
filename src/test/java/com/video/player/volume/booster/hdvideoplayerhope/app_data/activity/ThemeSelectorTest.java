/*
 * Robolectric tests of the theme screen: reaching it from the folders drawer, tapping a colour
 * theme, and switching night mode on and off. Each test checks what SharedPref stores, which of
 * the eight check marks is visible, and the colorPrimary that a freshly built activity resolves.
 * The checked helper scans the check views in order and fails if more than one is visible. The
 * primary helper reads the resolved colour. TestMediaProvider is installed before each test.
 */
package com.video.player.volume.booster.hdvideoplayerhope.app_data.activity;

import static com.video.player.volume.booster.hdvideoplayerhope.app_data.activity.VideosGridViewTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;

import com.video.player.volume.booster.hdvideoplayerhope.R;
import com.video.player.volume.booster.hdvideoplayerhope.app_data.util.SharedPref;
import com.video.player.volume.booster.hdvideoplayerhope.testutil.TestMediaProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ThemeSelectorTest {
    /**
     * Position in this array is the theme number minus one, so a visible check3 makes checked
     * return 3.
     */
    private static final int[] CHECKS = {R.id.check1, R.id.check2, R.id.check3, R.id.check4,
            R.id.check5, R.id.check6, R.id.check7, R.id.check8};

    @Before
    public void setUp() {
        TestMediaProvider.install();
    }

    /** The theme number whose check mark shows, 0 for none. */
    private static int checked(Activity themes) {
        // Stays 0 when no mark is visible, which the night-mode test expects. A second visible
        // mark fails the assertion because shown is already nonzero.
        int shown = 0;
        for (int i = 0; i < CHECKS.length; i++) {
            if (themes.findViewById(CHECKS[i]).getVisibility() == View.VISIBLE) {
                assertEquals("one check mark at most", 0, shown);
                shown = i + 1;
            }
        }
        return shown;
    }

    private static int primary(Activity a) {
        TypedValue value = new TypedValue();
        // With resolveRefs true, value.data holds the final colour int rather than a resource
        // reference, so it can be compared with getColor results.
        a.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorPrimary, value, true);
        return value.data;
    }

    @Test
    public void drawerOpensThemesWhereATappedThemeIsStoredCheckedAndShown() {
        // Path under test: the home button opens the folders, and the drawer's nav_theme item
        // starts ThemeSelector and finishes the folders screen.
        ActivityController<VideoFolders> folders = VideoFoldersTest.openFromHome();
        folders.get().navigationView.getMenu().performIdentifierAction(R.id.nav_theme, 0);
        Intent open = shadowOf(folders.get()).getNextStartedActivity();
        assertEquals(ThemeSelector.class.getName(), open.getComponent().getClassName());
        assertTrue(folders.get().isFinishing());

        ActivityController<ThemeSelector> c = Robolectric.buildActivity(ThemeSelector.class, open).setup();
        // With nothing stored yet, theme 1 is the one expected to show its check mark.
        assertEquals(1, checked(c.get()));
        c.get().findViewById(R.id.theme3).performClick();
        // Runs work posted to the main looper so that the click's effects are in place before they
        // are checked.
        idle();
        assertEquals(3, (int) new SharedPref(c.get()).loadTheme());
        assertEquals(3, checked(c.get()));
        int theme3 = c.get().getColor(R.color.theme3_primary);
        assertEquals(theme3, primary(c.get()));

        // Drops any earlier queued starts, so the next read returns the intent fired by the back
        // button.
        shadowOf(c.get()).clearNextStartedActivities();
        c.get().findViewById(R.id.back).performClick();
        assertTrue(c.get().isFinishing());
        Intent back = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(VideoFolders.class.getName(), back.getComponent().getClassName());
        // Activities built from scratch pick up the stored theme, so the folders and the Movies
        // grid both resolve theme 3's primary colour.
        assertEquals(theme3, primary(Robolectric.buildActivity(VideoFolders.class, back).setup().get()));
        assertEquals(theme3, primary(Robolectric.buildActivity(VideosGridView.class,
                new Intent().putExtra("name", "Movies")).setup().get()));
    }

    @Test
    public void nightSwitchIsStoredHidesTheChecksAndDarkensUntilAThemeIsTapped() {
        ActivityController<ThemeSelector> c = Robolectric.buildActivity(ThemeSelector.class).setup();
        c.get().nightSwitch.performClick();
        idle();
        assertTrue(new SharedPref(c.get()).loadNightModeState());
        assertTrue(c.get().nightSwitch.isChecked());
        // With night mode on, no check mark shows, and the dark primary applies here and in a
        // newly opened folders screen.
        assertEquals(0, checked(c.get()));
        int dark = c.get().getColor(R.color.dark_primary);
        assertEquals(dark, primary(c.get()));
        assertEquals(dark, primary(VideoFoldersTest.openFromHome().get()));

        c.get().findViewById(R.id.theme5).performClick();
        idle();
        // Tapping a theme turns the night switch back off and restores that theme's check mark and
        // colour.
        assertFalse(c.get().nightSwitch.isChecked());
        assertEquals(5, checked(c.get()));
        assertEquals(c.get().getColor(R.color.theme5_primary), primary(c.get()));
    }
}
