/*
 * Gives each VideoCallback method declared here an empty body, so every player event it receives
 * is accepted and dropped with no side effects. A player can hold an instance in place of a real
 * listener and call any of these callbacks without first checking whether a listener was supplied.
 */
package com.video.player.volume.booster.hdvideoplayerhope.app_data.player.utility;

import com.video.player.volume.booster.hdvideoplayerhope.app_data.player.VideoCallback;
import com.video.player.volume.booster.hdvideoplayerhope.app_data.player.VideoPlayer;

/**
 * Subclasses can override just the events they need and keep do-nothing behaviour for the rest.
 */
public class EmptyCallback implements VideoCallback {
    @Override
    public void change_video(VideoPlayer vpVideoPlayer, int cueVideo) {
    }

    @Override
    public void onAudioOnlyBtnClick(VideoPlayer vpVideoPlayer, boolean audioOnlyPressed) {
    }

    @Override
    public void onBuffering(int percent) {
    }

    @Override
    public void onCompletion(VideoPlayer vpVideoPlayer) {
    }

    /**
     * Errors passed here are discarded: nothing is logged, stored or rethrown.
     */
    @Override
    public void onError(VideoPlayer vpVideoPlayer, Exception e) {
    }

    @Override
    public void onPauseBtnClick(VideoPlayer vpVideoPlayer, boolean pausePressed) {
    }

    @Override
    public void onPaused(VideoPlayer vpVideoPlayer) {
    }

    @Override
    public void onPlayNextClick(VideoPlayer vpVideoPlayer) {
    }

    @Override
    public void onPlayPrevClick(VideoPlayer vpVideoPlayer) {
    }

    @Override
    public void onPrepared(VideoPlayer vpVideoPlayer) {
    }

    @Override
    public void onPreparing(VideoPlayer vpVideoPlayer) {
    }

    @Override
    public void onRotLockBtnClick(VideoPlayer vpVideoPlayer, boolean rotLockPressed) {
    }

    @Override
    public void onStarted(VideoPlayer vpVideoPlayer) {
    }

    @Override
    public void onToggleControls(VideoPlayer vpVideoPlayer, boolean visible) {
    }

    @Override
    public void onVFloatBtnClick(VideoPlayer vpVideoPlayer, boolean videoFloatPressed) {
    }

    @Override
    public void onZoom(VideoPlayer vpVideoPlayer, boolean zoomPressed) {
    }

    /**
     * Size reports are ignored, so nothing here reacts to changes in view or video dimensions.
     */
    @Override
    public void videoSize(VideoPlayer vpVideoPlayer, float floatWidth, float floatHeight, float viewWidth, float viewHeight, float videoWidth) {
    }
}
