/*
 * Static helpers that swap an activity's pending transition for one of two enter/exit animation
 * pairs; call them right after starting or finishing an activity.
 */
package com.video.player.volume.booster.hdvideoplayerhope.app_data.util;

import android.app.Activity;

import com.video.player.volume.booster.hdvideoplayerhope.R;

public final class ActivityAnimation {

    private ActivityAnimation() {
    }

    public static void rightToLeftAnimation(Activity activity) {
        activity.overridePendingTransition(R.anim.enter_animation_start, R.anim.enter_animation_end);
    }

    public static void leftToRightAnimation(Activity activity) {
        activity.overridePendingTransition(R.anim.exit_animation_start, R.anim.exit_animation_end);
    }

}
