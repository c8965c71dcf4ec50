/*
 * Tests for gestures and controls of the player view inside MainActivity, started through
 * TestPlayer with one 60000 ms video. The drag and pinch helpers send synthetic MotionEvents to
 * the player's third child, which serves as the touch surface. label reads the position text view,
 * which these tests also expect to show gesture feedback such as aspect ratio, volume, brightness
 * and zoom. scaledHeight turns the texture view's transform into the height the video is drawn at.
 */
package com.video.player.volume.booster.hdvideoplayerhope.app_data.player;

import static com.video.player.volume.booster.hdvideoplayerhope.testutil.TestPlayer.*;
import static org.junit.Assert.*;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Matrix;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.video.player.volume.booster.hdvideoplayerhope.R;
import com.video.player.volume.booster.hdvideoplayerhope.app_data.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {
    private MainActivity act;
    private VideoPlayer p;

    @Before
    public void setUp() {
        reset();
        // Each test gets a fresh activity playing one 60000 ms video, started with TestPlayer's
        // fromGrid at position 0.
        act = start(fromGrid(0, video("/sdcard/Movies/a.mp4", 60000)));
        p = act.player;
    }

    /** One finger down at the first point, moved through the others, lifted at the last. */
    private void drag(float... xy) {
        View frame = p.getChildAt(2);
        // Every event shares down time t. Moves are stamped t + i·10 ms and the lift t + 500 ms.
        long t = SystemClock.uptimeMillis();
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xy[0], xy[1], 0));
        // Walks the remaining (x, y) pairs as moves. The lift repeats the last pair.
        for (int i = 2; i < xy.length; i += 2)
            frame.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1], 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1], 0));
    }

    private String label() {
        return p.mPositionTextView.getText().toString();
    }

    private float scaledHeight() {
        float[] v = new float[9];
        p.mTextureView.getTransform(new Matrix()).getValues(v);
        // MSCALE_Y times the 1920 px view height gives the height the video is drawn at.
        return v[Matrix.MSCALE_Y] * 1920;
    }

    @Test
    public void aspectRatioCyclesThroughFourPresetsAndBack() {
        // a 1920x1080 video across a 1080 px wide portrait view
        String[] labels = {" 16 : 9 ", " 18 : 9 ", " 19 : 9 ", " 5 : 3 ", "Default"};
        // The expected heights are 1080·9/16 ≈ 607, 1080·9/18 = 540, 1080·9/19 ≈ 511 and 1080·3/5
        // = 648. Default returns to the video's own 16:9.
        int[] heights = {607, 540, 511, 648, 607};
        for (int i = 0; i < 5; i++) {
            p.findViewById(R.id.aspect_ratio).performClick();
            assertEquals(labels[i], label());
            assertEquals(heights[i], scaledHeight(), 1);
        }
        assertEquals(View.VISIBLE, p.actionLayout.getVisibility());
        // The action layout hides itself after 2000 ms with no further taps.
        idle(2000);
        assertEquals(View.GONE, p.actionLayout.getVisibility());
    }

    @Test
    public void swipesSeekAcrossAndSetVolumeOnRightBrightnessOnLeftWithinBounds() {
        int start = p.getCurrentPosition();
        drag(100, 400, 400, 400);   // 300 px right in the top half: 120 s per width
        idle(0);
        // 300 / 1080 of 120 s is 33333 ms. Playback continues after the seek.
        assertEquals(start + 33333, p.getCurrentPosition(), 1);
        assertTrue(p.isPlaying());
        // The jump is clamped at the 60 s end. The bracket shows the change from the previous
        // position, about 60 − (start + 33.3) s, truncated.
        drag(100, 400, 1100, 400);
        idle(0);
        assertEquals("1:00 [+0:" + (26 - start / 1000) + "]", label());
        drag(1000, 1500, 0, 1500);   // bottom half: 60 s per width
        idle(0);
        // 1000 px left at 60 s per 1080 px is about 55.6 s, so 60 s becomes 0:04.
        assertEquals("0:04 [-0:55]", label());
        // In the top half the same drag would go back about 111 s, so it clamps at 0 and the
        // change shown is only the 4 s that remained.
        drag(1000, 400, 0, 400);
        idle(0);
        assertEquals("0:00 [-0:04]", label());
        assertEquals(0, p.getCurrentPosition(), 1);

        AudioManager am = (AudioManager) act.getSystemService(Context.AUDIO_SERVICE);
        am.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        drag(800, 1000, 800, 700, 800, 0);   // up on the right: 15 steps per half height
        assertEquals("13", label());
        assertEquals(13, am.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Dragging far past the view's edges clamps the volume at 15 and at 0 rather than
        // overshooting.
        drag(800, 1000, 800, 800, 800, -2000);
        assertEquals("15", label());
        drag(800, 0, 800, 200, 800, 3000);
        assertEquals("0", label());
        assertEquals(0, am.getStreamVolume(AudioManager.STREAM_MUSIC));

        drag(100, 1500, 100, 1300, 100, -2000);   // up on the left: 16 steps, shown 0..15
        assertEquals("15", label());
        // Brightness level n maps to (n + 1) / 16 of full: label 15 gives 1.0 and label 0 gives
        // 1/16.
        assertEquals(1f, act.getWindow().getAttributes().screenBrightness, 0.001);
        drag(100, 0, 100, 200, 100, 3000);
        assertEquals("0", label());
        assertEquals(1 / 16f, act.getWindow().getAttributes().screenBrightness, 0.001);
    }

    @Test
    public void aFingerRestingOnTheVideoNeitherSeeksNorLocksRotation() throws InterruptedException {
        // Lets 10 s of playback elapse so the position is well past zero before the finger rests.
        idle(10000);
        int played = p.getCurrentPosition();
        View frame = p.getChildAt(2);
        long t = SystemClock.uptimeMillis();
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 400, 0));
        for (int i = 0; i < 16; i++)
            frame.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 500 + 50 * (i % 2), 400, 0));
        idle(200);
        Thread.sleep(200);   // the player times a tap by the wall clock
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 500, 400, 0));
        // The position grows only by the 200 ms of idle time, and the resting finger enters no
        // zoom mode.
        assertEquals(played + 200, p.getCurrentPosition(), 100);
        assertEquals(View.GONE, act.zoomOk.getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, act.getRequestedOrientation());
    }

    /** Two fingers on the middle row of the screen, at x0 and x1. */
    private void pinch(int action, float x0, float x1) {
        // Pointers 0 and 1 both sit at y 960. Only their x coordinates change between calls.
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        for (int i = 0; i < 2; i++) {
            props[i].id = i;
            coords[i].y = 960;
        }
        coords[0].x = x0;
        coords[1].x = x1;
        long t = SystemClock.uptimeMillis();
        // obtain arguments after the pointer arrays: meta state 0, button state 0, x and y
        // precision 1, device id 0, edge flags 0, source 0, flags 0.
        p.getChildAt(2).dispatchTouchEvent(MotionEvent.obtain(t, t, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void pinchZoomStaysWithinOneToFiveTimesAndOkEndsIt() {
        long t = SystemClock.uptimeMillis();
        p.getChildAt(2).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 440, 960, 0));
        // A pointer-down at index 1 brings in the second finger, 200 px from the first.
        pinch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 440, 640);
        pinch(MotionEvent.ACTION_MOVE, 340, 740);
        pinch(MotionEvent.ACTION_MOVE, 0, 1080);
        assertEquals("43 %", label());
        // Spreading far past the screen caps the zoom at 100 %. Returning to the starting 200 px
        // span reads 0 %, the one-to-five-times range in the test name.
        pinch(MotionEvent.ACTION_MOVE, -1000, 2080);
        assertEquals("100 %", label());
        pinch(MotionEvent.ACTION_MOVE, 440, 640);
        assertEquals("0 %", label());
        pinch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 440, 640);
        // Lifting both fingers leaves zoom mode on: the OK button shows and rotation is locked to
        // sensor portrait until OK is tapped.
        p.getChildAt(2).dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, 440, 960, 0));
        assertEquals(View.VISIBLE, act.zoomOk.getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, act.getRequestedOrientation());
        act.zoomOk.performClick();
        assertEquals(View.GONE, act.zoomOk.getVisibility());
        assertEquals("Zooming finished", ShadowToast.getTextOfLatestToast());
    }
}
