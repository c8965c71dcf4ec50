/*
 * Tests the audio-only flow. MainActivity's audio button finishes the activity and asks for
 * NotificationService, which the test starts by hand; it plays the sound on from the handed-over
 * position in the foreground, with a notification. The notification's first action stops the
 * service, and tapping the notification reopens the player where the sound had got. tap replays a
 * PendingIntent's saved intent into the same service controller. A third test checks that with
 * notifications blocked a dialog leads to the app's settings and no service starts.
 */
package com.video.player.volume.booster.hdvideoplayerhope.app_data.service;

import static com.video.player.volume.booster.hdvideoplayerhope.testutil.TestPlayer.idle;
import static com.video.player.volume.booster.hdvideoplayerhope.testutil.TestPlayer.lastStartedService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;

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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {
    private static final String A = "/sdcard/Movies/a.mp4", B = "/sdcard/Movies/b.mp4";
    private final Application app = RuntimeEnvironment.getApplication();
    private MediaPlayer lastPlayer;
    private int handed;

    @Before
    public void reset() {
        // Tracks the most recently created MediaPlayer, which after audioFrom is the service's.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> lastPlayer = player);
    }

    /** Plays item i for 5 s more, presses the audio button and starts the service it asked for. */
    private ServiceController<NotificationService> audioFrom(int i) {
        MainActivity activity = TestPlayer.fromFolder(i, A, B);
        idle(5000);
        handed = activity.player.getCurrentPosition();
        activity.findViewById(R.id.audio_only).performClick();
        assertTrue(activity.isFinishing());
        // The service is created and given its first start command, with startId 1.
        return Robolectric.buildService(NotificationService.class, lastStartedService()).create().startCommand(0, 1);
    }

    /** What tapping the notification (or one of its actions) sends to the service. */
    private static void tap(ServiceController<NotificationService> controller, Notification.Action action) {
        Notification notification = shadowOf(controller.get()).getLastForegroundNotification();
        // Start id 2 follows the first start command's id 1; a null action means the
        // notification's own content intent.
        controller.withIntent(shadowOf(action == null ? notification.contentIntent : action.actionIntent).getSavedIntent())
                .startCommand(0, 2);
    }

    @Test
    public void audioButtonPlaysSoundOnInForegroundUntilStopped() {
        ServiceController<NotificationService> controller = audioFrom(0);
        assertTrue(lastPlayer.isPlaying());
        assertEquals(handed, lastPlayer.getCurrentPosition(), 100);
        idle(10000);
        // The sound follows the looper clock: after 10 s idle the position is handed + 10000,
        // within 100 ms.
        assertEquals(handed + 10000, lastPlayer.getCurrentPosition(), 100);
        Notification notification = shadowOf(controller.get()).getLastForegroundNotification();
        // The notification title is the file name taken from the path.
        assertEquals("a.mp4", notification.extras.getString(Notification.EXTRA_TITLE));

        // The first action stops the service and takes it out of the foreground.
        tap(controller, notification.actions[0]);
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        assertTrue(shadowOf(controller.get()).isForegroundStopped());
        controller.destroy();
        assertFalse(lastPlayer.isPlaying());
    }

    @Test
    public void withNotificationsBlockedTheDialogLeadsToTheAppsSettings() {
        // Blocks notifications through the shadow NotificationManager before the button is
        // pressed.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        MainActivity activity = TestPlayer.fromFolder(0, A, B);
        // Counted before the click so that the assertion at 318 proves that the click started no
        // service.
        int services = shadowOf(app).getAllStartedServices().size();
        activity.findViewById(R.id.audio_only).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Unblock notifications", shadowOf(dialog).getTitle());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        // The settings screen is opened for this app's own package.
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        assertFalse(activity.isFinishing());
        assertEquals(services, shadowOf(app).getAllStartedServices().size());
    }

    @Test
    public void tappingTheNotificationReopensThePlayerWhereTheSoundHadGot() {
        ServiceController<NotificationService> controller = audioFrom(1);
        idle(3000);
        tap(controller, null);
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        MainActivity player = TestPlayer.back(shadowOf(app).getNextStartedActivity());
        // The service hands the path back under "AudioPath"; for item 1 this is B.
        assertEquals(B, player.getIntent().getStringExtra("AudioPath"));
        assertEquals(handed + 3000, player.getIntent().getIntExtra("duration", 0), 100);
        assertFalse(Constants.previous_bool);
        assertTrue(Constants.next_bool);

        player.findViewById(R.id.play_prev).performClick();
        idle(0);
        // After prev the player starts the previous video near 0 ms, within 1000 ms, not at the
        // handed-back position.
        assertEquals(0, player.player.getCurrentPosition(), 1000);   // not where the handed-back video had got
    }
}
