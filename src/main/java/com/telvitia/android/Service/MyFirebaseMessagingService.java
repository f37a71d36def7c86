/*
 * Turns incoming Firebase Cloud Messaging notification payloads into local system notifications.
 * onMessageReceived takes the title and body from the message's notification part and passes them
 * to sendNotification. sendNotification builds a notification on the "Tf_channel_ID" channel that
 * opens NewMainActivity when tapped. Any exception raised while posting it is shown as a long
 * toast on the main thread.
 */
package com.telvitia.android.Service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.telvitia.android.Activity.NewMainActivity;
import com.telvitia.android.R;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onNewToken(@NonNull String s) {
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String title,body;
        // Only messages that carry a notification part are shown, so data-only messages produce
        // nothing here.
        if (remoteMessage.getNotification() != null) {
            body = remoteMessage.getNotification().getBody();
            title = remoteMessage.getNotification().getTitle();
            sendNotification(body, title, 0);
        }
    }


    private void sendNotification(String msg, String title, int typeNoti) {
        try{
            Intent intent = new Intent(this, NewMainActivity.class);
            // CLEAR_TOP brings an existing NewMainActivity to the front and finishes any
            // activities above it, rather than stacking a new copy on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // ONE_SHOT lets this PendingIntent fire only once, and IMMUTABLE stops the receiver
            // from changing the wrapped intent.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
            Uri defaultSoundUri = RingtoneManager
                    .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(this, "Tf_channel_ID")
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setContentTitle(title)
                            .setContentText(msg)
                            .setAutoCancel(true)
                            .setSound(defaultSoundUri)
                            .setContentIntent(pendingIntent);
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // From API 26 a notification must belong to a channel or it is not shown. Creating a
            // channel whose ID already exists does not make a duplicate, so this is repeated on
            // every message.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel =  new NotificationChannel("Tf_channel_ID","Tf Notification" , NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(channel);
            }

            // The ID is always 0, so each new message replaces the previously shown notification
            // instead of adding another.
            notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
        }catch (Exception ex){
            // The catch runs on the messaging service's worker thread, and a Toast needs a Looper
            // thread, so it is posted to the main looper.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MyFirebaseMessagingService.this.getApplicationContext(), ex.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        }

    }
}
