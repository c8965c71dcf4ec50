/*
 * Collects the player's callbacks in one interface. They fall into three kinds: button clicks with
 * a boolean pressed flag, playback stages from preparing to completion or error, and size and
 * control-visibility reports. Each call passes the VideoPlayer that raised it.
 */
package com.video.player.volume.booster.hdvideoplayerhope.app_data.player;

/**
 * Events that VideoPlayer reports to its host. EmptyCallback implements every one as a no-op.
 */
public interface VideoCallback {

    void change_video(VideoPlayer vpVideoPlayer, int cueVideo);

    void onAudioOnlyBtnClick(VideoPlayer vpVideoPlayer, boolean audioOnlyPressed);

    void onBuffering(int percent);

    void onCompletion(VideoPlayer vpVideoPlayer);

    /**
     * The Exception is the failure itself, so a host can show or log it.
     */
    void onError(VideoPlayer vpVideoPlayer, Exception e);

    void onPauseBtnClick(VideoPlayer vpVideoPlayer, boolean pausePressed);

    void onPaused(VideoPlayer vpVideoPlayer);

    void onPlayNextClick(VideoPlayer vpVideoPlayer);

    void onPlayPrevClick(VideoPlayer vpVideoPlayer);

    void onPrepared(VideoPlayer vpVideoPlayer);

    void onPreparing(VideoPlayer vpVideoPlayer);

    void onRotLockBtnClick(VideoPlayer vpVideoPlayer, boolean rotLockPressed);

    void onStarted(VideoPlayer vpVideoPlayer);

    void onToggleControls(VideoPlayer vpVideoPlayer, boolean visible);

    void onVFloatBtnClick(VideoPlayer vpVideoPlayer, boolean videoFloatPressed);

    void onZoom(VideoPlayer vpVideoPlayer, boolean zoomPressed);

    /**
     * Reports the float view's size next to the player view's size and the video width.
     */
    void videoSize(VideoPlayer vpVideoPlayer, float floatWidth, float floatHeight, float viewWidth, float viewHeight, float videoWidth);
}
