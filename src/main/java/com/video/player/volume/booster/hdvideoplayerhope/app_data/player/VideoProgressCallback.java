package com.video.player.volume.booster.hdvideoplayerhope.app_data.player;

/**
 * Hears the playback position, in milliseconds, on each tick of the player's counters.
 */
public interface VideoProgressCallback {

    void onVideoProgressUpdate(int position, int duration);
}
