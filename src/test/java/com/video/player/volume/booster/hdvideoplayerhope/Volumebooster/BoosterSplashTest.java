/*
 * Reaches the booster's splash the way a user does, by clicking the home button and then building
 * the activity from the intent that click recorded. Each test answers the storage-permission
 * request with a grant or a refusal and advances the main looper to pin down when the splash hands
 * over to Rakta_Start_Activity. The first test then follows that intent and checks the three-page
 * pager, the pressed and unpressed tab images, and the page scales. The statics that
 * BoosterTestBase resets before each test keep the two tests apart.
 */
package com.video.player.volume.booster.hdvideoplayerhope.Volumebooster;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.video.player.volume.booster.hdvideoplayerhope.R;
import com.video.player.volume.booster.hdvideoplayerhope.splash.ActivityHome;

import org.junit.Test;
import org.robolectric.Robolectric;

public class BoosterSplashTest extends BoosterTestBase {

    private Rakta_Splash_Activity openFromHome() {
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        home.findViewById(R.id.btn_volume_booster).performClick();
        // The click only records an intent in the home shadow; building the splash from that
        // intent runs it as the system would.
        return Robolectric.buildActivity(Rakta_Splash_Activity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /** The user answers the permission dialog the splash opened. */
    private static void answer(Rakta_Splash_Activity s, int result) {
        // Robolectric turns requestPermissions into a started activity with the
        // request-permissions action; sending a result back with the names and results extras is
        // what delivers onRequestPermissionsResult to the splash.
        Intent dialog = shadowOf(s).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, dialog.getAction());
        shadowOf(s).receiveResult(dialog, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", s.permission)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result}));
    }

    private static int tab(Rakta_Start_Activity a, int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void launcherGrantWaitThenThreePagesWithPressedTabs() {
        Rakta_Splash_Activity splash = openFromHome();
        // The splash is expected to ask for storage with request code 100 as soon as it opens.
        assertEquals(100, shadowOf(splash).getLastRequestedPermission().requestCode);
        grantStorage();
        answer(splash, PackageManager.PERMISSION_GRANTED);
        // Splitting the wait into 2900 ms and then 100 ms pins the hand-off to exactly 3000 ms
        // after the answer: no intent has been started at 2900 ms, and there is one at 3000 ms.
        idle(2900);
        assertNull(shadowOf(splash).getNextStartedActivity());
        idle(100);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Rakta_Start_Activity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        Rakta_Start_Activity a = Robolectric.buildActivity(Rakta_Start_Activity.class, next).setup().get();
        ViewPager pager = a.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        // Each tab click is followed by 1000 ms of looper time so that the page change and the
        // image swaps have landed before the checks.
        a.findViewById(R.id.tab2).performClick();
        idle(1000);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(R.drawable.booster_unpress, tab(a, R.id.tab1));
        assertEquals(R.drawable.music_press, tab(a, R.id.tab2));
        a.findViewById(R.id.tab3).performClick();
        idle(1000);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(R.drawable.music_unpress, tab(a, R.id.tab2));
        assertEquals(R.drawable.equalizer_press, tab(a, R.id.tab3));
        assertNull(shadowOf(a).getNextStartedActivity());
        // Expects the pager's first child at 0.85 scale and half alpha, and its second child at
        // full scale, once the third page is current.
        assertEquals(0.85f, pager.getChildAt(0).getScaleX(), 0.001f);
        assertEquals(0.5f, pager.getChildAt(0).getAlpha(), 0.001f);
        assertEquals(1f, pager.getChildAt(1).getScaleX(), 0.001f);

        // With storage already granted and the first visit done, the second splash is expected to
        // forward at once, with no dialog and no wait.
        Rakta_Splash_Activity again = openFromHome();
        assertEquals(Rakta_Start_Activity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void refusalMovesOnAfterTheWaitWithoutAskingAgain() {
        Rakta_Splash_Activity splash = openFromHome();
        answer(splash, PackageManager.PERMISSION_DENIED);
        idle(3000);
        assertEquals(Rakta_Start_Activity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // A second null shows that only one screen was started and that no new permission request
        // followed the refusal.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(Rakta_Utils.start);
    }
}
