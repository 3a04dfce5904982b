/*
 * Turns each incoming push message that carries a notification part into a system notification
 * that opens SplashActivity when tapped. On Android O and later it first registers a
 * high-importance channel with id "222", the same id the builder posts to, and registering an
 * existing channel again is harmless. Every notification uses id 101, so a new message replaces
 * the one still shown instead of stacking.
 */
package com.lorratec.supert.pro.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.lorratec.supert.pro.R;
import com.lorratec.supert.pro.activities.SplashActivity;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // A data-only message has no notification part, so there is nothing to show.
        if (remoteMessage.getNotification() == null) {
            return;
        }
        String title = remoteMessage.getNotification().getTitle();
        String message = remoteMessage.getNotification().getBody();
        Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
        // Tapping the notification launches SplashActivity through this pending intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(),101,intent,0);

        NotificationManager notificationManager= (NotificationManager)getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from API 26 on, and there a notification posted to channel "222"
        // without creating it first would not be shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            AudioAttributes att = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build();
            NotificationChannel mChannel = new NotificationChannel("222",
                    "my_channel", importance);
            notificationManager.createNotificationChannel(mChannel);


        }

        NotificationCompat.Builder builder= new NotificationCompat.Builder(getApplicationContext(),"222")
                .setContentTitle(title)
                .setAutoCancel(true)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentText(message)
                .setContentIntent(pendingIntent);

        // High priority is what makes the alert pop up on devices below Android O, where channel
        // importance does not apply.
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        notificationManager.notify(101,builder.build());

    }

}
