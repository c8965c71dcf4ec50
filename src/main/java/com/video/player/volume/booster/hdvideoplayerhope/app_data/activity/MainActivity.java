/*
 * Plays one local video file full screen through VideoPlayer and answers the player's callbacks
 * for zoom, rotation lock, next and previous, floating view and audio-only playback. playerInit
 * takes the file path from one of three places: an "AudioPath" extra when coming back from the
 * float or audio service, a "path" extra with a folder list, or the data of a VIEW intent. It runs
 * only once storage permission is granted. onPreparing must run before floatView, onPrepared,
 * onDestroy and the audio-only button use the service intents it builds. The path, position, list
 * index and HD flag are shared with the static Glob and Constants fields, which carry the folder
 * list across the float and audio way back. onPause and onResume save and restore the position and
 * swap the noisy receiver and audio focus.
 */
package com.video.player.volume.booster.hdvideoplayerhope.app_data.activity;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;

import com.video.player.volume.booster.hdvideoplayerhope.R;
import com.video.player.volume.booster.hdvideoplayerhope.app_data.player.VideoCallback;
import com.video.player.volume.booster.hdvideoplayerhope.app_data.player.VideoPlayer;
import com.video.player.volume.booster.hdvideoplayerhope.app_data.service.DummyNotification;
import com.video.player.volume.booster.hdvideoplayerhope.app_data.service.FloatingVideoView;
import com.video.player.volume.booster.hdvideoplayerhope.app_data.service.NotificationService;
import com.video.player.volume.booster.hdvideoplayerhope.app_data.util.Constants;
import com.video.player.volume.booster.hdvideoplayerhope.app_data.util.Function;
import com.video.player.volume.booster.hdvideoplayerhope.app_data.util.RealPathUtils;
import com.video.player.volume.booster.hdvideoplayerhope.splash.Glob;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class MainActivity extends AppCompatActivity implements VideoCallback, AudioManager.OnAudioFocusChangeListener {

    /**
     * Passed to the overlay settings screen and matched again in onActivityResult to start the
     * floating view once permission is given.
     */
    private static final int ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE_FLOATVIEW = 5469;
    /**
     * Requested in onCreate with code 10 on API 23 and above when either one is missing.
     */
    public static final String[] PERMISSIONS = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Set by HDorNot when the first frame is wider than 1800 px. It is saved as "previousVideo"
     * before floating and used to pick a branch in onError.
     */
    private boolean is1080pVideo = false;
    /**
     * Set by exit so that the onPause which follows finish() does not save the position or
     * unregister a second time. It is cleared at the end of onResume.
     */
    private boolean isAboutToExit = false;
    /**
     * While true, regaining audio focus does not restart playback.
     */
    private boolean isAdDialActive = false;
    /**
     * Marks a pause caused by losing audio focus, so that regaining focus restarts only playback
     * that focus loss stopped and not playback the user paused.
     */
    private boolean isInterrupted = false;
    private boolean isLandScape = false;
    /**
     * True when the video has no folder list. It decides Glob.floating_click before floating or
     * audio-only, and whether onError clears the app's default-handler choices.
     */
    private boolean isVidPathFromOtherApp = false;
    /**
     * Read at start-up from "previousVideo", which floatView writes from is1080pVideo.
     */
    private boolean wasPreviousVideoHD;
    public Button zoomOk;
    /**
     * Playback position as reported by the player. It starts from the "duration" extra on the way
     * back, is saved in onPause and floatView, and is sought to in onResume and onPrepared. nTimes
     * counts player errors, and only the first one is handled.
     */
    private int currentPosition, nTimes = 0;
    /**
     * Time of the last onPause. onResume compares it with the current time to decide whether to
     * resume playing.
     */
    private long onPauseTime;
    private AudioManager mAudioManager;
    private Intent audioIntent;
    private Intent dummyNotif;
    /**
     * The three service intents stay null until onPreparing creates them.
     */
    private Intent serviceIntent;
    private MediaMetadataRetriever retriever;
    private String stringUri, videoTitle = "Bulls eye.mp4";
    private Uri data;
    public SharedPreferences prefs;
    /**
     * Floating window size reported by videoSize and sent to the floating service.
     */
    private float origHeight, origWidth;
    /**
     * Timestamps that playerInit writes to prefs the first time, when the stored value is still 0.
     */
    long adDelayFullScreen, adDelayOnPaused;
    /**
     * Index of the current video in imageList. It is an Integer, so the == checks against int
     * values unbox it and compare numbers.
     */
    private Integer vidPos;
    /**
     * The folder's video list. Each map's "path" entry is the file that changeVideo and
     * change_video play.
     */
    private ArrayList<HashMap<String, String>> imageList;

    public VideoPlayer player;
    private Runnable toggleRunnable, zoomOkRunnable;
    /**
     * Shared by the controls toggle and the zoom button hide runnables. onZoom and unRegister
     * clear every pending callback on it at once.
     */
    private final Handler toggleHandler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen flag is set before the layout is inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main1);
        player = findViewById(R.id.player);
        zoomOk = findViewById(R.id.zoom_btn);

        player.getToolbar().setNavigationIcon(getResources().getDrawable(R.drawable.back_arrow));

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        wasPreviousVideoHD = prefs.getBoolean("previousVideo", false);

        player.enableSwipeGestures(getWindow());

        // Posted 50 ms after the video is prepared to flip the controls once.
        toggleRunnable = new Runnable() {
            @Override
            public void run() {
                player.toggleControls();
            }
        };

        // Posted by onZoom to hide the zoom-done button 2 s after zooming starts.
        zoomOkRunnable = new Runnable() {
            @Override
            public void run() {
                zoomOk.setVisibility(View.GONE);
            }
        };

        // Listeners are attached before the permission check, so the back button works while the
        // permission prompt is pending.
        addListeners();
        // Without both storage permissions on API 23 and above, playerInit waits for
        // onRequestPermissionsResult. Otherwise it runs at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Function.hasPermissions(this, PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, 10);
        } else
            playerInit();
    }

    /**
     * The first call stores a launch time. Later, if rating was never clicked and more than 3 ×
     * 3600 × 1000 = 10,800,000 ms (3 hours) have passed, it resets that time and pauses the
     * player. Otherwise it exits. For example, 4 hours after launch it pauses; 1 hour after launch
     * it exits.
     */
    private void showRateUs() {
        if (prefs.getLong("launchTime", -1) == -1)
            prefs.edit().putLong("launchTime", System.currentTimeMillis()).apply();

        if (!prefs.getBoolean("isRateUsClicked", false) && System.currentTimeMillis() - prefs.getLong(
                "launchTime", 0) > 3 * 3600 * 1000) {
            prefs.edit().putLong("launchTime", System.currentTimeMillis()).apply();
            player.pause();
        } else {
            exit();
        }
    }



    /**
     * Picks the source in order: the "AudioPath" extra from the way back, then the "path" extra
     * from a folder, then the data of a VIEW intent.
     */
    private void playerInit() {
        String aPath = getIntent().getStringExtra("AudioPath");
        String vPath = getIntent().getStringExtra("path");

        if (aPath != null) {
            // On the way back, the "duration" extra holds the position to resume from rather than
            // a length.
            currentPosition = getIntent().getIntExtra("duration", 0);
            stringUri = aPath;
            // Only a folder video's float or audio-only sets floating_click, so only it has a list.
            if (Glob.floating_click)
                prevNxtBtnvisib();
            else
                isVidPathFromOtherApp = true;
        } else if (vPath != null) {
            // A folder launch passes its list and index as extras. prevNxtBtnvisib then sets the
            // previous and next flags from them.
            vidPos = getIntent().getIntExtra("position", 0);
            imageList = (ArrayList<HashMap<String, String>>) getIntent().getSerializableExtra("pathList");
            stringUri = vPath;
            prevNxtBtnvisib();
        } else {
            isVidPathFromOtherApp = true;
            if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                data = getIntent().getData();
                // The content URI is resolved to a file path with the helper for the running API
                // level, below or from KitKat.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
                    stringUri = RealPathUtils.getRealPathFromURI_API11to18(this, data);
                else
                    stringUri = RealPathUtils.getRealPathFromURI_API19(this, data);
            }

            // When no file path was resolved, the raw path of the intent data is used.
            if (stringUri == null)
                stringUri = data.getPath();
        }

        adDelayFullScreen = prefs.getLong("adDelayFullScreen", 0);
        // A stored 0 means unset. The current time is saved and then read back.
        if (adDelayFullScreen == 0) {
            prefs.edit().putLong("adDelayFullScreen", System.currentTimeMillis()).apply();
            adDelayFullScreen = prefs.getLong("adDelayFullScreen", 0);
        }
        adDelayOnPaused = prefs.getLong("adDelayOnPaused", 0);
        if (adDelayOnPaused == 0) {
            prefs.edit().putLong("adDelayOnPaused", System.currentTimeMillis()).apply();
            adDelayOnPaused = prefs.getLong("adDelayOnPaused", 0);
        }

        // The callback is attached before the source, so any callback raised while the source
        // loads reaches this activity.
        player.setCallback(this);
        player.setLoadingStyle(9);
        // The path is treated as a file on disk. A content URI reaches here only after being
        // resolved to a path.
        player.setSource(Uri.fromFile(new File(stringUri)));

        // The title is the last path segment: "/sdcard/Movies/clip.mp4" gives "clip.mp4".
        videoTitle = Uri.parse(stringUri).getLastPathSegment();
        // This one retriever is reused by HDorNot every time the video changes.
        retriever = new MediaMetadataRetriever();
        HDorNot();
    }

    /**
     * Loads a frame with the shared retriever and marks the video HD when its width passes 1800
     * px. A 1920-wide frame gives true and a 1280-wide frame gives false. If an exception is
     * thrown, for example for an unreadable file, the flag keeps its previous value.
     */
    public void HDorNot()
    {
        try {
            retriever.setDataSource(stringUri);
            is1080pVideo = retriever.getFrameAtTime().getWidth() > 1800;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets Constants.previous_bool at the first item and Constants.next_bool at the last, then
     * marks the player as playing from a list. With 5 videos and vidPos 4, previous_bool is false
     * and next_bool is true.
     */
    public void prevNxtBtnvisib() {

        // After a float or audio-only return, the index and list come from Glob rather than the
        // extras.
        if (Glob.floating_click) {

            vidPos = Glob.position;
            imageList = Glob.get_all_list;
        }

        if (vidPos == 0) {
            Constants.previous_bool = true;
        } else {
            Constants.previous_bool = false;
        }

        if (vidPos == imageList.size() - 1) {
            Constants.next_bool = true;
        } else {
            Constants.next_bool = false;
        }

        player.fromOurGallery(true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != 10) {
            return;
        }
        // An empty result array means the request was cancelled. Only the first entry
        // (READ_EXTERNAL_STORAGE) is checked.
        if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            // If the platform still allows a rationale, a non-cancelable dialog asks again. If
            // not, only a toast is shown and the player stays uninitialised.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialog);
                builder.setTitle("Storage permission");
                builder.setMessage("This permission is needed to play videos");
                builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                        ActivityCompat.requestPermissions(MainActivity.this, PERMISSIONS, 10);
                    }
                });
                builder.setCancelable(false);
                AlertDialog dialog = builder.create();
                dialog.show();
                // The button exists only after show().
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f);
                return;
            }
            Toast.makeText(getBaseContext(), "Permission not granted. Kindly grant permission from settings.", Toast.LENGTH_SHORT).show();
            return;
        }
        playerInit();
    }


    private void addListeners() {
        // The zoom-done button ends zooming in the player and hides itself.
        zoomOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                zoomOk.setVisibility(View.GONE);
                player.onZooming(false);
                Toast.makeText(MainActivity.this, "Zooming finished", Toast.LENGTH_SHORT).show();
            }
        });

        player.getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * A transient loss that allows ducking drops the volume to 10%. Transient and permanent losses
     * pause playback.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
            if (player.isPlaying()) {
                player.setVolume(0.1f, 0.1f);
            }
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            if (player.isPlaying()) {
                player.pause();
                isInterrupted = true;
            }
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            if (player.isPlaying()) {
                player.pause();
                isInterrupted = true;
            }
        } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            player.setVolume(1.0f, 1.0f);
            // Focus regained always restores full volume. Playback restarts only if a focus loss
            // paused it and no ad dialog is active.
            if (!player.isPlaying() && isInterrupted && !isAdDialActive) {
                player.start();
                isInterrupted = false;
            }
        }
    }


    /**
     * Compares each running service's class name with the given class. It is true on the first
     * match and false when the manager is unavailable.
     */
    private boolean isMyServiceRunning(Class<?> service) {
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        if (manager != null) {
            for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE))
                if (service.getName().equals(info.service.getClassName()))
                    return true;
        }
        return false;
    }

    /**
     * Stores the HD flag for the next launch's error handling, then hands the path, float size,
     * position and HD flag to FloatingVideoView and closes this screen. serviceIntent must already
     * exist, which means onPreparing has run.
     */
    private void floatView() {
        if (is1080pVideo) {
            prefs.edit().putBoolean("previousVideo",true).apply();
        } else {
            prefs.edit().putBoolean("previousVideo",false).apply();
        }
        currentPosition = player.getCurrentPosition();
        serviceIntent.putExtra("audioPath", stringUri);
        serviceIntent.putExtra("Width", origWidth);
        serviceIntent.putExtra("Height", origHeight);
        serviceIntent.putExtra("Duration", currentPosition);
        serviceIntent.putExtra("is1080p", is1080pVideo);
        startService(serviceIntent);
        exit();
    }


    public void onPause() {
        // After exit the receiver and focus are already released, so pausing again is skipped.
        if (!isAboutToExit) {
            currentPosition = player.getCurrentPosition();
            player.pause();
            unRegister();
            onPauseTime = System.currentTimeMillis();
        }

        super.onPause();
    }

    public void onResume() {
        super.onResume();

        // Returns to the position saved in onPause, or to 0 on the first resume.
        player.seekTo(currentPosition);

        // A pause longer than 1 s leaves the video paused with the controls shown. A shorter pause
        // resumes playback. On the first resume onPauseTime is 0, so the difference is large and
        // the video waits paused.
        if (System.currentTimeMillis() - onPauseTime > 1000) {
            player.pause();
            player.showControls();
        } else {
            player.start();
        }

        // Registered on every resume and removed by unRegister on pause or exit, so the two calls
        // stay paired.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        registerReceiver(receiver, intentFilter);

        mAudioManager = ((AudioManager) getSystemService(AUDIO_SERVICE));
        if (mAudioManager != null)
            mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        isAboutToExit = false;
    }

    /**
     * Pauses a playing video when audio is about to switch to the speaker, for example when
     * headphones are unplugged.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null) {
                if (intent.getAction().equals(AudioManager.ACTION_AUDIO_BECOMING_NOISY)) {
                    if (player.isPlaying())
                        player.pause();
                }
            }
        }
    };


    public void onBackPressed() {
        super.onBackPressed();

    }

    public void exit() {
        // The flag is set before finish(), so the onPause that follows skips its own save and
        // unregister.
        isAboutToExit = true;
        unRegister();
        player.stop();
        finish();
    }


    /**
     * All three steps share one try. An exception from an earlier step, such as unregisterReceiver
     * on a receiver that is not registered, skips the steps after it.
     */
    private void unRegister() {
        try {
            unregisterReceiver(receiver);
            mAudioManager.abandonAudioFocus(this);
            toggleHandler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
        }
    }


    public void onDestroy() {
        super.onDestroy();

        // Tells DummyNotification to leave the foreground. Exceptions are swallowed, for example
        // when dummyNotif is still null because the player never prepared.
        try {
            dummyNotif.setAction("action.mainstopforeground");
            startService(dummyNotif);
        } catch (Exception e) {
        }
        // The retriever that HDorNot reuses for every video is freed with the screen.
        try {
            retriever.release();
        } catch (Exception e) {
        }

    }

    /**
     * "first" opens the overlay settings with requestCode, which onActivityResult handles. Any
     * other value opens the app details page with code 101, which nothing here handles.
     */
    private void dialogBuildOverlay(String title, String message, final int requestCode, final String kind) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialog);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
                if (kind.equals("first")) {
                    startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())), requestCode);
                    return;
                }
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", MainActivity.this.getPackageName(), null));
                startActivityForResult(intent, 101);
            }
        });
        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.cancel();
            }
        });
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f);
    }

    /**
     * Non-cancelable, so its OK button is the only way out, and it exits the screen.
     */
    private void errorAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialog);
        builder.setMessage("Sorry !! This video can't be played");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
                exit();
            }
        });
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f);
    }

    /**
     * Immersive flags on the player view hide both the status bar and the navigation bar. A swipe
     * brings them back.
     */
    private void hideSystemUI() {
        player.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

    /**
     * The layout flags are kept so the content does not move when the bars reappear.
     */
    private void showSystemUI() {
        player.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    @Override
    public void onStarted(VideoPlayer videoPlayer) {

    }

    @Override
    public void onPaused(VideoPlayer videoPlayer) {

    }

    /**
     * Builds the intents for the notification, floating and audio services. Code that starts those
     * services relies on them existing.
     */
    public void onPreparing(VideoPlayer videoPlayer) {
        dummyNotif = new Intent(this, DummyNotification.class);
        serviceIntent = new Intent(this, FloatingVideoView.class);
        audioIntent = new Intent(this, NotificationService.class);
    }

    public void onPrepared(VideoPlayer videoPlayer) {

        // Hands the controls toggle to the handler 50 ms after preparing.
        toggleHandler.postDelayed(toggleRunnable, 50);

        // Resumes at the saved or passed-in position. At 0 it plays from the start.
        if (currentPosition != 0)
            videoPlayer.seekTo(currentPosition);

        videoPlayer.setmTitle(videoTitle);
        // Puts DummyNotification in the foreground while the video plays. onDestroy sends the
        // matching stop action.
        dummyNotif.setAction("action.mainstartforeground");
        startService(dummyNotif);
    }

    public void onBuffering(int percent) {

    }

    public void onError(VideoPlayer videoPlayer, Exception exception) {
        // Only the first error is handled. Later errors from the same screen do nothing.
        nTimes++;
        if (nTimes == 1) {
            // If the floating service is running and this or the previous video was HD, the
            // service is stopped and the screen closes with a retry message.
            if (isMyServiceRunning(FloatingVideoView.class) && (is1080pVideo || wasPreviousVideoHD)) {
                stopService(serviceIntent);
                Toast.makeText(MainActivity.this, "Try again !!", Toast.LENGTH_SHORT).show();
                exit();
            } else if (is1080pVideo) {
                Toast.makeText(MainActivity.this, "Your device won't support HD videos !!", Toast.LENGTH_SHORT).show();
                exit();
            } else {

                // For a video opened from another app, the default-handler choices for this
                // package are cleared before the error dialog.
                if (isVidPathFromOtherApp)
                    getPackageManager().clearPackagePreferredActivities(getPackageName());

                errorAlertDialog();
            }
        }
    }

    public void onCompletion(VideoPlayer videoPlayer) {

    }

    @Override
    public void onPauseBtnClick(VideoPlayer videoPlayer, boolean pausePressed) {

    }

    /**
     * Visible controls bring the system bars back. Hidden controls switch to immersive full
     * screen.
     */
    public void onToggleControls(VideoPlayer videoPlayer, boolean visible) {
        if (visible) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                getWindow().getDecorView().setSystemUiVisibility(8);
            }
            showSystemUI();
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(8);
        }
        hideSystemUI();
    }


    public void onZoom(VideoPlayer videoPlayer, boolean zooming) {

        // Also cancels a pending controls toggle or zoom button hide.
        toggleHandler.removeCallbacksAndMessages(null);

        if (zooming) {
            zoomOk.setVisibility(View.VISIBLE);
            toggleHandler.postDelayed(zoomOkRunnable, 2000);
        } else
            zoomOk.setVisibility(View.GONE);
    }

    /**
     * The floating window's size is kept for the floating view. A view wider than tall marks
     * landscape for the rotation lock.
     */
    public void videoSize(VideoPlayer videoPlayer, float floatWidth, float floatHeight, float viewWidth, float viewHeight, float videoWidth) {
        origWidth = floatWidth;
        origHeight = floatHeight;
        isLandScape = viewWidth > viewHeight;
    }

    @Override
    public void onVFloatBtnClick(VideoPlayer videoPlayer, boolean videoFloatPressed) {
        if (!videoFloatPressed) {
            return;
        }
        // Overlay permission is needed only from API 23. Without it, a dialog sends the user to
        // the overlay settings.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(getApplicationContext())) {

            vidPos = Glob.position;
            imageList = Glob.get_all_list;
            Log.e("----", "onVFloatBtnClick: " + vidPos + " " + imageList);

            // Folder videos set Glob.floating_click, so the way back from the float reads its list
            // and index from Glob.
            Glob.floating_click = !isVidPathFromOtherApp;
            floatView();
        } else {
            dialogBuildOverlay("Overlay permission needed", "Enable overlay permission to enjoy the float view feature", ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE_FLOATVIEW, "first");
        }
    }

    public void onAudioOnlyBtnClick(VideoPlayer videoPlayer, boolean audioOnlyPressed) {
        if (audioOnlyPressed) {
            // Audio-only playback runs from a notification service, so notifications must be
            // enabled. Otherwise the "second" dialog opens the app's details page.
            if (NotificationManagerCompat.from(this).areNotificationsEnabled()) {
                currentPosition = videoPlayer.getCurrentPosition();
                audioIntent.setAction("action.startforeground");
                audioIntent.putExtra("audioPath", stringUri);
                audioIntent.putExtra("Duration", currentPosition);
                // The way back reads the folder's list and position from Glob, as after a float.
                // A video from another app has no folder, so its way back reads none.
                Glob.floating_click = !isVidPathFromOtherApp;
                startService(audioIntent);
                exit();

            } else {
                dialogBuildOverlay("Unblock notifications", "Please unblock notifications to enjoy this feature", 0, "second");
            }
        }
    }

    /**
     * Unlocked follows the sensor freely. Locked keeps the sensor but fixes landscape or portrait,
     * using the shape reported by videoSize.
     */
    public void onRotLockBtnClick(VideoPlayer videoPlayer, boolean rotLockPressed) {
        if (!rotLockPressed)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        else if (isLandScape)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
    }

    /**
     * Moves Glob.position and vidPos together so both index sources stay in step. With 3 videos
     * and vidPos 1, both become 2 and the next video plays. At vidPos 2 only a toast is shown.
     */
    public void onPlayNextClick(final VideoPlayer player) {

        if (Glob.floating_click) {

            vidPos = Glob.position;
            imageList = Glob.get_all_list;
        }

        if (vidPos == imageList.size() - 1) {
            Toast.makeText(this, "No Next Videos", Toast.LENGTH_SHORT).show();
        } else {

            Glob.position++;
            vidPos++;
            changeVideo();
        }
    }

    /**
     * The mirror of onPlayNextClick. At index 0 a toast is shown; otherwise both indexes drop by
     * one before the video changes.
     */
    public void onPlayPrevClick(final VideoPlayer player) {

        if (Glob.floating_click) {

            vidPos = Glob.position;
            imageList = Glob.get_all_list;
        }

        if (vidPos == 0) {
            Toast.makeText(this, "No Previous Videos", Toast.LENGTH_SHORT).show();
        } else {

            Glob.position--;
            vidPos--;
            changeVideo();
        }
    }

    /**
     * Plays the video the player picked from the list. With floating_click set, Glob.position is
     * used and the position argument is ignored. Otherwise the argument is used and stored in
     * vidPos.
     */
    @Override
    public void change_video(final VideoPlayer player, int position) {


        if (Glob.floating_click) {

            this.player.reset();
            Log.e("---", "change_video1: " + Glob.get_all_list.size());
            Log.e("---", "change_video3: " + Glob.position);


            stringUri = Glob.get_all_list.get(Glob.position).get("path");
        } else {
            this.player.reset();
            Log.e("---", "change_video1: " + imageList.size());
            Log.e("---", "change_video3: " + position);


            stringUri = imageList.get(position).get("path");
            vidPos = position;
        }


        this.player.setSource(Uri.fromFile(new File(stringUri)));

        videoTitle = Uri.parse(stringUri).getLastPathSegment();
        this.player.setmTitle(videoTitle);
        // Resetting the saved position keeps a later resume or prepare from seeking the new video
        // to the old video's position.
        currentPosition = 0;
        this.player.seekTo(0);
        this.player.start();
        // HD detection and the previous and next flags are recomputed for the new file.
        HDorNot();
        prevNxtBtnvisib();
    }

    /**
     * Plays imageList[vidPos]. Callers move vidPos first, and it must stay within the list's
     * bounds.
     */
    public void changeVideo() {

        player.reset();

        stringUri = imageList.get(vidPos).get("path");

        player.setSource(Uri.fromFile(new File(stringUri)));

        videoTitle = Uri.parse(stringUri).getLastPathSegment();
        player.setmTitle(videoTitle);
        currentPosition = 0;
        player.seekTo(0);
        player.start();
        HDorNot();
        prevNxtBtnvisib();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        // Only a return from the overlay settings with permission now granted starts the float. A
        // denial leaves the video playing here.
        if (requestCode == ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE_FLOATVIEW && Settings.canDrawOverlays(this)) {
            Glob.floating_click = !isVidPathFromOtherApp;
            floatView();
        }
    }
}
