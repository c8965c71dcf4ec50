/*
 * Tests for the single-folder video grid: the listing filtered by folder and size, tap to play,
 * search, the column and info menu items, file size formatting, and multi-select share and delete.
 * The class also provides helpers used by the other tests. idle drains the main looper, grid idles
 * and then finds a view, rows flattens each cell to its visible texts, and menu returns the
 * toolbar menu. setUp resets the static fields in Glob and Constants that the activity writes, so
 * no test sees values left by another. It also registers TestMediaProvider's Scanner shadow.
 */
package com.video.player.volume.booster.hdvideoplayerhope.app_data.activity;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.request.Request;
import com.video.player.volume.booster.hdvideoplayerhope.R;
import com.video.player.volume.booster.hdvideoplayerhope.app_data.util.Constants;
import com.video.player.volume.booster.hdvideoplayerhope.app_data.util.SharedPref;
import com.video.player.volume.booster.hdvideoplayerhope.splash.Glob;
import com.video.player.volume.booster.hdvideoplayerhope.testutil.TestMediaProvider;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestMediaProvider.Scanner.class)
public class VideosGridViewTest {
    /**
     * TemporaryFolder supplies a real directory and deletes it after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private TestMediaProvider media;
    private File dir;

    @Before
    public void setUp() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // These statics are written when a video is tapped, so they start from known values that
        // the tap test can see change.
        Glob.get_all_list = null;
        Glob.position = 0;
        Glob.floating_click = true;
        Constants.Folder_name = null;
        media = TestMediaProvider.install();
        // Delete is offered only under /storage/emulated/; the files must exist to be deleted.
        dir = tmp.newFolder("storage", "emulated", "0", "Movies");
        // The files are created empty. The sizes shown in the grid come from the fourth addVideo
        // argument, which is why b.mp4 still reads 1.5 MB.
        for (String name : new String[]{"a.mp4", "b.mp4", "tiny.mp4"}) {
            new File(dir, name).createNewFile();
        }
        // The sizes straddle the 20 KB cutoff: a.mp4 at 20481 bytes is listed and tiny.mp4 at
        // 20480 is not. c.mp4 sits in Camera, so the Movies filter excludes it.
        media.addVideo(dir + "/a.mp4", "Movies", 100, 20481);
        media.addVideo(dir + "/b.mp4", "Movies", 300, 1572864);
        media.addVideo(dir + "/tiny.mp4", "Movies", 200, 20480);
        media.addVideo("/sdcard/DCIM/c.mp4", "Camera", 400, 50000);
    }

    /** Opens the folder with the extra VideoFolders sends when "Movies" is tapped. */
    private static ActivityController<VideosGridView> open() {
        ActivityController<VideosGridView> c = Robolectric.buildActivity(VideosGridView.class,
                new Intent().putExtra("name", "Movies")).setup();
        // Drains posted work after setup so the grid is filled before the caller inspects it.
        idle();
        return c;
    }

    /** The info item's title once the overflow menu opens. */
    private static String infoTitle(Activity a) {
        Toolbar bar = a.findViewById(androidx.appcompat.R.id.action_bar);
        // Opens the overflow menu before reading, so the menu has been prepared when the title is
        // read. The menu is closed again afterwards.
        bar.showOverflowMenu();
        idle();
        String title = bar.getMenu().findItem(R.id.hide_show_info).getTitle().toString();
        bar.hideOverflowMenu();
        return title;
    }

    static Menu menu(Activity a) {
        // The activity's action bar is a Toolbar carrying appcompat's action_bar id.
        return ((Toolbar) a.findViewById(androidx.appcompat.R.id.action_bar)).getMenu();
    }

    static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    static GridView grid(Activity a, int id) {
        // Idling first lets pending adapter changes and layout finish before child views are read.
        idle();
        return a.findViewById(id);
    }

