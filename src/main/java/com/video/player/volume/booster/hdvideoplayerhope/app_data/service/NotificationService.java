/*
 * Runs one service through three intent actions. "action.startforeground" plays and posts the
 * notification. "action.openplayer" and "action.stopforeground" come back through the
 * notification's PendingIntents. play replaces any earlier player, and onDestroy releases it, so
 * the service holds at most one player.
 */
package com.video.player.volume.booster.hdvideoplayerhope.app_data.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.video.player.volume.booster.hdvideoplayerhope.R;
import com.video.player.volume.booster.hdvideoplayerhope.app_data.activity.MainActivity;

import java.io.File;

/**
 * Audio only: plays the video's sound on from the position MainActivity left it, as a foreground
 * service. Tapping the notification reopens the player where the sound had got to; its Stop action
 * ends playback and the service.
 */
public class NotificationService extends Service {
    private static final String CHANNEL_ID = "audio_only";
    /**
     * A fixed id, so a repeated play updates the same notification instead of adding one.
     */
    private static final int NOTIFICATION_ID = 109;
    private MediaPlayer mediaPlayer;
    private String audioPath;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent counts as no action and changes nothing.
        String action = intent == null ? null : intent.getAction();
        if ("action.startforeground".equals(action)) {
            play(intent.getStringExtra("audioPath"), intent.getIntExtra("Duration", 0));
        } else if ("action.openplayer".equals(action) && mediaPlayer != null) {
            Intent player = new Intent(this, MainActivity.class);
            player.putExtra("AudioPath", audioPath);
            player.putExtra("duration", mediaPlayer.getCurrentPosition());
            // A Service context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
            player.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(player);
            // The position has already been handed over, so stopping here doesn't lose it.
            stop();
        } else if ("action.stopforeground".equals(action)) {
            stop();
        }
        return START_NOT_STICKY;
    }

    private void play(String path, int position) {
        // Releasing the old player first keeps two sounds from playing at once.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        audioPath = path;
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(path);
            // prepare blocks the calling thread. On failure, only the stack trace is printed, and
            // the notification is still posted.
            mediaPlayer.prepare();
            mediaPlayer.seekTo(position);
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // From Android O a notification needs a channel. Creating an existing channel again
        // changes nothing, so repeating it on each play is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Audio only", NotificationManager.IMPORTANCE_LOW);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(new File(path).getName())
                .setContentText("Playing audio only")
                .setContentIntent(serviceIntent("action.openplayer", 1))
                .addAction(0, "Stop", serviceIntent("action.stopforeground", 2))
                .build();
        // Foreground state keeps the service running while the sound plays, with the notification
        // visible.
        startForeground(NOTIFICATION_ID, notification);
    }

    private PendingIntent serviceIntent(String action, int requestCode) {
        Intent intent = new Intent(this, NotificationService.class).setAction(action);
        // FLAG_IMMUTABLE satisfies newer platforms' demand for a mutability flag, and
        // UPDATE_CURRENT replaces the extras of a matching intent.
        return PendingIntent.getService(this, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private void stop() {
        // Passing true removes the notification. The player is released in onDestroy.
        stopForeground(true);
        stopSelf();
    }

    @Override
    public void onDestroy() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }
}
