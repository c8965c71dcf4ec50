package com.video.player.volume.booster.hdvideoplayerhope.testutil;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;

import com.video.player.volume.booster.hdvideoplayerhope.app_data.activity.MainActivity;
import com.video.player.volume.booster.hdvideoplayerhope.app_data.util.Constants;
import com.video.player.volume.booster.hdvideoplayerhope.app_data.util.Function;
import com.video.player.volume.booster.hdvideoplayerhope.splash.Glob;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo;

/** The host's part in getting MainActivity to play: media the MediaPlayer knows, and a surface. */
public class TestPlayer {

    /** Resets the app's statics the player reads and grants storage access. */
    public static void reset() {
        Glob.flag = false;
        Glob.floating_click = false;
        Glob.position = 0;
        Glob.get_all_list = null;
        Constants.previous_bool = false;
        Constants.next_bool = false;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MainActivity.PERMISSIONS);
    }

    /** Makes the file at path playable for durationMs. */
    public static String video(String path, int durationMs) {
        return video(path, new MediaInfo(durationMs, 0));
    }

    public static String video(String path, MediaInfo info) {
        addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(new File(path)), null), info);
        return path;
    }

    /** The Intent and Glob fields VideosGridView sets for a tap on item pos of its list. */
    public static Intent fromGrid(int pos, String... paths) {
        ArrayList<HashMap<String, String>> list = new ArrayList<>();
        for (String p : paths) list.add(Function.mappingInbox(null, p, "0", null, "1000"));
        Glob.floating_click = false;
        Glob.get_all_list = list;
        Glob.position = pos;
        return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("path", paths[pos]).putExtra("position", pos).putExtra("pathList", list);
    }

    /**
     * Starts MainActivity with a 1080x1920 surface for a 1920x1080 video. The surface comes before
     * onResume: a real player ignores onResume's seek while it has no source, the shadow fails on it.
     */
    public static MainActivity start(Intent intent) {
        return launch(intent).get();
    }

    /** As start, keeping the host's hold on the activity's lifecycle. */
    public static ActivityController<MainActivity> launch(Intent intent) {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, intent).create();
        MainActivity a = c.get();
        ReflectionHelpers.setField(shadowOf(a.player.mPlayer), "videoWidth", 1920);
        ReflectionHelpers.setField(shadowOf(a.player.mPlayer), "videoHeight", 1080);
        a.player.mTextureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 1080, 1920);
        c.start().postCreate(null).resume().visible();
        idle(0);
        return c;
    }

    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Starts item i of a folder's videos playing, every source playable for 60 s. */
    public static MainActivity fromFolder(int i, String... paths) {
        reset();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(60000, 0));
        return start(fromGrid(i, paths));
    }

    /** Opens the player from the intent a service sent back: it plays on from "duration". */
    public static MainActivity back(Intent intent) {
        long t = SystemClock.uptimeMillis();
        MainActivity activity = start(intent);
        // Robolectric's clock moves on while the activity is set up.
        assertEquals(intent.getIntExtra("duration", 0) + SystemClock.uptimeMillis() - t,
                activity.player.getCurrentPosition(), 100);
        return activity;
    }

    public static Intent lastStartedService() {
        List<Intent> started = shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices();
        return started.get(started.size() - 1);
    }
}
