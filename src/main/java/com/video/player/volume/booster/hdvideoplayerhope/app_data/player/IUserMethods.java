/*
 * Collects the controls a host needs to configure and drive the player: source, callbacks,
 * gestures, toolbar, control visibility, playback, looping and captions. Times are in
 * milliseconds, as seekTo's parameter states.
 */
package com.video.player.volume.booster.hdvideoplayerhope.app_data.player;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.Window;

import androidx.appcompat.widget.Toolbar;

import com.video.player.volume.booster.hdvideoplayerhope.app_data.player.subtitle.CaptionsView;

import java.util.Map;

/**
 * The calls a host makes on VideoPlayer.
 */
public interface IUserMethods {

    void setSource(Uri source);

    /**
     * The headers map goes with the source for players that fetch it.
     */
    void setSource(Uri source, Map<String, String> headers);

    void setCallback(VideoCallback callback);

    void setCaptionLoadListener(CaptionsView.CaptionsViewLoadListener listener);

    void setProgressCallback(VideoProgressCallback callback);

    /**
     * buttonType and style take only the values of the int annotations declared in VideoPlayer.
     */
    void setButtonDrawable(@VideoPlayer.ButtonType int buttonType, Drawable createdDrawable);

    void setHideControlsOnPlay(boolean hideControlsOnPlay);

    void setAutoPlay(boolean autoPlay);

    void enableSwipeGestures();

    void enableSwipeGestures(Window window);

    void disableSwipeGestures();

    void showToolbar();

    void hideToolbar();

    void setInitialPosition(int pos);

    void setHideControlsDuration(int duration);

    int getHideControlsDuration();

    void enableControls();

    void disableControls();

    boolean isPrepared();

    boolean isPlaying();

    int getCurrentPosition();

    int getDuration();

    void start();

    void seekTo(int milliseconds);

    void setVolume(float leftVolume, float rightVolume);

    void pause();

    void stop();

    void reset();

    void release();

    void setLoop(boolean loop);

    void setLoadingStyle(@VideoPlayer.LoadingStyle int style);

    void setBottomProgressBarVisibility(boolean visible);

    void showControls();

    void hideControls();

    boolean isControlsShown();

    void toggleControls();

    Toolbar getToolbar();

    void setCaptions(Uri data, CaptionsView.CMime mime);

    /**
     * These mirror CaptionsView's two sources: a content Uri or a raw resource id, each given with
     * a CMime.
     */
    void setCaptions(int data, CaptionsView.CMime mime);

    void removeCaptions();
}
