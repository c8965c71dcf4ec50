/*
 * A video player view built on RelativeLayout. It plays a Uri through a MediaPlayer onto a
 * TextureView and stacks overlays on top of the video: a loading spinner, seek controls, a
 * toolbar, subtitles and a pop-up video list. Loading is lazy. prepare() only runs once a surface
 * exists and a source is set, and onPrepared() then either starts playback or starts and pauses at
 * once. While playing, a handler loop refreshes the seek bar and time labels every 100 ms. Touches
 * go to an inner listener: a tap toggles the controls, a horizontal swipe seeks, a vertical swipe
 * sets volume or window brightness, and a pinch zooms the same Matrix that adjustAspectRatio()
 * rebuilds. Events are reported to a VideoCallback.
 */
package com.video.player.volume.booster.hdvideoplayerhope.app_data.player;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.github.ybq.android.spinkit.sprite.Sprite;
import com.github.ybq.android.spinkit.style.ChasingDots;
import com.github.ybq.android.spinkit.style.Circle;
import com.github.ybq.android.spinkit.style.CubeGrid;
import com.github.ybq.android.spinkit.style.DoubleBounce;
import com.github.ybq.android.spinkit.style.FadingCircle;
import com.github.ybq.android.spinkit.style.Pulse;
import com.github.ybq.android.spinkit.style.RotatingCircle;
import com.github.ybq.android.spinkit.style.RotatingPlane;
import com.github.ybq.android.spinkit.style.ThreeBounce;
import com.github.ybq.android.spinkit.style.WanderingCubes;
import com.github.ybq.android.spinkit.style.Wave;
import com.video.player.volume.booster.hdvideoplayerhope.R;
import com.video.player.volume.booster.hdvideoplayerhope.app_data.RecyclerTouchListener;
import com.video.player.volume.booster.hdvideoplayerhope.app_data.get_all_data;
import com.video.player.volume.booster.hdvideoplayerhope.app_data.player.subtitle.CaptionsView;
import com.video.player.volume.booster.hdvideoplayerhope.app_data.player.utility.EmptyCallback;
import com.video.player.volume.booster.hdvideoplayerhope.app_data.player.utility.Util;
import com.video.player.volume.booster.hdvideoplayerhope.splash.Glob;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The view registers itself as the MediaPlayer, SurfaceTexture, click and seek-bar listener, so
 * every callback below reads and writes the same fields.
 */
