/*
 * Drives the video player screen, MainActivity, through the TestPlayer helpers that register fake
 * videos, launch the screen and advance the looper. The tests cover playing a video picked from a
 * folder, seeking and the position and remaining-time labels, play and pause, night mode,
 * rotation, alignment, audio focus and the noisy broadcast, and repeat. They also cover previous
 * and next and the in-player list, all bound to the folder; opening from another app by content or
 * file Uri; leaving to the float window or the audio service and coming back; error codes that
 * must not stop playback; and the single dialog for an unplayable file.
 */
package com.video.player.volume.booster.hdvideoplayerhope.app_data.activity;

import static com.video.player.volume.booster.hdvideoplayerhope.testutil.TestPlayer.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.video.player.volume.booster.hdvideoplayerhope.R;
import com.video.player.volume.booster.hdvideoplayerhope.app_data.player.VideoPlayer;
import com.video.player.volume.booster.hdvideoplayerhope.app_data.service.FloatingVideoView;
import com.video.player.volume.booster.hdvideoplayerhope.app_data.service.NotificationService;
import com.video.player.volume.booster.hdvideoplayerhope.splash.Glob;
import com.video.player.volume.booster.hdvideoplayerhope.testutil.TestMediaProvider;
import com.video.player.volume.booster.hdvideoplayerhope.testutil.Touch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        // TestPlayer's reset runs before each test; the float and audio test also calls it between
        // its two rounds.
        reset();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
    }

    @Test
    public void playsVideoTappedInFolderWithItsControls() {
        // Starts on index 0 of a two-video folder; a.mp4 runs 120000 ms, shown as "2:00".
        MainActivity act = start(fromGrid(0, video("/sdcard/Movies/a.mp4", 120000), video("/sdcard/Movies/b.mp4", 60000)));
        VideoPlayer p = act.player;
        assertTrue(p.isPlaying());
        assertEquals("a.mp4", text(p, R.id.toolbar_title));
        assertEquals("2:00", text(p, R.id.duration));
        // A user-style seek: start tracking, a change to 65000 ms marked as from the user, then
        // stop. After 5500 ms of playback the position is expected near 70500 ms (±150), shown as
        // "1:10".
        p.onStartTrackingTouch(p.mSeeker);
        p.onProgressChanged(p.mSeeker, 65000, true);
        p.onStopTrackingTouch(p.mSeeker);
        idle(5500);
        assertEquals(70500, p.getCurrentPosition(), 150);
        assertEquals("1:10", text(p, R.id.position));
        assertEquals(120000, p.mSeeker.getMax());
        // A tap on the duration switches it to remaining time. About 70600 ms into a 120000 ms
        // video leaves 49400 ms, shown as "-0:49".
        click(p, R.id.duration);
        idle(100);
        assertEquals("-0:49", text(p, R.id.duration));

        click(p, R.id.play_pause);
        assertFalse(p.isPlaying());
        click(p, R.id.play_pause);
        assertTrue(p.isPlaying());

        click(p, R.id.night_mode_toggler);
        assertEquals(View.VISIBLE, p.findViewById(R.id.night_view).getVisibility());
        assertEquals("Night Mode ON", ShadowToast.getTextOfLatestToast());
        click(p, R.id.screen_rotn);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, act.getRequestedOrientation());
        click(p, R.id.align_switch);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) p.findViewById(R.id.linear_layout).getLayoutParams();
        assertEquals(RelativeLayout.TRUE, lp.getRule(RelativeLayout.ALIGN_PARENT_LEFT));

        // -1 is AUDIOFOCUS_LOSS and 1 is AUDIOFOCUS_GAIN: playback is expected to pause on the
        // loss and resume on the gain.
        act.onAudioFocusChange(-1);
        assertFalse(p.isPlaying());
        act.onAudioFocusChange(1);
        assertTrue(p.isPlaying());
        // This is the value of AudioManager.ACTION_AUDIO_BECOMING_NOISY, sent as when headphones
        // are pulled; idle(0) delivers the broadcast.
        act.sendBroadcast(new Intent("android.media.AUDIO_BECOMING_NOISY"));
        idle(0);
        assertFalse(p.isPlaying());

        click(p, R.id.repeat);
        assertEquals("Repeat ON", ShadowToast.getTextOfLatestToast());
        p.start();
        // Playback resumes near 70 s, so 60 s more would pass the 120 s end by about 10 s. Still
        // playing below 20000 ms shows that it looped back to the start.
        idle(60000);
        assertTrue(p.isPlaying());
        assertTrue(p.getCurrentPosition() < 20000);
    }

    @Test
    public void previousNextAndMoreVideosStayInFolder() {
        VideoPlayer p = start(fromGrid(0, video("/sdcard/Movies/a.mp4", 120000), video("/sdcard/Movies/b.mp4", 60000))).player;
        // The folder's first video has nothing before it, and its second has nothing after it.
        click(p, R.id.play_prev);
        assertEquals("No Previous Videos", ShadowToast.getTextOfLatestToast());
        click(p, R.id.play_next);
        idle(0);
        assertEquals("b.mp4", text(p, R.id.toolbar_title));
        assertEquals("1:00", text(p, R.id.duration));
        assertTrue(p.isPlaying());
        click(p, R.id.play_next);
        assertEquals("No Next Videos", ShadowToast.getTextOfLatestToast());

        click(p, R.id.more_videos);
        idle(100);
        RecyclerView list = p.findViewById(R.id.get_all_video);
        // One row per folder video, in folder order.
        assertEquals(2, list.getChildCount());
        assertEquals("a.mp4", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("b.mp4", ((TextView) list.getChildAt(1)).getText().toString());
        long t = SystemClock.uptimeMillis();
        // A down and an up at (10,10) fall inside the first row and pick a.mp4, which is expected
        // to hide the list and set Glob.position to 0.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        idle(0);
        assertEquals(View.GONE, p.findViewById(R.id.video_lay).getVisibility());
        assertEquals(0, Glob.position);
        assertEquals("a.mp4", text(p, R.id.toolbar_title));
        click(p, R.id.play_prev);   // the list's pick is where previous/next count from
        assertEquals("No Previous Videos", ShadowToast.getTextOfLatestToast());
        click(p, R.id.play_next);
        idle(0);
        assertEquals("b.mp4", text(p, R.id.toolbar_title));
    }

    @Test
    public void opensVideoFromAnotherApp() {
        start(fromGrid(0, video("/sdcard/Movies/a.mp4", 120000)));   // leaves the folder's list in Glob
        TestMediaProvider media = TestMediaProvider.install();
        // A content Uri from the test media provider, so the player has to resolve the file
        // through a provider query.
        Uri content = media.addVideo(video("/sdcard/Download/c.mp4", 30000), "Download", 1, 5000000);
        VideoPlayer p = start(new Intent(Intent.ACTION_VIEW, content)).player;
        assertTrue(p.isPlaying());
        assertEquals("c.mp4", text(p, R.id.toolbar_title));
        assertEquals("0:30", text(p, R.id.duration));
        click(p, R.id.more_videos);
        idle(100);
        // A video opened from another app gets an empty list, even though a folder list was left
        // in Glob just before.
        assertEquals(0, ((RecyclerView) p.findViewById(R.id.get_all_video)).getChildCount());

        // A Uri no provider answers for: the player falls back to the Uri's own path.
        video("/clip/7", 10000);
        p = start(new Intent(Intent.ACTION_VIEW, Uri.parse("content://other.app/clip/7"))).player;
        assertTrue(p.isPlaying());
        assertEquals("0:10", text(p, R.id.duration));
    }

    /** Plays the opened video 5 s more, sends it to the float window or the audio service, and comes back. */
    private static VideoPlayer wayBack(MainActivity act, boolean floating) {
        Application app = RuntimeEnvironment.getApplication();
        idle(5000);
        act.player.onVideoSizeChanged(null, 1280, 720);
        Touch.tap(act.player, 0.5f, 0.3f);   // the controls have hidden: a tap shows them
        // Taps the float or audio-only button among the seek controls; either choice is expected
        // to finish the activity.
        Touch.tap(act.findViewById(R.id.seeek_controls).findViewById(floating ? R.id.video_float : R.id.audio_only), 0.5f, 0.5f);
        assertTrue(act.isFinishing());
        if (floating) {
            // Runs the service from the intent the activity started. The float window's view is
            // the last one added to the window manager, and its full-screen button brings the
            // player back.
            Robolectric.buildService(FloatingVideoView.class, lastStartedService()).create().startCommand(0, 1);
            List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
            Touch.tap(windows.get(windows.size() - 1).findViewById(R.id.float_full), 0.5f, 0.5f);
        } else {
            // For the audio path, a second start command with the open-player action asks the
            // notification service to reopen the player.
            Robolectric.buildService(NotificationService.class, lastStartedService()).create().startCommand(0, 1)
                    .withIntent(new Intent(app, NotificationService.class).setAction("action.openplayer")).startCommand(0, 2);
        }
        // Either way, the application's next started activity is the player that has come back.
        return back(shadowOf(app).getNextStartedActivity()).player;
    }

    @Test
    public void videoFromAnotherAppComesBackFromFloatOrAudioWithoutAFolder() {
        // Overlay permission lets the float window open, and every source is given 60 s of media.
        ShadowSettings.setCanDrawOverlays(true);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(60000, 0));
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File("/sdcard/Download/trailer.mp4")));
        // Two rounds: the first has no folder leftover and goes through the float window; the
        // second first opens and finishes a three-video folder at index 1, then goes through the
        // audio service.
        for (boolean leftover : new boolean[]{false, true}) {
            reset();
            if (leftover)
                start(fromGrid(1, "/sdcard/Movies/a.mp4", "/sdcard/Movies/b.mp4", "/sdcard/Movies/c.mp4")).finish();
            VideoPlayer p = wayBack(start(view), !leftover);
            assertEquals("trailer.mp4", text(p, R.id.toolbar_title));
            // The 5 s played before leaving is expected to be kept on return.
            assertTrue(p.getCurrentPosition() >= 5000);
            p.toggleControls();
            // With no folder behind it, previous and next are expected to stay hidden and the list
            // empty, even when a folder list was left over.
            assertEquals(View.GONE, p.findViewById(R.id.play_prev).getVisibility());
            assertEquals(View.GONE, p.findViewById(R.id.play_next).getVisibility());
            click(p, R.id.more_videos);
            idle(100);
            assertEquals(0, ((RecyclerView) p.findViewById(R.id.get_all_video)).getChildCount());
        }
    }

    /** A real player reports a call in the wrong state as error -38, and throws on one once released. */
    @Test
    public void callsInTheWrongStateNeitherStopPlaybackNorCrash() {
        // 60 s of media with a 10 s preparation delay, so the pause comes while the player is
        // still preparing.
        ActivityController<MainActivity> c = launch(fromGrid(0, video("/sdcard/Movies/a.mp4", new MediaInfo(60000, 10000))));
        VideoPlayer p = c.get().player;
        // EMULATE makes the shadow enforce the player's state rules, as a device does, instead of
        // allowing every call.
        shadowOf(p.mPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        c.pause();   // left while the video is still preparing
        assertEquals(ShadowMediaPlayer.State.PREPARING, shadowOf(p.mPlayer).getState());
        // Preparation finishes during the 10 s spent paused; after resuming, the video is expected
        // to play again within 5 s.
        idle(10000);
        c.resume();
        idle(5000);
        assertTrue(p.isPlaying());
        click(p, R.id.aspect_ratio);
        shadowOf(p.mPlayer).invokeErrorListener(-38, 0);
        // Error -38 is expected not to be treated as the end: the seeker stays short of its max.
        assertTrue(p.mSeeker.getProgress() < p.mSeeker.getMax());
        c.pause().stop().destroy();
        idle(2000);   // the ratio label's timer runs after the player is released
    }

    @Test
    public void unplayableFileShowsOneDialogThenExits() {
        MainActivity act = start(fromGrid(0, video("/sdcard/Movies/bad.mp4", new MediaInfo(1000, -1))));
        MediaPlayer mp = act.player.mPlayer;
        // A -38 error is expected to show no dialog; the two unsupported-format errors that follow
        // are expected to show exactly one.
        shadowOf(mp).invokeErrorListener(-38, 0);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        shadowOf(mp).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_UNSUPPORTED);
        shadowOf(mp).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_UNSUPPORTED);
        assertEquals(1, ShadowAlertDialog.getShownDialogs().size());
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Sorry !! This video can't be played", shadowOf(d).getMessage().toString());
        // The dialog's positive button is expected to close it and finish the activity.
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(act.isFinishing());
    }
}
