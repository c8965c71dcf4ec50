/*
 * onStartCommand first tears down any earlier window and player. It then prepares a new
 * MediaPlayer on the calling thread, seeks and starts it, and adds the overlay sized from the
 * intent. The picture is attached only when the TextureView's surface becomes available, so sound
 * can start before it. removeFloatView is the one cleanup path, used on restart and in onDestroy.
 * close reaches it by stopping the service.
 */
package com.video.player.volume.booster.hdvideoplayerhope.app_data.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;

import com.video.player.volume.booster.hdvideoplayerhope.R;
import com.video.player.volume.booster.hdvideoplayerhope.app_data.activity.MainActivity;

/**
 * The float view: plays the video handed over by MainActivity in a small overlay window, from the
 * position it had reached. Close ends playback, the window and the service; full screen reopens
 * MainActivity at the current position.
 */
public class FloatingVideoView extends Service implements TextureView.SurfaceTextureListener {
    private WindowManager windowManager;
    private View floatView;
    private MediaPlayer mediaPlayer;
    private String videoPath;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start without a path is ignored. START_NOT_STICKY keeps the system from restarting the
        // service with a null intent.
        if (intent == null || intent.getStringExtra("audioPath") == null) {
            return START_NOT_STICKY;
        }
        // A second start replaces the window and player instead of stacking another.
        removeFloatView();
        videoPath = intent.getStringExtra("audioPath");
        // Width and Height come as floats and are truncated, so 320.7 gives 320. The "Duration"
        // extra is used as the seek position.
        int width = (int) intent.getFloatExtra("Width", 0);
        int height = (int) intent.getFloatExtra("Height", 0);
        int position = intent.getIntExtra("Duration", 0);

        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(videoPath);
            mediaPlayer.prepare();
            mediaPlayer.seekTo(position);
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The view is inflated with no parent, because the window manager hosts it.
        floatView = LayoutInflater.from(this).inflate(R.layout.float_view, null);
        ((TextureView) floatView.findViewById(R.id.float_texture)).setSurfaceTextureListener(this);
        floatView.findViewById(R.id.float_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        floatView.findViewById(R.id.float_full).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent player = new Intent(FloatingVideoView.this, MainActivity.class);
                player.putExtra("AudioPath", videoPath);
                // The position is read before close, since close leads to the player's release.
                player.putExtra("duration", mediaPlayer.getCurrentPosition());
                // A Service context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
                player.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(player);
                close();
            }
        });
        // From Android O, overlays must use TYPE_APPLICATION_OVERLAY, and TYPE_PHONE before that.
        // Either needs the overlay permission.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(width, height, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.CENTER;
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        windowManager.addView(floatView, params);

        // Keeps the process in the foreground while the window plays.
        startService(new Intent(this, DummyNotification.class).setAction("action.floatstartforeground"));
        return START_NOT_STICKY;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Called once the texture is ready. Playback may already be running by then.
        mediaPlayer.setSurface(new Surface(surface));
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets the TextureView release the texture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    private void close() {
        stopService(new Intent(this, DummyNotification.class));
        // stopSelf leads to onDestroy, which removes the window and releases the player.
        stopSelf();
    }

    private void removeFloatView() {
        if (floatView != null) {
            // The window is removed before the player is released. The nulls make a second call do
            // nothing.
            windowManager.removeView(floatView);
            floatView = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onDestroy() {
        removeFloatView();
        super.onDestroy();
    }
}
