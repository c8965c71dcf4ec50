/*
 * Tests for the folder grid: the storage permission request made on opening, the handling of grant
 * and refusal, the folder list built from the fake media store, opening a folder, and reloading
 * when a folder screen returns. setUp makes AsyncTask work run inline and seeds four videos across
 * three folders, two of them in Movies. openFromHome goes through ActivityHome the way the
 * launcher button does. answer feeds a permission result back to the activity as the system would.
 * The grid, rows and idle helpers come from VideosGridViewTest.
 */
package com.video.player.volume.booster.hdvideoplayerhope.app_data.activity;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static com.video.player.volume.booster.hdvideoplayerhope.app_data.activity.VideosGridViewTest.grid;
import static com.video.player.volume.booster.hdvideoplayerhope.app_data.activity.VideosGridViewTest.idle;
import static com.video.player.volume.booster.hdvideoplayerhope.app_data.activity.VideosGridViewTest.rows;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.GridView;

import com.video.player.volume.booster.hdvideoplayerhope.R;
import com.video.player.volume.booster.hdvideoplayerhope.app_data.util.SharedPref;
import com.video.player.volume.booster.hdvideoplayerhope.splash.ActivityHome;
import com.video.player.volume.booster.hdvideoplayerhope.testutil.TestMediaProvider;
import com.video.player.volume.booster.hdvideoplayerhope.testutil.Touch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class VideoFoldersTest {
    /**
     * Kept as a field so a test can add a video after the first load.
     */
    private TestMediaProvider media;

    @Before
    public void setUp() {
        // A Runnable::run executor makes each background task run synchronously on the calling
        // thread, so the lists are filled by the time the looper idles.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        media = TestMediaProvider.install();
        // The fourth argument is the size in bytes. The third argument sets the newest-first order
        // checked below: Camera 300, Movies 200 (from b.mp4), Archive 50.
        media.addVideo("/sdcard/Movies/a.mp4", "Movies", 100, 50000);
        media.addVideo("/sdcard/DCIM/c.mp4", "Camera", 300, 50000);
        media.addVideo("/sdcard/Movies/b.mp4", "Movies", 200, 50000);
        media.addVideo("/sdcard/Old/o.mp4", "Archive", 50, 50000);
    }

    /** Opens the folders as the launcher's video player button does. */
    static ActivityController<VideoFolders> openFromHome() {
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        home.findViewById(R.id.btn_video_player).performClick();
        // The click on the home screen only queues a start intent. Replaying that intent gives
        // VideoFolders exactly what the app would send it.
        return Robolectric.buildActivity(VideoFolders.class, shadowOf(home).getNextStartedActivity()).setup();
    }

    /** The user's answer to the last permission request. */
    private static void answer(Activity activity, boolean grant) {
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // The results are sized to the requested permissions and filled all-granted or all-denied.
        int[] results = new int[asked.requestedPermissions.length];
        Arrays.fill(results, grant ? PERMISSION_GRANTED : PERMISSION_DENIED);
        if (grant) {
            // On a grant, the permissions are also marked granted on the application shadow, so
            // later permission checks by the activity agree with the callback.
            shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
        }
        // The callback is invoked directly, then the looper is drained so any loading it starts
        // completes.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        idle();
    }

    @Test
    public void listsEachFolderOnceNewestFirstAfterTheGrantAndATapOpensIt() {
        ActivityController<VideoFolders> c = openFromHome();
        VideoFolders folders = c.get();
        // Opening the folders asks for read and write storage together in a single request.
        assertArrayEquals(new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE},
                shadowOf(folders).getLastRequestedPermission().requestedPermissions);
        answer(folders, true);
        GridView grid = grid(folders, R.id.galleryFolderGridView);
        // Each folder appears once with its video count, in the form "name|N Videos|". Movies
        // counts both a.mp4 and b.mp4.
        assertEquals(Arrays.asList("Camera|1 Videos|", "Movies|2 Videos|", "Archive|1 Videos|"), rows(grid));
        assertEquals(3, grid.getNumColumns());

        // Taps the middle of the second cell, which is Movies. The folder screen is started for a
        // result, so its return can be simulated below.
        Touch.tap(grid.getChildAt(1), 0.5f, 0.5f);
        ShadowActivity.IntentForResult open = shadowOf(folders).getNextStartedActivityForResult();
        assertEquals(VideosGridView.class.getName(), open.intent.getComponent().getClassName());
        assertEquals("Movies", open.intent.getStringExtra("name"));

        media.addVideo("/sdcard/New/n.mp4", "New", 400, 50000);
        // The OK result reloads the list. The video added with the newest value, 400, puts "New"
        // first.
        shadowOf(folders).receiveResult(open.intent, Activity.RESULT_OK, null);
        assertEquals("New|1 Videos|", rows(grid(folders, R.id.galleryFolderGridView)).get(0));

        VideosGridView videos = Robolectric.buildActivity(VideosGridView.class, open.intent).setup().get();
        // Choosing four columns in the grid screen sets the column-change flag. The next returned
        // result makes the folders screen recreate itself, so the controller holds a new activity.
        VideosGridViewTest.menu(videos).performIdentifierAction(R.id.four_column, 0);
        shadowOf(folders).receiveResult(open.intent, Activity.RESULT_OK, null);
        idle();
        assertNotSame(folders, c.get());
        assertEquals(4, grid(c.get(), R.id.galleryFolderGridView).getNumColumns());
        assertEquals(4, rows(grid(c.get(), R.id.galleryFolderGridView)).size());
        // After the recreate, the screen shows 4 columns and all 4 folders, and the column-change
        // flag has been cleared.
        assertFalse(new SharedPref(folders).loadColumnChange());
    }

    @Test
    public void aRefusalLoadsNothingAndAsksAgainWithTheRationaleElseToasts() {
        VideoFolders folders = openFromHome().get();
        // When the rationale should be shown, a refusal opens the explanation dialog. Its positive
        // button asks again, this time for READ_EXTERNAL_STORAGE only.
        shadowOf(folders.getPackageManager()).setShouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE, true);
        answer(folders, false);
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("This permission is needed to play videos", shadowOf(rationale).getMessage().toString());
        rationale.getButton(BUTTON_POSITIVE).performClick();
        idle();
        assertArrayEquals(new String[]{READ_EXTERNAL_STORAGE},
                shadowOf(folders).getLastRequestedPermission().requestedPermissions);

        // Without a rationale, a refusal only shows the settings toast. The grid never gets an
        // adapter because nothing is loaded.
        shadowOf(folders.getPackageManager()).setShouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE, false);
        answer(folders, false);
        assertEquals("Permission not granted. Kindly grant permission from settings.", ShadowToast.getTextOfLatestToast());
        assertNull(grid(folders, R.id.galleryFolderGridView).getAdapter());
    }
}
