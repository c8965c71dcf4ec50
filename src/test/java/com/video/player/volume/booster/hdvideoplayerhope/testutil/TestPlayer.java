package com.video.player.volume.booster.hdvideoplayerhope.testutil;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.os.SystemClock;
import android.view.TextureView;

import com.video.player.volume.booster.hdvideoplayerhope.R;
import com.video.player.volume.booster.hdvideoplayerhope.app_data.activity.MainActivity;
import com.video.player.volume.booster.hdvideoplayerhope.splash.Glob;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Starts MainActivity playing, as VideosGridView opens it for item i of a folder's videos. */
public class TestPlayer {

    public static MainActivity fromFolder(int i, String... paths) {
        ArrayList<HashMap<String, String>> list = new ArrayList<>();
        for (String path : paths) {
            HashMap<String, String> map = new HashMap<>();
            map.put("path", path);
            list.add(map);
        }
        Glob.floating_click = false;
        Glob.get_all_list = list;
        Glob.position = i;
        return start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("path", paths[i]).putExtra("position", i).putExtra("pathList", list));
    }

    /**
     * Every source plays for 60 s. The host hands the player's TextureView a surface before the
     * activity resumes (a seek on a player with no source fails under Robolectric).
     */
    public static MainActivity start(Intent intent) {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(60000, 0));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).create();
        TextureView texture = controller.get().findViewById(R.id.textureview);
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 1080, 1920);
        MainActivity activity = controller.start().postCreate(null).resume().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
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

    public static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
