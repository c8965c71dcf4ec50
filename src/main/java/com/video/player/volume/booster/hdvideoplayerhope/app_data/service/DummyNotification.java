/*
 * Runs as a started, unbound Android service that puts itself in the foreground with a silent,
 * secret-visibility notification. onStartCommand switches on the intent action, and only the
 * float-start action changes anything: it sets a flag and calls showNotification unless the main
 * flag is set. showNotification registers a channel and builds the notification only on API 26 and
 * above, then calls startForeground with the fixed id 108. The two boolean fields are the only
 * state kept between start requests.
 */
package com.video.player.volume.booster.hdvideoplayerhope.app_data.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.video.player.volume.booster.hdvideoplayerhope.R;

public class DummyNotification extends Service {

    /**
     * Returning null means clients cannot bind and can only start the service with intents.
     */
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Both flags start false and last as long as this service instance; isMainActive decides
     * whether the float action posts a notification.
     */
    private boolean isMainActive=false;
    private boolean isFloatActive=false;


    public int onStartCommand(Intent intent, int flags, int startId) {


        // Dispatch depends on exact action strings, and an action that matches no case leaves the
        // flags unchanged.
        switch (intent.getAction()) {
            case "action.mainstartforeground":{
                break;
            }
            case "action.mainstopforeground":{
                break;
            }
            case "action.floatstartforeground":{
                isFloatActive=true;
                // When isMainActive is true, no notification is posted for the float action.
                if (!isMainActive){showNotification();}
                break;
            }
            case "action.floatstopforeground":{
                break;
            }

        }
        // START_NOT_STICKY tells the system not to recreate the service after killing it unless
        // start requests are still pending.
        return START_NOT_STICKY;
    }

    private void showNotification() {
        // Below API 26 this method posts nothing and never calls startForeground.
        if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.O) {

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            String NOTIFICATION_CHANNEL_ID = "Osm_channel";
            String channelName = "Osm Player service";
            // IMPORTANCE_NONE keeps the channel silent, and creating a channel whose id already
            // exists does not add a second one.
            NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_NONE);
            notificationManager.createNotificationChannel(chan);


            NotificationCompat.Builder notificationBuilder=null;



            // Both branches build the same notification, so the API 28 check does not change the
            // result.
            if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.P) {

                notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
                Notification notification = notificationBuilder.setContentTitle("OsmPlayer")
                        .setContentText("Service")
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setVisibility(Notification.VISIBILITY_SECRET)
                        .build();
                // Both branches use id 108, so a repeated call replaces the same foreground
                // notification instead of adding another.
                startForeground(108, notification);
            }else {
                notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
                Notification notification = notificationBuilder.setContentTitle("OsmPlayer")
                        .setContentText("Service")
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setVisibility(Notification.VISIBILITY_SECRET)
                        .build();
                startForeground(108, notification);
            }



        }
    }


    /**
     * Removes the foreground notification first, then stops the service.
     */
    private void stopForeground() {

        stopForeground(true);
        stopSelf();
    }


}
