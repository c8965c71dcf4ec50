/*
 * The booster keeps its player, song list, page, effects and fragment state in static fields that
 * outlive each test's activities. Before every test each of them is put back, so no test sees
 * another test's songs or effects. Subclasses share the Robolectric Application, grant storage
 * through it, and move the paused main looper's clock forward with idle.
 */
package com.video.player.volume.booster.hdvideoplayerhope.Volumebooster;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.video.player.volume.booster.hdvideoplayerhope.Volumebooster.fragment.Booster_Fragment;
import com.video.player.volume.booster.hdvideoplayerhope.Volumebooster.fragment.Music_Fragment;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Resets the booster's statics; opens its main screen as the splash does once storage is granted. */
@RunWith(RobolectricTestRunner.class)
public abstract class BoosterTestBase {
    protected final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void resetStatics() {
        Rakta_Utils.start = false;
        Rakta_Utils.last_page = 0;
        Rakta_Utils.current_pos = 0;
        Rakta_Utils.name = null;
        Rakta_Utils.songs.clear();
        // The player gets a fresh instance rather than null, so a test starts with a player whose
        // shadow holds no earlier data source or state.
        Rakta_Utils.player = new MediaPlayer();
        Rakta_Utils.equalizer = null;
        Rakta_Utils.loudnessEnhancer = null;
        Music_Fragment.adapter = null;
        Music_Fragment.song_name = null;
        Booster_Fragment.preferences = null;
    }

    protected void grantStorage() {
        // Granting both storage permissions up front lets permission checks pass without the
        // splash's dialog.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    protected Rakta_Start_Activity start() {
        grantStorage();
        // Building the main screen from an explicit intent skips the splash and its 3000 ms wait.
        return Robolectric.buildActivity(Rakta_Start_Activity.class, new Intent(app, Rakta_Start_Activity.class)).setup().get();
    }

    protected static void idle(long ms) {
        // idleFor moves the main looper's clock forward by ms and runs every task due inside that
        // span in time order, so postDelayed callbacks fire as they would in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
