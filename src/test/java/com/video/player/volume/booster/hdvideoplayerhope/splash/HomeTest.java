/*
 * Tests ActivityHome's two buttons and the exit prompt reached with back. clickAndGetNext clicks a
 * view and returns the next intent the shadow activity recorded, so each call sees only the
 * activity started by that click.
 */
package com.video.player.volume.booster.hdvideoplayerhope.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.video.player.volume.booster.hdvideoplayerhope.R;
import com.video.player.volume.booster.hdvideoplayerhope.Volumebooster.Rakta_Splash_Activity;
import com.video.player.volume.booster.hdvideoplayerhope.app_data.activity.VideoFolders;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private static Intent clickAndGetNext(ActivityHome home, int id) {
        home.findViewById(id).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void homeLeadsToBothHalves() {
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        assertEquals(VideoFolders.class.getName(), clickAndGetNext(home, R.id.btn_video_player).getComponent().getClassName());
        assertEquals(Rakta_Splash_Activity.class.getName(), clickAndGetNext(home, R.id.btn_volume_booster).getComponent().getClassName());
    }

    @Test
    public void backOpensExitPromptWhoseNoReopensHomeAndYesFinishes() {
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        // Back opens Activity_exit and finishes home, so the prompt's "no" must start home again.
        home.onBackPressed();
        Intent exit = shadowOf(home).getNextStartedActivity();
        assertEquals(Activity_exit.class.getName(), exit.getComponent().getClassName());
        assertTrue(home.isFinishing());

        // The same exit intent builds two separate prompts, so each button is checked on a fresh
        // activity.
        ActivityController<Activity_exit> no = Robolectric.buildActivity(Activity_exit.class, exit).setup();
        no.get().findViewById(R.id.btnno).performClick();
        assertEquals(ActivityHome.class.getName(), shadowOf(no.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(no.get().isFinishing());

        Activity_exit yes = Robolectric.buildActivity(Activity_exit.class, exit).setup().get();
        yes.findViewById(R.id.btnyes).performClick();
        assertTrue(yes.isFinishing());
        // "Yes" only finishes the prompt and starts no activity.
        assertEquals(null, shadowOf(yes).getNextStartedActivity());
    }
}
