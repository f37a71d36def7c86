/*
 * Delivers messages built from a Bundle to MyFirebaseMessagingService, created through
 * Robolectric, and reads the notifications it posts from the shadow NotificationManager. A message
 * with a notification title and body produces one notification on channel "Tf_channel_ID" that
 * opens NewMainActivity. A data-only message produces none. receive builds a new service for each
 * message.
 */
package com.telvitia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.telvitia.android.Activity.NewMainActivity;
import com.telvitia.android.Service.MyFirebaseMessagingService;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * A push with a notification payload is shown and opens the main screen.
 */
public class PushMessageTest extends AppTestBase {

    @Test
    public void notificationPayloadIsShownAndOpensMain() {
        Bundle bundle = new Bundle();
        bundle.putString("gcm.n.e", "1");
        // The gcm.notification keys carry the title and body that the notification must show.
        bundle.putString("gcm.notification.title", "Order done");
        bundle.putString("gcm.notification.body", "Your likes are on the way");
        receive(bundle);
        List<Notification> posted = notifications();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("Tf_channel_ID", notification.getChannelId());
        assertEquals("Order done", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your likes are on the way", notification.extras.getString(Notification.EXTRA_TEXT));
        // The notification's content intent is checked through the intent its PendingIntent saved,
        // which must target the main screen.
        assertEquals(NewMainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void dataOnlyMessageShowsNothing() {
        Bundle bundle = new Bundle();
        // This bundle has only a custom data key and no notification part.
        bundle.putString("order", "42");
        receive(bundle);
        assertTrue(notifications().isEmpty());
    }

    private static void receive(Bundle bundle) {
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage(bundle));
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }
}
