/*
 * Creates empty audio-named files on emulated external storage, each with shadow media info so the
 * player can load it. It runs the app's storage walk by hand and then opens the music tab. The
 * tests check the file filter and the sort order, taps, play and pause, next and previous with
 * wrap-round, moving on when a song completes, the reuse of the equalizer and enhancer across
 * tracks, and a case-insensitive search.
 */
package com.video.player.volume.booster.hdvideoplayerhope.Volumebooster.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.audiofx.Equalizer;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.video.player.volume.booster.hdvideoplayerhope.R;
import com.video.player.volume.booster.hdvideoplayerhope.Volumebooster.BoosterTestBase;
import com.video.player.volume.booster.hdvideoplayerhope.Volumebooster.Rakta_Start_Activity;
import com.video.player.volume.booster.hdvideoplayerhope.Volumebooster.Rakta_Utils;
import com.video.player.volume.booster.hdvideoplayerhope.Volumebooster.data.Songs;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The booster test's Gains shadow is reused here so that the number of enhancers used across
 * tracks can be counted.
 */
@Config(shadows = BoosterFragmentTest.Gains.class)
public class MusicFragmentTest extends BoosterTestBase {
    private Rakta_Start_Activity a;

    @Before
    public void makeSongsAndOpenMusicTab() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        // Of these nine files, seven are expected in the list. notes.txt and c.MP3 are left out.
        // a.mp3.wav and the a.mp3 in the Music subfolder are kept.
        for (String name : new String[]{"b.mp3", "a.mp3.wav", "Music/a.mp3", "B.mp3", "2.3gp", "-x.aac", "a.m4a", "notes.txt", "c.MP3"}) {
            File f = new File(root, name);
            f.getParentFile().mkdirs();
            f.createNewFile();
            // Every file gets 1000 ms of duration and no preparation delay, so any of them can be
            // prepared at once and completes after one second of looper time.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        // The walk of the storage runs whole before the UI thread takes its posted updates.
        List<Runnable> walks = new ArrayList<>();
        // AsyncTask jobs are collected instead of run, and the walks are then run on this thread
        // after the screen exists.
        ShadowPausedAsyncTask.overrideExecutor(walks::add);
        a = start();
        walks.forEach(Runnable::run);
        // The walk leaves the shown list to the UI thread.
        assertTrue(Rakta_Utils.songs.isEmpty());
        // Opening the second tab and idling lets the posted list updates land.
        a.findViewById(R.id.tab2).performClick();
        idle(1000);
    }

    private List<String> shown() {
        ListView list = a.findViewById(R.id.list);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // Titles come from Rakta_Utils.songs, which relies on that list holding exactly the
            // rows shown, in the same order, even after a search.
            titles.add(Rakta_Utils.songs.get(i).getTitle());
        }
        return titles;
    }

    private String playing() {
        assertTrue(Rakta_Utils.player.isPlaying());
        Songs s = Rakta_Utils.songs.get(Rakta_Utils.current_pos);
        // Confirms that the player was given the current song's own path, not only that the label
        // changed.
        assertEquals(DataSource.toDataSource(s.getPath()), shadowOf(Rakta_Utils.player).getDataSource());
        return ((TextView) a.findViewById(R.id.song_name)).getText().toString();
    }

    @Test
    public void findsSongsInNameOrderTapPlaysPauseAndNext() {
        // The order is by character code: '-' < '2' < 'B' < 'a' < 'b'. So "B.mp3" comes before
        // "a.m4a", because 'B' is 66 and 'a' is 97.
        assertEquals(Arrays.asList("-x.aac", "2.3gp", "B.mp3", "a.m4a", "a.mp3", "a.mp3.wav", "b.mp3"), shown());
        ListView list = a.findViewById(R.id.list);
        assertEquals("-x.aac", ((TextView) list.getChildAt(0).findViewById(R.id.listtext)).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.play_lay).getVisibility());

        // Index 2 in the sorted list is B.mp3.
        shadowOf(list).performItemClick(2);
        assertEquals(View.VISIBLE, a.findViewById(R.id.play_lay).getVisibility());
        assertEquals("B.mp3", playing());
        ImageView playPause = a.findViewById(R.id.play_pause);
        playPause.performClick();
        assertFalse(Rakta_Utils.player.isPlaying());
        assertEquals(R.drawable.play, shadowOf(playPause.getDrawable()).getCreatedFromResId());
        playPause.performClick();
        assertEquals(R.drawable.pause, shadowOf(playPause.getDrawable()).getCreatedFromResId());
        a.findViewById(R.id.next).performClick();
        assertEquals("a.m4a", playing());
        a.findViewById(R.id.prev).performClick();
        assertEquals("B.mp3", playing());
    }

    @Test
    public void nextAndPreviousWrapRoundAndTheEndPlaysTheFirst() {
        // Index 6 is the last song, b.mp3. Next wraps to index 0, previous wraps back to 6, and
        // after 1000 ms the song completes and playback moves on, wrapping to the first song.
        shadowOf((ListView) a.findViewById(R.id.list)).performItemClick(6);
        a.findViewById(R.id.next).performClick();
        assertEquals("-x.aac", playing());
        a.findViewById(R.id.prev).performClick();
        assertEquals("b.mp3", playing());
        idle(1000);
        assertEquals("-x.aac", playing());
    }

    @Test
    public void tracksShareTheBoostersEnhancerAndTheEqualizer() {
        BoosterFragmentTest.Gains.effects.clear();
        // The booster is switched on before the first track, so the effect count checks that
        // changing track creates no second enhancer.
        a.findViewById(R.id.boost_onoff).performClick();
        shadowOf((ListView) a.findViewById(R.id.list)).performItemClick(0);
        Equalizer equalizer = Rakta_Utils.equalizer;
        a.findViewById(R.id.next).performClick();
        assertEquals("2.3gp", playing());
        assertSame(equalizer, Rakta_Utils.equalizer);
        assertEquals(1, BoosterFragmentTest.Gains.effects.size());
    }

    @Test
    public void searchIgnoresCaseAndEmptyRestoresAll() {
        EditText search = a.findViewById(R.id.search);
        // "b.MP" matches B.mp3 and b.mp3 regardless of case; a string that matches nothing gives 0
        // rows, and empty text gives all 7 back.
        search.setText("b.MP");
        assertEquals(Arrays.asList("B.mp3", "b.mp3"), shown());
        search.setText("zzz");
        assertEquals(0, shown().size());
        search.setText("");
        assertEquals(7, shown().size());
    }
}
