/*
 * Turns each incoming Firebase Cloud Messaging message into a system notification.
 * onMessageReceived reads the title and body, and showNotification builds a tap intent for
 * MainActivity. On Android 8.0 and later it also creates the "Sesame" channel before posting. A
 * static counter shared by all calls serves as both the notification id and the PendingIntent
 * request code, then advances, so each message shows as its own notification.
 */
package com.quaviren.tpstudent.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.quaviren.tpstudent.trackmybus.MainActivity;
import com.quaviren.tpstudent.trackmybus.R;

public class TPFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Resets to 0 whenever the process starts again, so ids can repeat across restarts.
     */
    private static int notificationId = 0;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Title and body come from the notification payload; data payload fields are not read.
        String title = remoteMessage.getNotification().getTitle();
        String body = remoteMessage.getNotification().getBody();
        showNotification(title, body);
    }

    private void showNotification(String title, String body)
    {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        intent.putExtra("pushnotification","yes");
        // Using the counter as request code keeps each tap intent distinct, e.g. 0 for the first
        // message and 1 for the second; FLAG_ONE_SHOT lets each one fire once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, intent,PendingIntent.FLAG_ONE_SHOT);

        // Sound
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from API 26. Re-creating an existing channel keeps its settings
        // except name and description, so each message resets the description to its body.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("Sesame",
                    "Sesame",
                    NotificationManager.IMPORTANCE_LOW);

            channel.setDescription(body);
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(true);
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationManager.createNotificationChannel(channel);
        }


        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "Seasame")
                .setContentTitle(title)
                .setContentText(body)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher))
                .setAutoCancel(true)
                .setSound(soundUri)
                .setColor(Color.parseColor("#FFD600"))
                .setContentIntent(pendingIntent)
                .setChannelId("Sesame")
                .setPriority(NotificationCompat.PRIORITY_LOW);
        // Posted under the current counter value before the increment, so the next message gets a
        // new id instead of replacing this one.
        notificationManager.notify(notificationId, notificationBuilder.build());
        notificationId++;
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // Logs a fixed message only; the token value is not written or sent anywhere here.
        Log.e("NEW_TOKEN", "token received");
    }

}
