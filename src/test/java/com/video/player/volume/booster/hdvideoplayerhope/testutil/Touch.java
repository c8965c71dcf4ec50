package com.video.player.volume.booster.hdvideoplayerhope.testutil;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.time.Duration;

/** Real touches: dispatched to the window at a place in it, so whichever view lies on top there takes them. */
public final class Touch {
    private Touch() {
    }

    /** Down at the first (x, y) of the window, through the next pairs, up at the last. */
    public static void path(View inWindow, float... xy) {
        View root = inWindow.getRootView();
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < xy.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, xy[i], xy[i + 1], 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + xy.length * 10, MotionEvent.ACTION_UP,
                xy[xy.length - 2], xy[xy.length - 1], 0));
        // A list performs its click once the row has shown pressed for this long.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration()));
    }

    /** A tap on the view at (x, y), as shares of its size, where the user sees it. */
    public static void tap(View view, float x, float y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        path(view, at[0] + view.getWidth() * x, at[1] + view.getHeight() * y);
    }
}
