/*
 * Tests the float-window flow. MainActivity's float button finishes the activity and asks for
 * FloatingVideoView, which the test starts by hand from that intent; the service adds an overlay
 * view and plays on from where the activity stopped. Closing stops the service and its
 * DummyNotification companion, and the full-screen button reopens MainActivity at the window's
 * position. floatFrom and fullScreen are the shared steps: lastPlayer holds the most recently
 * created MediaPlayer, and handed holds the position at hand-over. A second test covers the
 * overlay-permission dialog.
 */
package com.video.player.volume.booster.hdvideoplayerhope.app_data.service;

import static com.video.player.volume.booster.hdvideoplayerhope.testutil.TestPlayer.idle;
import static com.video.player.volume.booster.hdvideoplayerhope.testutil.TestPlayer.lastStartedService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.TextureView;
import android.view.View;

import com.video.player.volume.booster.hdvideoplayerhope.R;
import com.video.player.volume.booster.hdvideoplayerhope.app_data.activity.MainActivity;
import com.video.player.volume.booster.hdvideoplayerhope.app_data.util.Constants;
import com.video.player.volume.booster.hdvideoplayerhope.testutil.TestPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FloatingVideoViewTest {
    private static final String A = "/sdcard/Movies/a.mp4", B = "/sdcard/Movies/b.mp4";
    private final Application app = RuntimeEnvironment.getApplication();
    private MediaPlayer lastPlayer;
    private int handed;

    @Before
    public void reset() {
        // Registered before each test so that lastPlayer ends up as the service's player, which is
        // created after the activity's.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> lastPlayer = player);
    }

    private List<View> windows() {
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    private View window() {
        // The last view added to the shadow window manager, which after a float is the overlay
        // window.
        return windows().get(windows().size() - 1);
    }

    /** Plays item i for 5 s more, presses the float button and starts the service it asked for. */
    private ServiceController<FloatingVideoView> floatFrom(int i) {
        // With overlay permission granted the button floats at once; the test at 195 covers the
        // dialog shown without it.
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity activity = TestPlayer.fromFolder(i, A, B);
        // A 1280x720 video size sets the window's shape: the width of 1080 times 720/1280 gives
        // 607.5, which the test at 174 expects as 607.
        activity.player.onVideoSizeChanged(null, 1280, 720);
        idle(5000);
        handed = activity.player.getCurrentPosition();
        activity.findViewById(R.id.video_float).performClick();
        assertTrue(activity.isFinishing());
        // Robolectric records started services without running them, so the service is built from
        // the last intent the click sent.
        return Robolectric.buildService(FloatingVideoView.class, lastStartedService()).create().startCommand(0, 1);
    }

    /** Presses the window's full screen button: the service stops and the player opens again. */
    private int fullScreen(ServiceController<FloatingVideoView> controller) {
        window().findViewById(R.id.float_full).performClick();
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        // Returns the "duration" extra of the reopened player's intent; back has already checked
        // that the player resumes there.
        return TestPlayer.back(shadowOf(app).getNextStartedActivity()).getIntent().getIntExtra("duration", 0);
    }

    @Test
    public void floatButtonPlaysInOverlayWindowFromSamePositionUntilClosed() {
        ServiceController<FloatingVideoView> controller = floatFrom(0);
        View window = window();
        assertEquals(1080, window.getLayoutParams().width);
        assertEquals(607, window.getLayoutParams().height);
        ((TextureView) window.findViewById(R.id.float_texture)).getSurfaceTextureListener()
                .onSurfaceTextureAvailable(new SurfaceTexture(0), 1080, 607);
        // Playback starts only once the surface is available, which the test triggers by hand just
        // above.
        assertTrue(lastPlayer.isPlaying());
        // Within 100 ms of where the activity was when the button was pressed.
        assertEquals(handed, lastPlayer.getCurrentPosition(), 100);

        Intent dummy = lastStartedService();
        // The float service starts DummyNotification with this action, and the test runs it by
        // hand to check that notification 108 is posted with a small icon.
        assertEquals("action.floatstartforeground", dummy.getAction());
        Robolectric.buildService(DummyNotification.class, dummy).create().startCommand(0, 1);
        assertNotNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(108).getSmallIcon());

        window.findViewById(R.id.float_close).performClick();
        // Closing stops DummyNotification as well as the float service itself.
        assertEquals(DummyNotification.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        // Destroying the service removes its window and stops its player.
        controller.destroy();
        assertFalse(windows().contains(window));
        assertFalse(lastPlayer.isPlaying());
    }

    @Test
    public void withoutOverlayPermissionTheDialogLeadsToSettingsAndFloatsOnReturnWithIt() {
        ShadowSettings.setCanDrawOverlays(false);
        MainActivity activity = TestPlayer.fromFolder(1, A, B);
        activity.findViewById(R.id.video_float).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Overlay permission needed", shadowOf(dialog).getTitle());
        // The dialog's positive button opens the overlay settings screen for a result, and the
        // activity stays open while it waits.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", settings.intent.getAction());
        assertFalse(activity.isFinishing());

        ShadowSettings.setCanDrawOverlays(true);
        // The result is RESULT_CANCELED, yet the float still happens, so the decision rests on the
        // overlay check with the permission now granted.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
        Intent sent = lastStartedService();
        // Item 1 of A and B is B, passed to the service under "audioPath".
        assertEquals(B, sent.getStringExtra("audioPath"));
        // The way back from this float finds the folder's list too.
        fullScreen(Robolectric.buildService(FloatingVideoView.class, sent).create().startCommand(0, 1));
        assertTrue(Constants.next_bool);
    }

    @Test
    public void fullScreenReopensThePlayerWhereTheWindowHadGot() {
        ServiceController<FloatingVideoView> controller = floatFrom(1);
        // The window plays 3 s more, so the reopened player must start at handed + 3000, within
        // 100 ms.
        idle(3000);
        assertEquals(handed + 3000, fullScreen(controller), 100);
        assertFalse(Constants.previous_bool);
        assertTrue(Constants.next_bool);
    }
}