    /** Each grid row's visible texts, joined with "|". */
    static List<String> rows(GridView grid) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            rows.add(texts(grid.getChildAt(i)));
        }
        return rows;
    }

    /**
     * Works depth-first: each visible TextView adds its text followed by '|', then any children
     * are visited. The visibility test applies only to the view itself, so children of a hidden
     * group are still read. A cell holding "b.mp4" and "1.5 MB" yields "b.mp4|1.5 MB|".
     */
    private static String texts(View v) {
        StringBuilder b = new StringBuilder();
        if (v.getVisibility() == View.VISIBLE && v instanceof TextView) {
            b.append(((TextView) v).getText()).append('|');
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            b.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    @Test
    public void showsTheFoldersVideosOver20KbNewestFirstAndTapPlaysWithTheList() {
        VideosGridView videos = open().get();
        GridView grid = grid(videos, R.id.galleryGridView);
        assertEquals("Movies", ((TextView) videos.findViewById(R.id.folder_name)).getText().toString());
        // b.mp4 (300) comes before a.mp4 (100). 1572864 / 1048576 = 1.5 gives "1.5 MB", and 20481
        // / 1024 ≈ 20.001 gives "20.0 KB".
        assertEquals(Arrays.asList("b.mp4|1.5 MB|", "a.mp4|20.0 KB|"), rows(grid));
        // The thumbnail is the first child of the cell's first child. Glide's tag holding a
        // Request shows that a load was started for it.
        View thumb = ((ViewGroup) ((ViewGroup) grid.getChildAt(0)).getChildAt(0)).getChildAt(0);
        assertTrue(thumb.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag) instanceof Request);

        // Tapping the second cell plays a.mp4 at index 1. The whole list is passed both as an
        // extra and in Glob, and floating_click is cleared.
        grid.getChildAt(1).performClick();
        Intent play = shadowOf(videos).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(dir + "/a.mp4", play.getStringExtra("path"));
        assertEquals(1, play.getIntExtra("position", -1));
        assertEquals(videos.imageList, play.getSerializableExtra("pathList"));
        assertSame(videos.imageList, Glob.get_all_list);
        assertEquals(1, Glob.position);
        assertFalse(Glob.floating_click);
    }

    @Test
    public void searchFindsTextAnywhereInThePathAndAnEmptySearchShowsAll() {
        VideosGridView videos = open().get();
        GridView grid = grid(videos, R.id.galleryGridView);
        MenuItem item = menu(videos).findItem(R.id.action_search);
        item.expandActionView();
        SearchView search = (SearchView) item.getActionView();
        // Matching ignores case across the whole path, so "MOVIES/B" finds .../Movies/b.mp4.
        // "c.mp4" exists only in Camera, so it matches nothing here.
        search.setQuery("MOVIES/B", false);
        assertEquals(Collections.singletonList("b.mp4|1.5 MB|"), rows(grid(videos, R.id.galleryGridView)));
        search.setQuery("c.mp4", false);
        assertEquals(Collections.emptyList(), rows(grid(videos, R.id.galleryGridView)));
        search.setQuery("", false);
        // An empty query restores both listed videos.
        assertEquals(2, rows(grid(videos, R.id.galleryGridView)).size());
    }

    @Test
    public void menuColumnsAndInfoToggleAreStoredAndApplied() {
        ActivityController<VideosGridView> c = open();
        Menu menu = menu(c.get());
        for (int id : new int[]{R.id.two_column, R.id.three_column, R.id.four_column, R.id.hide_show_info}) {
            assertTrue(menu.findItem(id).isVisible());
        }
        assertEquals("Hide video info", infoTitle(c.get()));
        // The defaults are three columns with info shown.
        assertEquals(3, grid(c.get(), R.id.galleryGridView).getNumColumns());

        // Choosing two columns stores the count and sets the column-change flag that VideoFolders
        // reads when this screen returns.
        menu.performIdentifierAction(R.id.two_column, 0);
        idle();
        assertEquals(2, grid(c.get(), R.id.galleryGridView).getNumColumns());
        SharedPref pref = new SharedPref(c.get());
        assertEquals(2, (int) pref.loadColumn());
        assertTrue(pref.loadColumnChange());

        menu(c.get()).performIdentifierAction(R.id.hide_show_info, 0);
        idle();
        assertTrue(pref.hideInfo());
        // With info hidden, no TextView in a cell is visible, so every row flattens to "".
        assertEquals(Arrays.asList("", ""), rows(grid(c.get(), R.id.galleryGridView)));
        assertEquals("Show video info", infoTitle(c.get()));
        menu(c.get()).performIdentifierAction(R.id.hide_show_info, 0);
        idle();
        assertEquals("b.mp4|1.5 MB|", rows(grid(c.get(), R.id.galleryGridView)).get(0));
    }

    @Test
    public void formatFileSizeUsesTheLargestUnitAboveOne() {
        // A unit is only taken when the value divided by it is above one. 1024 / 1024 is exactly
        // 1, so it stays "1024.0 Bytes". 1536 / 1024 = 1.5 gives "1.5 KB". 2^30 / 2^30 = 1 stays
        // "1024.0 MB". 5·2^29 / 2^30 = 2.5 gives "2.5 GB".
        assertEquals("1024.0 Bytes", VideosGridView.formatFileSize(1024));
        assertEquals("1.5 KB", VideosGridView.formatFileSize(1536));
        assertEquals("1024.0 MB", VideosGridView.formatFileSize(1L << 30));
        assertEquals("2.5 GB", VideosGridView.formatFileSize(5L << 29));
        assertEquals("3.0 TB", VideosGridView.formatFileSize(3L << 40));
    }

    @Test
    public void longPressSelectsThenShareGoesThroughTheProviderAndDeleteRemovesThem() {
        VideosGridView videos = open().get();
        GridView grid = grid(videos, R.id.galleryGridView);
        // A long press starts selection with the first cell, and a click adds the second.
        grid.getChildAt(0).performLongClick();
        grid.getChildAt(1).performClick();
        videos.contextMenu.performIdentifierAction(R.id.action_share, 0);
        // Share starts a chooser whose wrapped intent is SEND_MULTIPLE with content URIs from the
        // app's provider authority. The selection mode ends afterwards.
        Intent send = shadowOf(videos).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> streams = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, streams.size());
        assertEquals("com.video.player.volume.booster.hdvideoplayerhope.provider", streams.get(0).getAuthority());
        assertTrue(streams.get(0).getPath().endsWith("/Movies/b.mp4"));
        assertNull(videos.actionMode);

        grid.getChildAt(0).performLongClick();
        grid.getChildAt(1).performClick();
        assertTrue(videos.contextMenu.findItem(R.id.action_delete).isVisible());
        // Delete asks for confirmation with the item count. Accepting removes both rows from the
        // media store, leaving tiny.mp4 and c.mp4, so the count is 2.
        videos.contextMenu.performIdentifierAction(R.id.action_delete, 0);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want to delete these 2 items?", shadowOf(ask).getMessage().toString());
        ask.getButton(BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(2, media.count());
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // The progress dialog closes after one second of looper time. The grid is then empty,
        // because tiny.mp4 remains under the size cutoff.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(progress.isShowing());
        assertEquals(Collections.emptyList(), rows(grid(videos, R.id.galleryGridView)));
    }
}