@SuppressWarnings("unused")
public class VideoPlayer extends RelativeLayout implements IUserMethods, TextureView.SurfaceTextureListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnErrorListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    public Context context;
    public TextureView mTextureView;
    public MediaPlayer mPlayer;
    public TextView mPositionTextView;
    public Handler mHandler;
    /**
     * Set in onPrepared and cleared by reset() and release(). prepare() does nothing while it is
     * true, so setSource() only loads a new source after reset() has cleared it.
     */
    public boolean mIsPrepared;
    public ImageView mImageView;
    public ScaleGestureDetector mScaleDetector;
    /**
     * Last size reported by the texture callbacks. adjustAspectRatio() treats it as the view size,
     * and the swipe code uses half of it to split the screen into halves.
     */
    public int mInitialTextureWidth;
    public int mInitialTextureHeight;
    public ProgressBar mBottomProgressBar;
    public VideoCallback mCallback;
    /**
     * Records whether playback was running when a seek-bar drag or a seek swipe began, so the
     * player can be resumed afterwards.
     */
    public boolean mWasPlaying;
    public Window mWindow;
    /**
     * Playback position in milliseconds, taken when a horizontal swipe is decided; every onMove()
     * offsets from this fixed point.
     */
    public float currentPosition;
    /**
     * Finger-down point of the current gesture; its x value also picks the half of the screen for
     * volume or brightness.
     */
    public float initialX;
    public float initialY;
    /**
     * Point at which the swipe axis was decided; later moves measure their distance from here.
     */
    public float decidedX;
    public float decidedY;
    /**
     * 0 while no axis is chosen, 1 for a horizontal swipe, 2 for a vertical one; reset on each
     * ACTION_DOWN.
     */
    public int initialGesture;
    /**
     * Absolute swipe distance in pixels along the decided axis, measured from the decision point.
     */
    public float diff = 0.0f;
    /**
     * 1 = right, 2 = left, 3 = down (y grows), 4 = up; set alongside initialGesture.
     */
    public int direction = 0;
    /**
     * Seek target in milliseconds for the current swipe; -1 means nothing to seek, which is what
     * vertical swipes set.
     */
    public float finalTime = -1.0f;
    /**
     * Counts onMove() and onScale() calls. Seeking runs on every 15th horizontal move, the volume
     * and brightness overlay appears on the 2nd move, and the zoom text on the 1st scale step.
     */
    public int nTimes;
    public float diffTime = -1.0f;
    public float diffVolume;
    /**
     * Volume steps of STREAM_MUSIC, read at the start of each vertical swipe.
     */
    public int maxVolume;
    public AudioManager am;
    public int startVolume;
    public float diffBrightness;
    public int finalBrightness;
    public int finalVolume;
    public int startBrightness = 0;
    /**
     * Brightness runs in 16 steps; onMove() writes finalBrightness / 16f, so steps 1..16 give
     * 0.0625..1.0.
     */
    public int maxBrightness = 16;
    /**
     * Time of ACTION_DOWN; an untouched release within 150 ms of it counts as a tap.
     */
    public long then = 0;
    /**
     * Nine-value buffer for Matrix.getValues(), allocated by the touch listener's constructor.
     */
    public float[] m;
    public int mode = 0;
    public PointF last = new PointF();
    public PointF start = new PointF();
    /**
     * Transform of the TextureView, shared by aspect fitting and zooming. adjustAspectRatio()
     * rebuilds it, and the zoom code posts further scales and translations onto it.
     */
    public Matrix matrix = new Matrix();
    /**
     * saveScale is the running zoom factor and is kept within [minScale, maxScale], that is 1x to
     * 5x.
     */
    public float minScale = 1f;
    public float maxScale = 5f;
    public float saveScale = 1f;
    /**
     * Fitted video size in pixels from adjustAspectRatio(); the zoom code multiplies it by
     * saveScale.
     */
    public float origWidth, origHeight;
    /**
     * Zoomed content size, rounded; worked out on each zoom move.
     */
    public float scaleWidth;
    public float scaleHeight;
    /**
     * How far the zoomed content sticks out past the view on the right and bottom, which is the
     * furthest it may be panned.
     */
    public float right;
    public float bottom;
    public ImageView rotationUnlockPort;
    /**
     * Last pan or edge correction. When isZomedView is set, adjustAspectRatio() applies it again
     * instead of refitting.
     */
    public float zoomXoff = 0;
    public float zoomYoff = 0;
    /**
     * Stays true after a pinch until onZooming() clears it; while true, one-finger moves pan
     * instead of swipe.
     */
    public boolean isONzooming = false;
    private ImageView playNext;
    private ImageView playPause;
    private ImageView playPrevious;
    private ImageButton aspectRatio;
    private ImageButton audioOnly;
    private ImageButton videoFloat;
    public ImageButton rotationUnlock;
    private ImageButton repeat;
    private ImageButton nightMode;
    private ImageView aspectRatioPort;
    private ImageView audioOnlyPort;
    private ImageView videoFloatPort;
    private ImageView repeatPort;
    private ImageView nightModePort;
    /**
     * True while a finger drags the seek bar; hideControls() refuses to run during that time.
     */
    private boolean isFingerOnSeek = false;
    /**
     * Next and previous buttons are only shown again when this is true.
     */
    private boolean isFromOurGallery = false;
    private ImageButton alignSwitch;
    /**
     * Set from which half of the texture the last tap landed in; LinearLayoutPos() places the
     * switch layout on that side.
     */
    public boolean isLeftHandHold = false;
    private View include;
    public View mToolbarFrame;
    private Toolbar mToolbar;
    ImageView more_videos;
    private TextView toolbarTitle;
    private float viewFloatWidth;
    private float viewFloatHeight;
    private View nightView;
    private boolean isNightMdON = false;
    public SeekBar mSeeker;
    public TextView mLabelPosition;
    public TextView mLabelDuration;
    public View mControlsFrame;
    public boolean mShowTotalDuration = true;
    public boolean mSwipeEnabled = false;
    public boolean screenlock = false;
    /**
     * Letterbox offsets that centre the fitted video inside the view.
     */
    private int xoff = 0, yoff = 0;
    public boolean isRotationLocked = false;
    private ArrayList<HashMap<String, String>> get_all_folder_list;
    LinearLayout video_lay;
    RecyclerView get_all_video;
    /**
     * Aspect choice cycled by the aspect button: 0 = the video's own ratio, then 16:9, 18:9, 19:9
     * and 5:3.
     */
    private int aspectRatioNumber = 0;
    /**
     * Passed to MediaPlayer.setDataSource() together with the source.
     */
    private Map<String, String> headers;
    /**
     * Posted 2 s after an aspect change to hide the overlay text. If playback is paused, it brings
     * back the play/pause buttons that hideControls() removed.
     */
    private Runnable hideAspTxtRunnable = new Runnable() {
        @Override
        public void run() {
            actionLayout.setVisibility(GONE);
            mPositionTextView.setVisibility(GONE);
            if (!isPlaying()) {
                showPlayPauseBtnSets();
            }
        }
    };
    private boolean isAspectChanged = false;
    private boolean isDefaultPos = true;
    private boolean isLandScape = false;
    /**
     * Kept so showPlayPauseBtnSets() leaves a hidden arrow hidden; clicking the opposite arrow
     * clears it.
     */
    private boolean isNoNextVideo = false;
    private boolean isNoPrevVideo = false;
    /**
     * True when the current swipe seeks, so onAfterMove() skips the volume and brightness
     * bookkeeping.
     */
    public boolean isSeekScroll = false;
    /**
     * When true, adjustAspectRatio() only applies the last pan again and keeps the zoom.
     */
    private boolean isZomedView = false;
    private boolean mAutoPlay = true;
    private boolean mBottomProgressBarVisibility = false;
    private boolean mControlsDisabled = false;
    /**
     * Milliseconds that extendControlShow() waits before hiding the controls.
     */
    private int mHideControlsDuration = 2000;
    private boolean mHideControlsOnPlay = false;
    /**
     * Start position in milliseconds, used once after preparing; -1 or 0 means none.
     */
    private int mInitialPosition = -1;
    /**
     * Used only when no XML attributes are given; when attributes exist, init() replaces it with
     * the attribute or 0.
     */
    private int mLoadingStyle = 5;
    private boolean mLoop = false;
    private Uri mSource;
    private boolean mSurfaceAvailable;
    private Surface mSurface;
    private String mTitle;
    private LinearLayout mLinearLayout;
    private LinearLayout mScreenRotLayout;
    private LinearLayout mSwitchLayout;
    private int mSubViewTextSize;
    private int mSubViewTextColor;
    private CaptionsView mSubView;
    private SpinKitView mProgressBar;
    private View mProgressFrame;
    private View mClickFrame;
    private int viewVisibility;

    private View mContainerView;

    /**
     * Progress loop. It syncs the labels, seek bar, bottom bar and progress callback, then posts
     * itself again after 100 ms. It stops for good on the first run that finds the handler, seeker
     * or player null or the player unprepared, because it returns before posting again. start()
     * posts it; pause(), stop(), onCompletion() and release() remove it.
     */
    private final Runnable mUpdateCounters = new Runnable() {
        @Override
        public void run() {
            if (mHandler == null || !mIsPrepared || mSeeker == null || mPlayer == null) return;
            long pos = mPlayer.getCurrentPosition();
            long duration = mPlayer.getDuration();
            // Clamps so the remaining-time label never goes negative; for example, position 10 050
            // with duration 10 000 shows 10 000 and 0 remaining.
            if (pos > duration) pos = duration;
            mLabelPosition.setText(Util.getDurationString(pos, false));
            // Tapping the duration label flips this flag, and the next tick, at most 100 ms later,
            // switches between total and remaining time.
            if (mShowTotalDuration)
                mLabelDuration.setText(Util.getDurationString(duration, false));
            else
                mLabelDuration.setText(Util.getDurationString(duration - pos, true));
            // MediaPlayer returns int positions, so narrowing back to int loses nothing; SeekBar
            // and ProgressBar take int.
            int posInt = (int) pos;
            int durationInt = (int) duration;
            mSeeker.setProgress(posInt);
            mSeeker.setMax(durationInt);
            mBottomProgressBar.setProgress(posInt);
            mBottomProgressBar.setMax(durationInt);
            if (mProgressCallback != null)
                mProgressCallback.onVideoProgressUpdate(posInt, durationInt);
            if (mHandler != null) mHandler.postDelayed(this, 100);
        }
    };
    public VideoProgressCallback mProgressCallback;
    public LinearLayout actionLayout;
    private ImageButton screen_lock;

    /**
     * Every constructor funnels into init(). The MediaPlayer, Handler and child views are only
     * made in onFinishInflate(), so most fields stay null until the view has been inflated.
     */
    public VideoPlayer(Context context) {
        super(context);
        this.context = context;
        init(context, null);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);
    }

    public VideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context, attrs);
    }

    /**
     * Reads the styled XML attributes into plain fields; nothing here touches views, which do not
     * exist yet. If no attributes are given, only the subtitle defaults are filled in and every
     * other field keeps its initial value.
     */
    private void init(Context context, AttributeSet attrs) {
        setBackgroundColor(0xFF000000);
        this.context = context;

        if (attrs != null) {
            final TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.VideoPlayer, 0, 0);
            try {
                String sourceUri = array.getString(R.styleable.VideoPlayer_vp_source);
                // A blank or missing source is ignored, which leaves prepare() returning early
                // until setSource() is called.
                if (sourceUri != null && !sourceUri.trim().isEmpty()) {
                    mSource = Uri.parse(sourceUri);
                }

                final String toolbarTitle = array.getString(R.styleable.VideoPlayer_vp_title);
                if (toolbarTitle != null && !toolbarTitle.trim().isEmpty()) {
                    mTitle = toolbarTitle;
                }
                // Missing here means style 0, not the field's initial 5.
                mLoadingStyle = array.getInt(R.styleable.VideoPlayer_vp_loadingStyle, 0);
                mHideControlsDuration = array.getInteger(R.styleable.VideoPlayer_vp_hideControlsDuration, mHideControlsDuration);
                mHideControlsOnPlay = array.getBoolean(R.styleable.VideoPlayer_vp_hideControlsOnPlay, false);
                mAutoPlay = array.getBoolean(R.styleable.VideoPlayer_vp_autoPlay, true);
                mLoop = array.getBoolean(R.styleable.VideoPlayer_vp_loop, false);
                mShowTotalDuration = array.getBoolean(R.styleable.VideoPlayer_vp_showTotalDuration, true);
                mBottomProgressBarVisibility = array.getBoolean(R.styleable.VideoPlayer_vp_showBottomProgressBar, false);
                mSwipeEnabled = array.getBoolean(R.styleable.VideoPlayer_vp_swipeGestures, false);
                mShowToolbar = array.getBoolean(R.styleable.VideoPlayer_vp_showToolbar, true);
                mControlsDisabled = array.getBoolean(R.styleable.VideoPlayer_vp_disableControls, false);

                // Size is read in pixels, matching the COMPLEX_UNIT_PX used when the subtitle view
                // is set up.
                mSubViewTextSize = array.getDimensionPixelSize(R.styleable.VideoPlayer_vp_subtitleSize, getResources().getDimensionPixelSize(R.dimen.subtitle_size));
                mSubViewTextColor = array.getColor(R.styleable.VideoPlayer_vp_subtitleColor, ContextCompat.getColor(context, R.color.subtitle_color));

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                array.recycle();
            }
        } else {
            mSubViewTextSize = getResources().getDimensionPixelSize(R.dimen.subtitle_size);
            mSubViewTextColor = ContextCompat.getColor(context, R.color.subtitle_color);
        }

        // Gives mCallback a non-null value; start(), pause(), showControls() and the button
        // handlers call it without a null check.
        mCallback = new EmptyCallback();
    }

    @Override
    public void setSource(Uri source) {
        mSource = source;
        if (mPlayer != null) prepare();
    }

    @Override
    public void setSource(Uri source, Map<String, String> headers) {
        this.headers = headers;
        setSource(source);
    }

    @Override
    public void setCallback(VideoCallback callback) {
        this.mCallback = callback;
    }

    @Override
    public void setCaptionLoadListener(CaptionsView.CaptionsViewLoadListener listener) {
        mSubView.setCaptionsViewLoadListener(listener);
    }

    @Override
    public void setProgressCallback(VideoProgressCallback callback) {
        mProgressCallback = callback;
    }

    /**
     * Only the TextView changes; mTitle keeps its old value.
     */
    public void setmTitle(String mTitle) {
        toolbarTitle.setText(mTitle);
    }

    @Override
    public void setButtonDrawable(@ButtonType int buttonType, Drawable createdDrawable) {
    }

    /**
     * Removing before posting restarts the countdown, so an earlier post cannot hide the controls
     * sooner.
     */
    public void extendControlShow() {
        if (mHandler != null) {
            mHandler.removeCallbacks(hideControlsRunnable);
            mHandler.postDelayed(hideControlsRunnable, mHideControlsDuration);
        }
    }

    /**
     * Only the flag changes; showControls() reads it the next time the controls appear.
     */
    public void disableToolbar() {
        mShowToolbar = false;
    }

    public void enableToolbar() {
        mShowToolbar = true;
    }

    /**
     * Zoom on means a full refit (isZomedView false); zoom off means applying the last pan again
     * (isZomedView true). It reads the video size from mPlayer, which must not be released.
     */
    public void onZooming(boolean zoom) {
        isONzooming = zoom;
        isZomedView = !zoom;
        adjustAspectRatio(mInitialTextureWidth, mInitialTextureHeight, mPlayer.getVideoWidth(), mPlayer.getVideoHeight());
    }

    public void onNoPrevVideo() {
        playPrevious.setVisibility(GONE);
        isNoPrevVideo = true;
    }

    public void onNoNextVideo() {
        playNext.setVisibility(GONE);
        isNoNextVideo = true;
    }

    public void fromOurGallery(boolean bool) {
        isFromOurGallery = bool;
    }

    public boolean isFromOurGallery() {
        return isFromOurGallery;
    }

    /**
     * Hides the centre buttons; showPlayPauseBtnSets() brings them back according to the gallery
     * and no-next/no-previous flags.
     */
    public void hidePlayPauseBtnSets() {
        playPause.setVisibility(GONE);
        playNext.setVisibility(GONE);
        playPrevious.setVisibility(GONE);
    }

    /**
     * Play/pause always returns. Next and previous return only when playing from the gallery and
     * not marked missing.
     */
    public void showPlayPauseBtnSets() {
        playPause.setVisibility(VISIBLE);
        if (isFromOurGallery) {
            if (!isNoNextVideo)
                playNext.setVisibility(VISIBLE);
            if (!isNoPrevVideo)
                playPrevious.setVisibility(VISIBLE);
        }
    }

    @Override
    public void setHideControlsOnPlay(boolean hideControlsOnPlay) {
        mHideControlsOnPlay = hideControlsOnPlay;
    }

    @Override
    public void setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
    }

    @Override
    public void enableSwipeGestures() {
        mSwipeEnabled = true;
    }


    @Override
    public void enableSwipeGestures(Window window) {
        mSwipeEnabled = true;
        mWindow = window;
    }

    @Override
    public void disableSwipeGestures() {
        mSwipeEnabled = false;
    }

    @Override
    public void showToolbar() {
        mShowToolbar = true;
    }

    @Override
    public void hideToolbar() {
        mShowToolbar = false;
        hideToolbarWithAnimation();
    }

    @Override
    public void setInitialPosition(int pos) {
        mInitialPosition = pos;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        mInitialTextureWidth = width;
        mInitialTextureHeight = height;
        mSurfaceAvailable = true;
        mSurface = new Surface(surface);
        if (mIsPrepared) {
            mPlayer.setSurface(mSurface);
        } else {
            prepare();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        mInitialTextureWidth = width;
        mInitialTextureHeight = height;
        hideControls();
        if (!isPlaying() && mIsPrepared) {
            mPlayer.setVolume(0, 0);
            mPlayer.start();
            mPlayer.pause();
            playPause.setImageResource(R.drawable.ic_play);
            mPlayer.setVolume(1, 1);
        }
        adjustAspectRatio(width, height, mPlayer.getVideoWidth(), mPlayer.getVideoHeight());
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Cleared so prepare() waits for the next available texture. Returning true lets the view
        // release the texture.
        mSurfaceAvailable = false;
        mSurface.release();
        mSurface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mPlayer.setOnVideoSizeChangedListener(this);
        mProgressBar.setVisibility(View.INVISIBLE);
        mIsPrepared = true;
        if (mCallback != null) {
            mCallback.onPrepared(this);
        }
        mLabelPosition.setText(Util.getDurationString(0, false));
        mLabelDuration.setText(Util.getDurationString(mp.getDuration(), false));
        mSeeker.setProgress(0);
        mSeeker.setMax(mp.getDuration());
        setControlsEnabled(true);
        // With auto-play, a hide is queued for 500 ms, playback starts, the controls show and the
        // stored start position is applied. Without it, the player is started and paused straight
        // away, the progress loop is not posted, and the icon stays as it was.
        if (mAutoPlay) {
            if (!mControlsDisabled && mHideControlsOnPlay)
                mHandler.postDelayed(hideControlsRunnable, 500);
            start();
            showControls();
            if (mInitialPosition > 0) {
                seekTo(mInitialPosition);
                mInitialPosition = -1;
            }
        } else {
            mPlayer.start();
            mPlayer.pause();
        }
    }

    /**
     * The null check covers the time after onDetachedFromWindow(), which sets mSeeker to null.
     */
    private void setControlsEnabled(boolean enabled) {
        if (mSeeker != null) {
            mSeeker.setEnabled(enabled);
            mLabelPosition.setEnabled(enabled);
            mLabelPosition.setAlpha(enabled ? 1 : 0.4f);
            mClickFrame.setEnabled(enabled);
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (mCallback != null) mCallback.onBuffering(percent);
        if (mSeeker != null) {
            if (percent == 100) {
                mSeeker.setSecondaryProgress(0);
                mBottomProgressBar.setSecondaryProgress(0);
            } else {
                int whole = (int) (mSeeker.getMax() * (percent / 100f));
                mSeeker.setSecondaryProgress(whole);
                mBottomProgressBar.setSecondaryProgress(whole);
            }
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mHandler != null) mHandler.removeCallbacks(mUpdateCounters);
        int max = mSeeker.getMax();
        mSeeker.setProgress(max);
        mBottomProgressBar.setProgress(max);
        if (mLoop) {
            start();
        } else {
            playPause.setImageResource(R.drawable.ic_play);
            if (!isONzooming) showControls();
        }
        if (mCallback != null) mCallback.onCompletion(this);
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        adjustAspectRatio(mInitialTextureWidth, mInitialTextureHeight, width, height);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (what == -38) {
            // A call made in the wrong state: handled here, so it neither reaches the callback nor
            // ends playback.
            return true;
        }
        // The message carries the raw what code followed by a short name for the known MediaPlayer
        // error constants.
        String msg = "Preparation/playback error (" + what + "): ";
        if (what == MediaPlayer.MEDIA_ERROR_UNSUPPORTED) {
            msg += "Unsupported";
        } else if (what == MediaPlayer.MEDIA_ERROR_MALFORMED) {
            msg += "Malformed";
        } else if (what == MediaPlayer.MEDIA_ERROR_IO) {
            msg += "I/O error";
        } else if (what == MediaPlayer.MEDIA_ERROR_TIMED_OUT) {
            msg += "Timed out";
        } else if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
            msg += "Server died";
        } else if (what == MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK) {
            msg += "Not valid for progressive playback";
        } else {
            msg += "Unknown error";
        }
        // Goes to the callback's onError(), or is thrown as a RuntimeException when there is no
        // callback.
        throwError(new Exception(msg));
        // Returning false tells MediaPlayer the error was not handled, so onCompletion follows
        // every other reported error.
        return false;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        setKeepScreenOn(true);

        // A Handler without arguments binds to the thread running this method, so the progress and
        // hide runnables run on that thread.
        mHandler = new Handler();

        mPlayer = new MediaPlayer();
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnBufferingUpdateListener(this);
        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnVideoSizeChangedListener(this);
        mPlayer.setOnErrorListener(this);
        // The stream type must be set before setDataSource() in prepare() for it to apply.
        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        // Used by the vertical swipe on the right half to read and set the music volume.
        am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);

        final LayoutInflater inflater = LayoutInflater.from(getContext());

        View surface = inflater.inflate(R.layout.include_surface, this, false);
        addView(surface);
        mTextureView = surface.findViewById(R.id.textureview);
        // The surface callbacks drive loading: prepare() needs mSurfaceAvailable, which only
        // onSurfaceTextureAvailable() sets.
        mTextureView.setSurfaceTextureListener(this);
        nightView = surface.findViewById(R.id.night_view);

        mProgressFrame = inflater.inflate(R.layout.include_progress, this, false);

        mProgressBar = mProgressFrame.findViewById(R.id.spin_kit);

        mBottomProgressBar = mProgressFrame.findViewById(R.id.progressBarBottom);
        // The spinner is tinted with the theme's colorAccent.
        TypedValue typedValue = new TypedValue();
        getContext().getTheme().resolveAttribute(R.attr.colorAccent, typedValue, true);
        mProgressBar.setColor(typedValue.data);
        // Has to come after mProgressBar is found, since setLoadingStyle() sets its drawable.
        setLoadingStyle(mLoadingStyle);

        mPositionTextView = mProgressFrame.findViewById(R.id.position_textview);
        mPositionTextView.setShadowLayer(3, 3, 3, 0xFF000000);
        mImageView = mProgressFrame.findViewById(R.id.action_image);
        actionLayout = mProgressFrame.findViewById(R.id.action_layout);
        addView(mProgressFrame);

        // A full-size frame that receives the gesture touch listener in enableControls(); its
        // foreground gives the touch ripple.
        mClickFrame = new FrameLayout(getContext());
        ((FrameLayout) mClickFrame).setForeground(Util.resolveDrawable(getContext(), R.attr.selectableItemBackground));
        addView(mClickFrame, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mContainerView = inflater.inflate(R.layout.container_view, this, false);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(CENTER_VERTICAL);
        layoutParams.addRule(CENTER_HORIZONTAL);
        addView(mContainerView, layoutParams);

        video_lay = mContainerView.findViewById(R.id.video_lay);
        get_all_video = video_lay.findViewById(R.id.get_all_video);

        // One-column vertical grid for the video list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 1, GridLayoutManager.VERTICAL, false);
        get_all_video.setLayoutManager(gridLayoutManager);
        get_all_data get_all_data = new get_all_data(this, Glob.get_all_list, mCallback);
        get_all_video.setAdapter(get_all_data);

        // Picking a list item closes the list, stores the position in Glob.position, asks the
        // callback to switch videos, and refreshes the adapter.
        get_all_video.addOnItemTouchListener(new RecyclerTouchListener(getContext(), get_all_video, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                video_lay.setVisibility(GONE);

                Log.e("---", "change_video2: " + Glob.get_all_list.size() + " " + position);
                Glob.position = position;
                mCallback.change_video(VideoPlayer.this, position);
                get_all_data.notifyDataSetChanged();
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        // Two sets of buttons share ids: the controls frame's set and the side columns below.
        // onClick() dispatches only by id, so both sets act the same, and handlers update both
        // icons.
        mControlsFrame = mContainerView.findViewById(R.id.seeek_controls);
        aspectRatioPort = mControlsFrame.findViewById(R.id.aspect_ratio);
        aspectRatioPort.setOnClickListener(this);

        playPause = mControlsFrame.findViewById(R.id.play_pause);
        playPause.setOnClickListener(this);

        playNext = mControlsFrame.findViewById(R.id.play_next);
        playNext.setOnClickListener(this);

        playPrevious = mControlsFrame.findViewById(R.id.play_prev);
        playPrevious.setOnClickListener(this);

        videoFloatPort = mControlsFrame.findViewById(R.id.video_float);
        videoFloatPort.setOnClickListener(this);

        audioOnlyPort = mControlsFrame.findViewById(R.id.audio_only);
        audioOnlyPort.setOnClickListener(this);

        rotationUnlockPort = mControlsFrame.findViewById(R.id.screen_rotn);
        rotationUnlockPort.setOnClickListener(this);

        repeatPort = mControlsFrame.findViewById(R.id.repeat);
        repeatPort.setOnClickListener(this);

        nightModePort = mControlsFrame.findViewById(R.id.night_mode_toggler);
        nightModePort.setOnClickListener(this);

        include = mControlsFrame.findViewById(R.id.include_portrait);

        mToolbarFrame = mContainerView.findViewById(R.id.toolbar);
        mToolbar = mToolbarFrame.findViewById(R.id.toolbar);

        more_videos = mToolbarFrame.findViewById(R.id.more_videos);
        more_videos.setOnClickListener(this);

        toolbarTitle = mToolbarFrame.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(mTitle);
        // Initial toolbar visibility comes from the XML flag.
        mToolbarFrame.setVisibility(mShowToolbar ? VISIBLE : GONE);

        mLinearLayout = mContainerView.findViewById(R.id.linear_layout);
        aspectRatio = mLinearLayout.findViewById(R.id.aspect_ratio);
        aspectRatio.setOnClickListener(this);
        videoFloat = mLinearLayout.findViewById(R.id.video_float);
        videoFloat.setOnClickListener(this);
        audioOnly = mLinearLayout.findViewById(R.id.audio_only);
        audioOnly.setOnClickListener(this);

        mScreenRotLayout = mContainerView.findViewById(R.id.screen_rot_layout);
        rotationUnlock = mScreenRotLayout.findViewById(R.id.screen_rotn);
        rotationUnlock.setOnClickListener(this);
        repeat = mScreenRotLayout.findViewById(R.id.repeat);
        repeat.setOnClickListener(this);
        nightMode = mScreenRotLayout.findViewById(R.id.night_mode_toggler);
        nightMode.setOnClickListener(this);

        mSwitchLayout = mContainerView.findViewById(R.id.switch_layout);
        alignSwitch = mSwitchLayout.findViewById(R.id.align_switch);
        alignSwitch.setOnClickListener(this);

        // The subtitle box sits above the view with id include_relativelayout. With
        // alignWithParent, RelativeLayout uses the parent as anchor if that view cannot be found.
        View include_subtitle = inflater.inflate(R.layout.include_subtitle, this, false);
        LayoutParams subViewParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        subViewParams.addRule(ABOVE, R.id.include_relativelayout);
        subViewParams.alignWithParent = true;

        mSubView = include_subtitle.findViewById(R.id.subs_box);
        mSubView.setPlayer(mPlayer);
        // Pixel units match the pixel size read in init().
        mSubView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mSubViewTextSize);
        mSubView.setTextColor(mSubViewTextColor);
        addView(include_subtitle, subViewParams);

        mSeeker = mControlsFrame.findViewById(R.id.seeker);
        mSeeker.setOnSeekBarChangeListener(this);
        mLabelPosition = mControlsFrame.findViewById(R.id.position);
        mLabelPosition.setText(Util.getDurationString(0, false));
        mLabelDuration = mControlsFrame.findViewById(R.id.duration);
        // The duration label starts at zero in its remaining-time form; tapping it flips
        // mShowTotalDuration.
        mLabelDuration.setText(Util.getDurationString(0, true));
        mLabelDuration.setOnClickListener(this);

        // Enabling installs the gesture listener on the click frame; disabling hides the controls
        // and removes it.
        if (mControlsDisabled) {
            disableControls();
        } else {
            enableControls();
        }

        setBottomProgressBarVisibility(mBottomProgressBarVisibility);
        // The seek bar and click frame stay disabled until onPrepared() enables them.
        setControlsEnabled(false);
        // Returns early unless a surface and a source both exist; onSurfaceTextureAvailable()
        // calls it again.
        prepare();
    }

    @Override
    public void onClick(final View view) {
        if (view.getId() == R.id.duration) {
            extendControlShow();
            mShowTotalDuration = !mShowTotalDuration;
        } else if (view.getId() == R.id.position) {
        } else if (view.getId() == R.id.more_videos) {
            // Opening the list hides the controls and sets Glob.flag, so the next tap in
            // toggleControls() closes the list instead of showing controls.
            if (video_lay.getVisibility() == GONE) {
                hideControls();
                Glob.flag = true;
                video_lay.setVisibility(VISIBLE);
            } else {
                video_lay.setVisibility(GONE);
            }
        } else if (view.getId() == R.id.play_pause) {
            extendControlShow();
            // pause() also removes the queued hide and the progress loop, so the controls stay
            // visible while paused.
            if (mPlayer.isPlaying()) {
                mCallback.onPauseBtnClick(this, true);
                playPause.setImageResource(R.drawable.ic_pause);
                pause();
            } else {
                playPause.setImageResource(R.drawable.ic_play);
                // When hide-on-play is set, the controls hide 2 s after resuming.
                if (mHideControlsOnPlay && !mControlsDisabled)
                    mHandler.postDelayed(hideControlsRunnable, 2000);
                start();
            }
        } else if (view.getId() == R.id.play_next) {
            // The callback loads the next item. The previous arrow is then valid again, and zoom
            // and aspect go back to default before refitting with the player's current video size.
            extendControlShow();
            mCallback.onPlayNextClick(this);
            playPrevious.setVisibility(VISIBLE);
            isNoPrevVideo = false;
            isZomedView = false;
            aspectRatioNumber = 0;
            adjustAspectRatio(mInitialTextureWidth, mInitialTextureHeight, mPlayer.getVideoWidth(), mPlayer.getVideoHeight());
        } else if (view.getId() == R.id.play_prev) {
            extendControlShow();
            mCallback.onPlayPrevClick(this);
            playNext.setVisibility(VISIBLE);
            isNoNextVideo = false;
            isZomedView = false;
            aspectRatioNumber = 0;
            adjustAspectRatio(mInitialTextureWidth, mInitialTextureHeight, mPlayer.getVideoWidth(), mPlayer.getVideoHeight());
        } else if (view.getId() == R.id.repeat) {
            extendControlShow();
            // onCompletion() reads mLoop, and both repeat icons follow it.
            mLoop = !mLoop;
            repeat.setImageResource(mLoop ? R.drawable.svg_repeat_on : R.drawable.svg_repeat_off);
            repeatPort.setImageResource(mLoop ? R.drawable.svg_repeat_on : R.drawable.svg_repeat_off);
            Toast.makeText(context, mLoop ? "Repeat ON" : "Repeat OFF", Toast.LENGTH_SHORT).show();
        } else if (view.getId() == R.id.aspect_ratio) {
            extendControlShow();
            isZomedView = false;
            isAspectChanged = true;
            // Cycles 0→1→2→3→4→0. isAspectChanged makes adjustAspectRatio() show the ratio name
            // for 2 s.
            aspectRatioNumber = aspectRatioNumber + 1;
            if (aspectRatioNumber == 5)
                aspectRatioNumber = 0;
            adjustAspectRatio(mInitialTextureWidth, mInitialTextureHeight, mPlayer.getVideoWidth(), mPlayer.getVideoHeight());
        } else if (view.getId() == R.id.video_float) {
            // Floating and audio-only modes are left entirely to the callback.
            mCallback.onVFloatBtnClick(this, true);

        } else if (view.getId() == R.id.audio_only) {
            mCallback.onAudioOnlyBtnClick(this, true);
        } else if (view.getId() == R.id.screen_rotn) {
            extendControlShow();
            isZomedView = false;
            // Rotation locking is handled by the callback; here only the flag, both icons and a
            // toast change.
            isRotationLocked = !isRotationLocked;
            if (isRotationLocked) {
                rotationUnlock.setImageResource(R.drawable.ic_rot_lock);
                rotationUnlockPort.setImageResource(R.drawable.ic_rot_lock);
                mCallback.onRotLockBtnClick(this, true);
            } else {
                rotationUnlock.setImageResource(R.drawable.ic_rot_unlock);
                rotationUnlockPort.setImageResource(R.drawable.ic_rot_unlock);
                mCallback.onRotLockBtnClick(this, false);
            }
            Toast.makeText(context, isRotationLocked ? "AutoRotation OFF" : "AutoRotation ON", Toast.LENGTH_SHORT).show();

        } else if (view.getId() == R.id.night_mode_toggler) {
            extendControlShow();
            // Night mode only shows or hides the overlay view that sits over the texture.
            isNightMdON = !isNightMdON;
            if (isNightMdON) {
                nightMode.setImageResource(R.drawable.night_mode_on);
                nightModePort.setImageResource(R.drawable.night_mode_on);
                nightView.setVisibility(VISIBLE);
            } else {
                nightMode.setImageResource(R.drawable.night_mode_off);
                nightModePort.setImageResource(R.drawable.night_mode_off);
                nightView.setVisibility(GONE);
            }
            Toast.makeText(context, isNightMdON ? "Night Mode ON" : "Night Mode OFF", Toast.LENGTH_SHORT).show();
        } else if (view.getId() == R.id.align_switch) {
            extendControlShow();
            isDefaultPos = !isDefaultPos;
            switchContrlPos();
        }
    }

    /**
     * Hides the centre buttons, both side columns, the switch and the portrait control set.
     */
    public void hideViews() {
        hidePlayPauseBtnSets();
        mLinearLayout.setVisibility(GONE);
        mScreenRotLayout.setVisibility(GONE);
        mSwitchLayout.setVisibility(GONE);
        include.setVisibility(GONE);
    }

    /**
     * In either orientation only the portrait control set is shown, and the side columns and
     * switch stay hidden.
     */
    public void showViews() {
        showPlayPauseBtnSets();
        if (isLandScape) {
            mLinearLayout.setVisibility(GONE);
            mScreenRotLayout.setVisibility(GONE);
            mSwitchLayout.setVisibility(GONE);
            include.setVisibility(VISIBLE);
        } else {
            include.setVisibility(VISIBLE);
            mLinearLayout.setVisibility(GONE);
            mScreenRotLayout.setVisibility(GONE);
            mSwitchLayout.setVisibility(GONE);
        }
    }

    /**
     * By default the aspect/float/audio column sits at the right and the rotation/repeat/night
     * column at the left; otherwise they swap. The backgrounds swap between mirrored corner shapes
     * to match. The switch is then placed again, since its anchor depends on which column is on
     * which side.
     */
    public void switchContrlPos() {
        RelativeLayout.LayoutParams layoutParamsRight =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParamsRight.addRule(RelativeLayout.CENTER_VERTICAL);

        RelativeLayout.LayoutParams layoutParamsLeft =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParamsLeft.addRule(RelativeLayout.CENTER_VERTICAL);

        if (isDefaultPos) {
            layoutParamsRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParamsLeft.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

            aspectRatio.setBackgroundResource(R.drawable.svg_rightup_background);
            audioOnly.setBackgroundResource(R.drawable.svg_contrl_back_mirrord);
            videoFloat.setBackgroundResource(R.drawable.svg_rightdown_background);

            rotationUnlock.setBackgroundResource(R.drawable.svg_leftup_background);
            repeat.setBackgroundResource(R.drawable.svg_control_back);
            nightMode.setBackgroundResource(R.drawable.svg_leftdown_background);
        } else {
            layoutParamsRight.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParamsLeft.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            aspectRatio.setBackgroundResource(R.drawable.svg_leftup_background);
            audioOnly.setBackgroundResource(R.drawable.svg_control_back);
            videoFloat.setBackgroundResource(R.drawable.svg_leftdown_background);

            rotationUnlock.setBackgroundResource(R.drawable.svg_rightup_background);
            repeat.setBackgroundResource(R.drawable.svg_contrl_back_mirrord);
            nightMode.setBackgroundResource(R.drawable.svg_rightdown_background);
        }
        mLinearLayout.setLayoutParams(layoutParamsRight);
        mScreenRotLayout.setLayoutParams(layoutParamsLeft);
        LinearLayoutPos();
    }

    /**
     * Puts the switch layout next to whichever column is on the hand side from the last tap. For a
     * left-hand hold in the default layout, it goes right of the rotation column. Adding the
     * opposite rule with anchor 0 keeps it unset.
     */
    public void LinearLayoutPos() {
        LayoutParams layoutParamsCentre =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParamsCentre.addRule(RelativeLayout.CENTER_VERTICAL);

        if (isLeftHandHold) {
            layoutParamsCentre.addRule(RelativeLayout.LEFT_OF, 0);
            if (isDefaultPos)
                layoutParamsCentre.addRule(RelativeLayout.RIGHT_OF, R.id.screen_rot_layout);
            else
                layoutParamsCentre.addRule(RelativeLayout.RIGHT_OF, R.id.linear_layout);
        } else {
            layoutParamsCentre.addRule(RelativeLayout.RIGHT_OF, 0);
            if (isDefaultPos)
                layoutParamsCentre.addRule(RelativeLayout.LEFT_OF, R.id.linear_layout);
            else
                layoutParamsCentre.addRule(RelativeLayout.LEFT_OF, R.id.screen_rot_layout);
        }
        mSwitchLayout.setLayoutParams(layoutParamsCentre);
    }

    @Override
    public void setHideControlsDuration(int duration) {
        mHideControlsDuration = duration;
    }

    @Override
    public int getHideControlsDuration() {
        return mHideControlsDuration;
    }

    @Override
    public void enableControls() {
        mControlsDisabled = false;
        mClickFrame.setClickable(true);
        mClickFrame.setOnTouchListener(new ZoomOnTouchListeners());
    }

    @Override
    public void disableControls() {
        mControlsDisabled = true;
        mControlsFrame.setVisibility(GONE);
        hidePlayPauseBtnSets();
        mToolbarFrame.setVisibility(GONE);
        mClickFrame.setOnTouchListener(null);
        mClickFrame.setClickable(false);
    }

    @Override
    public boolean isPrepared() {
        // False after release() as well as before preparing.
        return mPlayer != null && mIsPrepared;
    }

    @Override
    public boolean isPlaying() {
        if (mPlayer != null) {
            return mPlayer.isPlaying();
        }
        return false;
    }

    @Override
    public int getCurrentPosition() {
        if (mPlayer == null) return -1;
        return mPlayer.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        if (mPlayer == null) return -1;
        return mPlayer.getDuration();
    }

    @Override
    public void start() {
        if (mPlayer != null) {
            playPause.setImageResource(R.drawable.ic_pause);
            mPlayer.start();
            mCallback.onStarted(this);
            if (mHandler == null) mHandler = new Handler();
            mHandler.post(mUpdateCounters);
        }
    }

    @Override
    public void seekTo(int milliseconds) {
        if (mPlayer != null) mPlayer.seekTo(milliseconds);
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        if (mPlayer == null || !mIsPrepared)
            throw new IllegalStateException("You cannot use setVolume(float, float) until the player is prepared.");
        mPlayer.setVolume(leftVolume, rightVolume);
    }

    @Override
    public void pause() {
        if (mPlayer != null && isPlaying()) {
            playPause.setImageResource(R.drawable.ic_play);
            mPlayer.pause();
            mCallback.onPaused(this);
            if (mHandler != null) {
                mHandler.removeCallbacks(hideControlsRunnable);
                mHandler.removeCallbacks(mUpdateCounters);
            }
        }
    }

    @Override
    public void stop() {
        if (mPlayer != null) {
            try {
                mPlayer.stop();
            } catch (Throwable ignored) {
            }
            if (mHandler != null) {
                mHandler.removeCallbacks(hideControlsRunnable);
                mHandler.removeCallbacks(mUpdateCounters);
                playPause.setImageResource(R.drawable.ic_play);
            }
        }
    }

    @Override
    public void reset() {
        if (mPlayer != null) {
            mIsPrepared = false;
            mPlayer.reset();
            mIsPrepared = false;
        }
    }

    @Override
    public void release() {
        mIsPrepared = false;
        if (mPlayer != null) {
            try {
                mPlayer.release();
            } catch (Throwable ignored) {
            }
            mPlayer = null;
        }
        if (mHandler != null) {
            mHandler.removeCallbacks(mUpdateCounters);
            mHandler = null;
        }
    }

    /**
     * Starts asynchronous loading, which ends in onPrepared() or onError(). It runs only with a
     * surface, a source and no prepared player. Any exception from setDataSource() goes to
     * throwError(). A Uri without a scheme gives a null getScheme(), and the resulting
     * NullPointerException lands there too.
     */
    private final void prepare() {
        if (!mSurfaceAvailable || mIsPrepared || mSource == null) {
            // Surface will be available later, it's a lazy load
            return;
        }

        try {
            hideControls();
            if (mCallback != null) {
                mCallback.onPreparing(this);
            }
            if (mPlayer != null)
                mPlayer.setSurface(mSurface);
            if (mSource.getScheme().equals("http") || mSource.getScheme().equals("https")) {
                if (mPlayer != null)
                    mPlayer.setDataSource(getContext(), mSource, headers);
            } else {
                if (mPlayer != null)
                    mPlayer.setDataSource(getContext(), mSource, headers);
            }

            if (mPlayer != null)
                mPlayer.prepareAsync();
        } catch (Exception ex) {
            throwError(ex);
        }
    }

    @Override
    public void setLoop(boolean loop) {
        mLoop = loop;
    }

    @Override
    public void setLoadingStyle(@LoadingStyle int style) {
        Sprite loadingIndicator;
        switch (style) {
            case 0:
                loadingIndicator = new DoubleBounce();
                break;
            case 1:
                loadingIndicator = new RotatingPlane();
                break;
            case 2:
                loadingIndicator = new Wave();
                break;
            case 3:
                loadingIndicator = new WanderingCubes();
                break;
            case 4:
                loadingIndicator = new Pulse();
                break;
            case 5:
                loadingIndicator = new ChasingDots();
                break;
            case 6:
                loadingIndicator = new ThreeBounce();
                break;
            case 7:
                loadingIndicator = new Circle();
                break;
            case 8:
                loadingIndicator = new CubeGrid();
                break;
            case 9:
                loadingIndicator = new FadingCircle();
                break;
            case 10:
                loadingIndicator = new RotatingCircle();
                break;
            default:
                loadingIndicator = new ThreeBounce();
        }
        mProgressBar.setIndeterminateDrawable(loadingIndicator);
    }

    @Override
    public void setBottomProgressBarVisibility(boolean visible) {
        mBottomProgressBarVisibility = visible;
        if (visible) mBottomProgressBar.setVisibility(VISIBLE);
        else mBottomProgressBar.setVisibility(GONE);
    }

    @Override
    public void showControls() {
        mCallback.onToggleControls(this, true);
        if (mControlsDisabled || isControlsShown() || mSeeker == null) return;
        mSeeker.setEnabled(true);
        showViews();
        mControlsFrame.animate().cancel();
        mControlsFrame.setAlpha(0f);
        mControlsFrame.setVisibility(VISIBLE);
        mControlsFrame.animate().alpha(1f).translationY(0).setListener(null).setInterpolator(new DecelerateInterpolator()).start();
        final View subView = ((View) mSubView.getParent());
        subView.animate().cancel();
        subView.setTranslationY(mControlsFrame.getHeight());
        subView.animate().translationY(0).setInterpolator(new DecelerateInterpolator()).start();
        if (mBottomProgressBarVisibility) {
            mBottomProgressBar.animate().cancel();
            mBottomProgressBar.setAlpha(1f);
            mBottomProgressBar.animate().alpha(0f).start();
        }
        // The toolbar appears only when mShowToolbar allows it.
        if (mShowToolbar) {
            mToolbarFrame.setBackgroundResource(R.drawable.topbar_background);
            mToolbarFrame.animate().cancel();
            mToolbarFrame.setAlpha(0f);
            mToolbarFrame.setVisibility(VISIBLE);
            mToolbarFrame.animate().alpha(1f).setListener(null).setInterpolator(new DecelerateInterpolator()).start();
        }

    }

    /**
     * Posted by extendControlShow(), onPrepared() and the play button; removed by pause() and
     * stop().
     */
    private Runnable hideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            hideControls();
        }
    };

    @Override
    public void hideControls() {
        if (mControlsDisabled || !isControlsShown() || mSeeker == null || isFingerOnSeek) return;
        mCallback.onToggleControls(this, false);
        mSeeker.setEnabled(false);
        hideViews();
        mControlsFrame.animate().cancel();
        mControlsFrame.setAlpha(1f);
        mControlsFrame.setTranslationY(0f);
        mControlsFrame.setVisibility(VISIBLE);
        mControlsFrame.animate().alpha(0f).translationY(mControlsFrame.getHeight()).setInterpolator(new DecelerateInterpolator()).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mControlsFrame != null) {
                    mControlsFrame.setVisibility(GONE);
                }
            }
        }).start();
        final View subView = ((View) mSubView.getParent());
        subView.animate().cancel();
        subView.animate().translationY(mControlsFrame.getHeight()).setInterpolator(new DecelerateInterpolator()).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                subView.setTranslationY(0);
            }
        }).start();
        if (mBottomProgressBarVisibility) {
            mBottomProgressBar.animate().cancel();
            mBottomProgressBar.setAlpha(0f);
            mBottomProgressBar.animate().alpha(1f).start();
        }
        hideToolbarWithAnimation();
    }

    /**
     * Only runs when the toolbar is visible, so a hidden toolbar is never flashed. It fades the
     * toolbar out and makes it GONE at the end.
     */
    private void hideToolbarWithAnimation() {
        if (mToolbarFrame.getVisibility() == VISIBLE) {
            mToolbarFrame.animate().cancel();
            mToolbarFrame.setAlpha(1f);
            mToolbarFrame.setVisibility(VISIBLE);
            mToolbarFrame.animate().alpha(0f).setInterpolator(new DecelerateInterpolator()).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (mToolbarFrame != null) {
                        mToolbarFrame.setVisibility(GONE);
                    }
                }
            }).start();
        }
    }

    @Override
    public boolean isControlsShown() {
        return !mControlsDisabled && mControlsFrame != null && mControlsFrame.getAlpha() > 0.5f;
    }

    @Override
    public void toggleControls() {
        if (Glob.flag) {
            video_lay.setVisibility(GONE);
            Glob.flag = false;
        } else if (!mControlsDisabled) {
            if (isControlsShown())
                hideControls();
            else {
                extendControlShow();
                showControls();
            }
        }
    }

    @Override
    public Toolbar getToolbar() {
        return mToolbar;
    }

    @Override
    public void setCaptions(Uri data, CaptionsView.CMime mime) {
        mSubView.setCaptionsSource(data, mime);
    }

    @Override
    public void setCaptions(int data, CaptionsView.CMime mime) {
        mSubView.setCaptionsSource(data, mime);
    }

    @Override
    public void removeCaptions() {
        // The casts choose the Uri overload.
        setCaptions((Uri) null, (CaptionsView.CMime) null);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            seekTo(progress);
            mPositionTextView.setText(Util.getDurationString(progress, false));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        isFingerOnSeek = true;
        mWasPlaying = isPlaying();
        if (mWasPlaying) mPlayer.pause();
        actionLayout.setVisibility(View.VISIBLE);
        mPositionTextView.setVisibility(VISIBLE);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        isFingerOnSeek = false;
        if (mWasPlaying) mPlayer.start();
        else showPlayPauseBtnSets();
        actionLayout.setVisibility(View.GONE);
        mPositionTextView.setVisibility(GONE);
        extendControlShow();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
        mSeeker = null;
        mLabelPosition = null;
        mLabelDuration = null;
        mControlsFrame = null;
        mClickFrame = null;
        mProgressFrame = null;
        if (mHandler != null) {
            mHandler.removeCallbacks(mUpdateCounters);
            mHandler = null;
        }
    }

    private static void LOG(String message, Object... args) {
        if (args != null && args.length > 0) message = String.format(message, args);
    }

    private boolean mShowToolbar = true;

    /**
     * Has two modes. When zoomed, it only applies the last pan again. Otherwise aspectRatio is a
     * height-to-width ratio: the video's own, or a preset turned upright for portrait videos.
     * Before the video size is known both sizes are 0, 0.0/0 gives NaN, and (int) NaN is 0, so the
     * fitted height is 0 until onVideoSizeChanged() refits.
     */
    private void adjustAspectRatio(int viewWidth, int viewHeight, int videoWidth, int videoHeight) {
        if (isZomedView) {
            matrix.postTranslate(zoomXoff, zoomYoff);
            mTextureView.setTransform(matrix);
        } else {
            final double aspectRatio;
            String aspText;
            if (aspectRatioNumber == 1) {
                aspectRatio = videoHeight > videoWidth ? 16d / 9 : 9d / 16;
                aspText = " 16 : 9 ";
            } else if (aspectRatioNumber == 2) {
                aspectRatio = videoHeight > videoWidth ? 18d / 9 : 9d / 18;
                aspText = " 18 : 9 ";
            } else if (aspectRatioNumber == 3) {
                aspectRatio = videoHeight > videoWidth ? 19d / 9 : 9d / 19;
                aspText = " 19 : 9 ";
            } else if (aspectRatioNumber == 4) {
                aspectRatio = videoHeight > videoWidth ? 5d / 3 : 3d / 5;
                aspText = " 5 : 3 ";
            } else {
                aspectRatio = (double) videoHeight / videoWidth;
                aspectRatioNumber = 0;
                aspText = "Default";
            }
            // Shows the ratio name once per aspect click and hides it 2 s later through
            // hideAspTxtRunnable.
            if (isAspectChanged) {
                mPositionTextView.setText(aspText);
                actionLayout.setVisibility(View.VISIBLE);
                mPositionTextView.setVisibility(VISIBLE);
                mHandler.removeCallbacks(hideAspTxtRunnable);
                mHandler.postDelayed(hideAspTxtRunnable, 2000);
                isAspectChanged = false;
            }
            // A refit outside zooming drops the rotation lock that a zoom may have set, and tells
            // the callback.
            if (isRotationLocked && !isONzooming) {
                mCallback.onRotLockBtnClick(this, false);
                isRotationLocked = false;
                rotationUnlock.setImageResource(R.drawable.ic_rot_unlock);
                rotationUnlockPort.setImageResource(R.drawable.ic_rot_unlock);
            }

            // Fits the video inside the view. For a 1080×1920 view and a 1920×1080 video,
            // 1080×0.5625 = 607.5 becomes 607, which is below 1920, giving 1080×607 with yoff 656.
            // For a 2340×1080 view, 1316 exceeds 1080, so the width becomes 1080/0.5625 = 1920
            // with xoff 210.
            final double fullWidthHeight = viewWidth * aspectRatio;
            int yAdjusted = (int) fullWidthHeight;
            final int xAdjusted;
            if (viewHeight > yAdjusted) {
                xAdjusted = viewWidth;
            } else {
                xAdjusted = (int) (viewHeight / aspectRatio);
                yAdjusted = viewHeight;
            }
            if (viewWidth > viewHeight)
                isLandScape = true;
            else
                isLandScape = false;

            xoff = (viewWidth - xAdjusted) / 2;
            yoff = (viewHeight - yAdjusted) / 2;

            origWidth = xAdjusted;
            origHeight = yAdjusted;
            saveScale = 1f;
            // setScale() replaces the whole matrix, so any earlier zoom and pan are dropped,
            // matching saveScale going back to 1. TextureView stretches the video over the full
            // view, and scaling by fitted/view size restores the proportions.
            mTextureView.getTransform(matrix);
            matrix.setScale(origWidth / viewWidth, origHeight / viewHeight);
            matrix.postTranslate(xoff, yoff);
            mTextureView.setTransform(matrix);
            mCallback.onZoom(this, false);
            // Size suggested for a floating window, sent to the callback. Landscape videos use the
            // full short side, for example 1080×607.5 in a 1080-wide portrait view. Portrait
            // videos use 60 % of it.
            if (videoWidth > videoHeight) {
                if (viewWidth > viewHeight) {
                    viewFloatWidth = viewHeight;
                    viewFloatHeight = (float) (viewHeight * aspectRatio);
                } else {
                    viewFloatWidth = viewWidth;
                    viewFloatHeight = (float) fullWidthHeight;
                }
            } else {
                if (viewWidth > viewHeight) {
                    viewFloatWidth = 0.6f * viewHeight;
                    viewFloatHeight = (float) (viewHeight * aspectRatio * 0.6f);
                } else {
                    viewFloatWidth = 0.6f * viewWidth;
                    viewFloatHeight = (float) (fullWidthHeight * 0.6f);
                }
            }
            mCallback.videoSize(this, viewFloatWidth, viewFloatHeight, viewWidth, viewHeight, videoWidth);
        }
    }

    /**
     * Handles all gestures on the click frame and keeps its state in the outer fields. The scale
     * detector decides pinches, while the switch below handles taps, pans and the
     * undecided-then-decided swipe.
     */
    private class ZoomOnTouchListeners implements OnTouchListener {
        public ZoomOnTouchListeners() {
            m = new float[9];
            mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The detector sees each event first, so onScaleBegin() can set mode to ZOOM before
            // the switch reads it. x and y are the matrix's current translation, used for clamping
            // pans.
            mScaleDetector.onTouchEvent(event);
            matrix.getValues(m);
            float x = m[Matrix.MTRANS_X];
            float y = m[Matrix.MTRANS_Y];
            PointF curr = new PointF(event.getX(), event.getY());

            switch (event.getActionMasked()) {
                // A fresh gesture: time and origin are recorded, and the axis goes back to
                // undecided.
                case MotionEvent.ACTION_DOWN:
                    then = System.currentTimeMillis();
                    initialX = event.getX();
                    initialY = event.getY();
                    initialGesture = 0;
                    last.set(initialX, initialY);
                    start.set(last);
                    mode = DRAG;
                    break;
                // A second finger hides the controls and resets the counter the zoom text uses.
                case MotionEvent.ACTION_POINTER_DOWN:
                    last.set(event.getX(), event.getY());
                    start.set(last);
                    showZoomText();
                    mode = ZOOM;
                    break;
                // A quick release without a decided swipe, for example after 120 ms, toggles the
                // controls. A release after zooming reports the zoom and locks rotation. A still
                // finger held longer, with no zoom, does nothing.
                case MotionEvent.ACTION_UP:
                    mode = NONE;
                    if (initialGesture == 0 && !isONzooming && (System.currentTimeMillis() - then < 150)) {
                        performClick();
                    } else if (initialGesture == 0 && isONzooming) {
                        mCallback.onZoom(VideoPlayer.this, true);
                        isRotationLocked = true;
                        mCallback.onRotLockBtnClick(VideoPlayer.this, true);
                        rotationUnlock.setImageResource(R.drawable.ic_rot_lock);
                        rotationUnlockPort.setImageResource(R.drawable.ic_rot_lock);
                    } else if (initialGesture > 0) {
                        // Only decided swipes (initialGesture 1 or 2) reach here. A finger held
                        // still, with no zoom, does nothing.
                        onAfterMove();
                    }
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    hideZOOMtext();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // With two fingers only the zoomed size is updated. Once zoomed, one finger
                    // pans, and the pan is kept inside the range from -right or -bottom to 0. For
                    // example, with bottom 480, y at -400 and a drag of -200, deltaY is cut to
                    // -80, so the edge stops at -480.
                    if (mode == ZOOM || isONzooming) {
                        isONzooming = true;
                        scaleWidth = Math.round(origWidth * saveScale);
                        scaleHeight = Math.round(origHeight * saveScale);
                        if (mode == ZOOM)
                            break;
                        float deltaX = curr.x - last.x;
                        float deltaY = curr.y - last.y;
                        // scaleX enables clamping of the vertical move, scaleY of the horizontal one
                        boolean scaleX = false, scaleY = false;
                        if (scaleWidth >= getWidth() || scaleHeight >= getHeight()) {
                            scaleX = true;
                            if (scaleWidth < getWidth()) {
                                deltaX = 0;
                            } else {
                                if (scaleHeight < getHeight()) {
                                    deltaY = 0;
                                }
                                scaleY = true;
                            }
                        }
                        if (scaleX) {
                            if (y + deltaY > 0)
                                deltaY = -y;
                            else if (y + deltaY < -bottom)
                                deltaY = -(y + bottom);
                        }
                        if (scaleY) {
                            if (x + deltaX > 0)
                                deltaX = -x;
                            else if (x + deltaX < -right)
                                deltaX = -(x + right);
                        }
                        // Kept so adjustAspectRatio() can apply the last pan again while zoomed.
                        zoomXoff = deltaX;
                        zoomYoff = deltaY;
                        matrix.postTranslate(deltaX, deltaY);
                        last.set(curr.x, curr.y);
                    } else {
                        // Before the axis is decided, distance is measured from the down point;
                        // afterwards it is measured from the decision point. On the deciding event
                        // itself the delta still comes from the down point, so the first onMove()
                        // gets a diff above 100.
                        float deltaX, deltaY;
                        if (initialGesture == 0) {
                            deltaX = event.getX() - initialX;
                            deltaY = event.getY() - initialY;
                        } else {
                            deltaX = event.getX() - decidedX;
                            deltaY = event.getY() - decidedY;
                        }
                        // The horizontal check runs first, so a move past 100 px on both axes,
                        // such as dx 120 and dy 150, becomes a seek.
                        if (initialGesture == 0 && Math.abs(deltaX) > 100) {
                            hideControls();
                            initialGesture = 1;
                            decidedX = event.getX();
                            decidedY = event.getY();
                            if (deltaX > 0)
                                direction = 1;
                            else
                                direction = 2;
                            onBeforeMove();
                        } else if (initialGesture == 0 && Math.abs(deltaY) > 100) {
                            hideControls();
                            initialGesture = 2;
                            decidedX = event.getX();
                            decidedY = event.getY();
                            if (deltaY > 0)
                                direction = 3;
                            else
                                direction = 4;
                            onBeforeMove();
                        }
                        // While no axis is decided, moves change nothing.
                        if (initialGesture == 1) {
                            if (deltaX > 0) {
                                direction = 1;
                                diff = deltaX;
                            } else {
                                direction = 2;
                                diff = -deltaX;
                            }
                            onMove();
                        } else if (initialGesture == 2) {
                            if (deltaY > 0) {
                                direction = 3;
                                diff = deltaY;
                            } else {
                                direction = 4;
                                diff = -deltaY;
                            }
                            onMove();
                        }
                    }
                    break;
            }
            // The matrix is applied on every event, which covers both pans and the detector's
            // scaling.
            mTextureView.setTransform(matrix);
            mTextureView.invalidate();
            // All events are consumed, so the frame's own click handling never runs; taps are
            // detected above instead.
            return true;
        }

        /**
         * Besides toggling, the tap side sets the hand: x 300 on a 1080-wide texture is below 540,
         * which means a left-hand hold.
         */
        public void performClick() {
            toggleControls();
            if (initialX >= mInitialTextureWidth / 2) isLeftHandHold = false;
            else isLeftHandHold = true;
            LinearLayoutPos();
        }

        /**
         * Called when a second finger lands; resets the counter that onScale() uses to show its
         * text once.
         */
        public void showZoomText() {
            if (isControlsShown()) {
                hideControls();
            }
            nTimes = 0;
        }

        public void hideZOOMtext() {
            actionLayout.setVisibility(View.GONE);
            mPositionTextView.setVisibility(GONE);
        }

        /**
         * With swipes disabled nothing happens, but initialGesture is still set, so onAfterMove()
         * runs on release. A seek swipe pauses playback, stores the start position and shows the
         * overlay. A vertical swipe reads the volume range.
         */
        public void onBeforeMove() {
            if (!mSwipeEnabled)
                return;
            nTimes = 0;
            if (direction == 2 || direction == 1) {
                isSeekScroll = true;
                mWasPlaying = isPlaying();
                mPlayer.pause();
                currentPosition = mPlayer.getCurrentPosition();
                actionLayout.setVisibility(View.VISIBLE);
                mPositionTextView.setVisibility(VISIBLE);
            } else {
                // Without an AudioManager the volume scale falls back to 100 steps. The swipe moves
                // the volume from where it stands.
                maxVolume = am != null ? am.getStreamMaxVolume(AudioManager.STREAM_MUSIC) : 100;
                startVolume = am != null ? am.getStreamVolume(AudioManager.STREAM_MUSIC) : startVolume;
                isSeekScroll = false;
            }
        }

        /**
         * Turns the swipe distance into a seek or a volume or brightness step. Nothing happens
         * with swipes disabled.
         */
        public void onMove() {
            if (!mSwipeEnabled)
                return;
            if (direction == 2 || direction == 1) {
                // A video of 6 s or less maps the full texture width to its whole length. Longer
                // videos map the width to 120 s for swipes begun in the top half and 60 s in the
                // bottom half. For example, 540 px on a 1080-wide texture in the bottom half gives
                // 30 000 ms.
                if (mPlayer.getDuration() <= 6000)
                    diffTime = mPlayer.getDuration() * diff / mInitialTextureWidth;
                else {
                    if (initialY <= mInitialTextureHeight / 2)
                        diffTime = 120000 * diff / mInitialTextureWidth;
                    else if (initialY > mInitialTextureHeight / 2) {
                        diffTime = 60000 * diff / mInitialTextureWidth;
                    }
                }
                if (direction == 2)
                    diffTime *= -1;
                // The target is clamped to [0, duration], then diffTime is worked out again so the
                // label shows the jump actually made.
                finalTime = currentPosition + diffTime;
                if (finalTime < 0)
                    finalTime = 0;
                else if (finalTime > mPlayer.getDuration())
                    finalTime = mPlayer.getDuration();
                diffTime = finalTime - currentPosition;
                mPositionTextView.setText(Util.getDurationString((long) finalTime, false) + " [" + (direction == 2 ? "-" : "+") + Util.getDurationString((long) Math.abs(diffTime), false) + "]");
                nTimes++;
                // Seeks only on every 15th move to limit seek calls; the seek bar follows every
                // move, and onAfterMove() makes the final seek.
                if (nTimes >= 15) {
                    seekTo((int) finalTime);
                    nTimes = 0;
                }
                mSeeker.setProgress((int) finalTime);
            } else {
                finalTime = -1;
                // Swipes from the right half, or any swipe without a window, change volume; the
                // left half with a window changes brightness.
                if (initialX >= mInitialTextureWidth / 2 || mWindow == null) {
                    // Half the texture height spans the full range. For example, maxVolume 15,
                    // height 1920 and 320 px up (direction 4) give 15×320/960 = 5, so volume 6
                    // becomes 11. Direction 3 subtracts.
                    diffVolume = (float) maxVolume * diff / (mInitialTextureHeight / 2f);
                    if (direction == 3)
                        diffVolume *= -1;
                    finalVolume = startVolume + (int) diffVolume;
                    if (finalVolume < 0)
                        finalVolume = 0;
                    else if (finalVolume > maxVolume)
                        finalVolume = maxVolume;
                    String strVolume = String.valueOf(finalVolume);
                    if (am != null) {
                        am.setStreamVolume(AudioManager.STREAM_MUSIC, finalVolume, 0);
                    }
                    nTimes++;
                    // The overlay only appears from the 2nd move, so a swipe just past the
                    // threshold shows nothing. Icons: 0 muted, up to 7 low, above that full.
                    if (nTimes >= 2) {
                        mPositionTextView.setText(strVolume);
                        if (finalVolume == 0)
                            mImageView.setBackgroundResource(R.drawable.mute);
                        else if (finalVolume <= 7)
                            mImageView.setBackgroundResource(R.drawable.less_volume);
                        else
                            mImageView.setBackgroundResource(R.drawable.volume);
                        if (nTimes == 2) {
                            actionLayout.setVisibility(View.VISIBLE);
                            mPositionTextView.setVisibility(VISIBLE);
                            mImageView.setVisibility(VISIBLE);
                        }
                    }
                } else if (initialX < mInitialTextureWidth / 2) {
                    // Same scaling over 16 steps, clamped to 1..16; the label shows the step minus
                    // 1, so 0..15. For example, 480 px up on a 1920-high texture from step 0 gives
                    // 8, label 7, brightness 0.5.
                    diffBrightness = (float) maxBrightness * diff / (mInitialTextureHeight / 2f);
                    if (direction == 3)
                        diffBrightness *= -1;
                    finalBrightness = startBrightness + (int) diffBrightness;
                    if (finalBrightness < 1)
                        finalBrightness = 1;
                    else if (finalBrightness > maxBrightness)
                        finalBrightness = maxBrightness;

                    String strBrightness = String.valueOf(finalBrightness - 1);
                    nTimes++;
                    if (nTimes >= 2) {
                        mPositionTextView.setText(strBrightness);
                        if (finalBrightness <= 7)
                            mImageView.setBackgroundResource(R.drawable.brightness_less);
                        else
                            mImageView.setBackgroundResource(R.drawable.brightness_high);
                        if (nTimes == 2) {
                            actionLayout.setVisibility(View.VISIBLE);
                            mPositionTextView.setVisibility(VISIBLE);
                            mImageView.setVisibility(VISIBLE);
                        }
                        // Brightness is only written from the 2nd move on.
                        WindowManager.LayoutParams layout = mWindow.getAttributes();
                        layout.screenBrightness = finalBrightness / 16f;
                        mWindow.setAttributes(layout);
                    }
                }
            }
        }

        /**
         * Runs once when a decided swipe ends. The end volume or brightness becomes the next
         * swipe's starting point, a pending seek target is applied and playback resumed if it was
         * running, controls show if paused, and the overlay is hidden.
         */
        public void onAfterMove() {
            if (initialX < mInitialTextureWidth / 2 && mWindow != null && !isSeekScroll) {
                WindowManager.LayoutParams layout = mWindow.getAttributes();
                startBrightness = (int) (layout.screenBrightness * 16);
                startBrightness = finalBrightness;
            } else if (initialX >= mInitialTextureWidth / 2 && mWindow != null && !isSeekScroll) {
                startVolume = finalVolume;
            }
            if (finalTime >= 0 && mSwipeEnabled) {
                seekTo((int) finalTime);
                if (mWasPlaying)
                    mPlayer.start();
            }
            if (!isPlaying()) {
                showControls();
            }
            actionLayout.setVisibility(GONE);
            mPositionTextView.setVisibility(GONE);
            mImageView.setVisibility(GONE);
        }

        /**
         * Changes the zoom factor for the pinch and keeps the zoomed content anchored to the
         * view's edges.
         */
        private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                if (isControlsShown())
                    hideControls();
                mode = ZOOM;
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Keeps the total zoom within 1x..5x and changes the step to match. For example,
                // 4.8 × 1.1 = 5.28, so the total becomes 5 and the step 5/4.8 ≈ 1.042. The label
                // maps 1x..5x to 0..100 %, so 3x shows 50 %.
                float mScaleFactor = detector.getScaleFactor();
                float origScale = saveScale;
                saveScale *= mScaleFactor;
                if (saveScale > maxScale) {
                    saveScale = maxScale;
                    mScaleFactor = maxScale / origScale;
                } else if (saveScale < minScale) {
                    saveScale = minScale;
                    mScaleFactor = minScale / origScale;
                }
                mPositionTextView.setText(Math.round((saveScale - 1f) * 100f / (maxScale - 1f)) + " %");
                nTimes++;
                if (nTimes == 1) {
                    actionLayout.setVisibility(View.VISIBLE);
                    mPositionTextView.setVisibility(VISIBLE);
                }
                // Overflow past the view, used to clamp pans; it is based on the size from the
                // last move event.
                right = scaleWidth - getWidth();
                bottom = scaleHeight - getHeight();

                // While the content still fits the view on one axis, it scales about the view
                // centre; when shrinking, it pulls the content back to an edge on the overflowing
                // axis.
                if (origWidth * saveScale <= getWidth() || origHeight * saveScale <= getHeight()) {
                    matrix.postScale(mScaleFactor, mScaleFactor, getWidth() / 2, getHeight() / 2);
                    if (mScaleFactor < 1) {
                        matrix.getValues(m);
                        float x = m[Matrix.MTRANS_X];
                        float y = m[Matrix.MTRANS_Y];
                        if (Math.round(origWidth * saveScale) < getWidth()) {
                            if (y < -bottom) {
                                zoomXoff = 0;
                                zoomYoff = -(y + bottom);
                            } else if (y > 0) {
                                zoomXoff = 0;
                                zoomYoff = -y;
                            }
                        } else {
                            if (x < -right) {
                                zoomXoff = -(x + right);
                                zoomYoff = 0;
                            } else if (x > 0) {
                                zoomXoff = -x;
                                zoomYoff = 0;
                            }
                        }
                        matrix.postTranslate(zoomXoff, zoomYoff);
                    }
                } else {
                    // Once larger than the view both ways, it scales about the fingers' focus.
                    // When shrinking, both axes are checked, and a vertical correction replaces a
                    // horizontal one.
                    matrix.postScale(mScaleFactor, mScaleFactor, detector.getFocusX(), detector.getFocusY());
                    if (mScaleFactor < 1) {
                        matrix.getValues(m);
                        float x = m[Matrix.MTRANS_X];
                        float y = m[Matrix.MTRANS_Y];
                        if (x < -right) {
                            zoomXoff = -(x + right);
                            zoomYoff = 0;
                        } else if (x > 0) {
                            zoomXoff = -x;
                            zoomYoff = 0;
                        }
                        if (y < -bottom) {
                            zoomXoff = 0;
                            zoomYoff = -(y + bottom);
                        } else if (y > 0) {
                            zoomXoff = 0;
                            zoomYoff = -y;
                        }
                        matrix.postTranslate(zoomXoff, zoomYoff);
                    }
                }
                return true;
            }
        }

        /**
         * Values for mode.
         */
        private static final int NONE = 0;
        private static final int DRAG = 1;
        private static final int ZOOM = 2;
        private static final int DOWN = 3;
    }

    /**
     * Errors always reach the callback; only a null callback, possible through setCallback(null),
     * makes them throw.
     */
    private void throwError(Exception e) {
        if (mCallback == null) throw new RuntimeException(e);
        else mCallback.onError(this, e);
    }

    /**
     * Source-only marker with no listed values, so it restricts nothing.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ButtonType {
    }

    /**
     * Source-only marker; setLoadingStyle() understands 0 to 10.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LoadingStyle {
    }
}
