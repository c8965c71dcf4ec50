/*
 * Holds static player state that the activities and fragments share: one MediaPlayer with its
 * equalizer and loudness enhancer, the song list, the current index and title, the last pager page
 * and the splash flag. playMusic resets the player onto one list entry and starts it. It then
 * applies the booster and equalizer settings from Booster_Fragment.preferences and chains
 * completion to next_song, so playback keeps advancing through the list. next_song and prev_song
 * wrap around at both ends.
 */
package com.video.player.volume.booster.hdvideoplayerhope.Volumebooster;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.audiofx.Equalizer;
import android.media.audiofx.LoudnessEnhancer;
import android.net.Uri;

import com.video.player.volume.booster.hdvideoplayerhope.Volumebooster.data.AppPreferences;
import com.video.player.volume.booster.hdvideoplayerhope.Volumebooster.data.Songs;
import com.video.player.volume.booster.hdvideoplayerhope.Volumebooster.fragment.Booster_Fragment;
import com.video.player.volume.booster.hdvideoplayerhope.Volumebooster.fragment.Music_Fragment;

import java.util.ArrayList;

public class Rakta_Utils {

    public static String name;
    /**
     * Written by the start screen's page listener and read back when that screen is recreated.
     */
    public static int last_page;
    public static int current_pos;
    /**
     * Set true only by the splash screen's delayed task, and read by the splash to skip its wait.
     */
    public static boolean start=false;
    /**
     * Created when the class loads and reused for every track; playMusic resets it rather than
     * replacing it.
     */
    public static MediaPlayer player = new MediaPlayer();
    public static Equalizer equalizer;
    // One enhancer serves the player's audio session, so a later gain replaces the earlier one.
    public static LoudnessEnhancer loudnessEnhancer;
    public static ArrayList<Songs> songs = new ArrayList<>();

    /**
     * The player's one enhancer, attached to its audio session on first use.
     */
    public static LoudnessEnhancer getLoudnessEnhancer() {
        if (loudnessEnhancer == null)
            loudnessEnhancer = new LoudnessEnhancer(player.getAudioSessionId());
        return loudnessEnhancer;
    }

    /**
     * Sends the five saved band levels to the equalizer, bands 0 to 4 in bar order.
     */
    public static void applyBandLevels(AppPreferences preferences) {
        equalizer.setBandLevel((short) 0, (short) preferences.getHZ60());
        equalizer.setBandLevel((short) 1, (short) preferences.getHZ230());
        equalizer.setBandLevel((short) 2, (short) preferences.getHZ910());
        equalizer.setBandLevel((short) 3, (short) preferences.getHZ3600());
        equalizer.setBandLevel((short) 4, (short) preferences.getHZ14000());
    }

    public static void next_song(Context context, int pos) {
        int next_pos = pos + 1;
        // With 3 songs, pos 2 gives next_pos 3, which equals the size and wraps to 0. With an
        // empty list, get fails in playMusic and its catch swallows the error.
        if (next_pos == songs.size())
            next_pos = 0;
        playMusic(context, next_pos);
    }

    public static void prev_song(Context context, int pos) {
        int prev_pos = pos - 1;
        // pos 0 on a 3-song list gives -1, which wraps to index 2.
        if (prev_pos < 0)
            prev_pos = songs.size() - 1;
        playMusic(context, prev_pos);
    }

    public static void playMusic(Context context, int pos) {
        try {
            // The index and title change before any player work, so they still change when a later
            // step throws.
            current_pos = pos;
            name = songs.get(pos).getTitle();

            Music_Fragment.song_name.setText(name);

            //player initializing
            player.reset();
            Uri myUri = Uri.parse(songs.get(pos).getPath());
            player.setDataSource(context, myUri);
            // prepare() is synchronous, so start() follows only once the file is ready.
            player.prepare();
            player.start();

            //Booster boolean value
            if (Booster_Fragment.preferences.getBOOSTER()) {
                // The saved value is passed as the target gain, which LoudnessEnhancer measures in
                // millibels.
                getLoudnessEnhancer().setTargetGain(Booster_Fragment.preferences.getBOOSTERVAL());
                getLoudnessEnhancer().setEnabled(true);
            }
            //Equalizer boolean value
            if (equalizer == null)
                equalizer = new Equalizer(0, player.getAudioSessionId());
            // The equalizer is only turned on here; when the setting is off, it is left in
            // whatever state it was already in.
            if (Booster_Fragment.preferences.getEQUALIZER()) {
                equalizer.setEnabled(true);
                applyBandLevels(Booster_Fragment.preferences);

            }

            // Captures pos, so auto-advance continues from the track that just finished.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    next_song(context, pos);
                }
            });
        } catch (Exception ignored) {
            ignored.toString();
        }
    }
}
