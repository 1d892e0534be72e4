/*
 * Feeds HDWallFCMService hand-built FCM messages and checks the notifications it posts. A message
 * on a top_week topic carrying images stores them and posts a notification that opens the swipe
 * details screen. A message on the update topic posts a store link only for a newer version.
 */
package com.hd.walls.fcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.hd.walls.module.components.PreferenceModule;
import com.hd.walls.swipedetails.SwipeDetailsActivity;
import com.hd.walls.swipedetails.SwipeDetailsActivityStarter;
import com.hd.walls.testing.StandInServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HDWallFCMServiceTest {

    @Rule
    public StandInServer server = new StandInServer();

    /**
     * Built per test instance, so each test gets a freshly created service.
     */
    private final HDWallFCMService service = Robolectric.buildService(HDWallFCMService.class).create().get();
    private final ShadowNotificationManager notifications = shadowOf((NotificationManager)
            RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));

    /**
     * Builds the message bundle with the sender under "from" and the data as key, value pairs. An
     * odd number of data strings throws ArrayIndexOutOfBoundsException.
     */
    private static RemoteMessage message(String from, String... data) {
        Bundle bundle = new Bundle();
        bundle.putString("from", from);
        for (int i = 0; i < data.length; i += 2) bundle.putString(data[i], data[i + 1]);
        return new RemoteMessage(bundle);
    }

    @Test
    public void imagePushStoresImagesAndOpensDetailsFromNotification() throws Exception {
        // FCM delivers on a worker thread.
        RemoteMessage push = message("/topics/debug_top_week",
                "image", "[{\"id\":\"3\",\"preview\":\"images/3_preview.jpg\",\"views\":\"5\"}]",
                "messages", "[{\"language\":\"de\",\"title\":\"Neu\"},"
                        + "{\"language\":\"en\",\"title\":\"New walls\",\"text\":\"Look\",\"tickerText\":\"t\",\"changelog\":\"c\"}]");
        Thread worker = new Thread(() -> service.onMessageReceived(push));
        worker.start();
        // join ensures onMessageReceived has returned before the checks, and the notification is
        // still polled for below.
        worker.join();

        StandInServer.waitUntil(() -> notifications.getNotification(HDWallFCMService.NOTIFICATION_ID_TOP) != null);
        Notification notification = notifications.getNotification(HDWallFCMService.NOTIFICATION_ID_TOP);
        // The English entry's title is expected, even though the German entry comes first in the
        // list.
        assertEquals("New walls", notification.extras.getString(Notification.EXTRA_TITLE));
        Intent[] stack = shadowOf(notification.contentIntent).getSavedIntents();
        // The pending intent holds an intent stack. The last intent is the screen that opens, and
        // the ones before it form its back stack.
        Intent open = stack[stack.length - 1];
        assertEquals(SwipeDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra(SwipeDetailsActivityStarter.FROM_NOTIFICATION_KEY, false));
        // The image list from the message is saved in preferences, with id "3" first.
        assertEquals("3", PreferenceModule.getWallImagesPreference().getValue().getImages().get(0).id);
    }

    @Test
    public void updatePushNotifiesOnlyOfNewerVersion() {
        String messages = "[{\"language\":\"en\",\"title\":\"Update\",\"text\":\"Get it\",\"changelog\":\"fixes\"}]";
        service.onMessageReceived(message("/topics/debug_update", "messages", messages, "new_version", "2.6.1"));
        // Version 2.6.1 posts nothing, while 2.7 below does.
        assertNull(notifications.getNotification(HDWallFCMService.NOTIFICATION_ID_UPDATE));

        service.onMessageReceived(message("/topics/debug_update", "messages", messages, "new_version", "2.7"));
        Notification notification = notifications.getNotification(HDWallFCMService.NOTIFICATION_ID_UPDATE);
        assertEquals("Update", notification.extras.getString(Notification.EXTRA_TITLE));
        Intent store = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The view intent opens a store page for this app's package.
        assertTrue(store.getDataString().endsWith("id=com.hd.walls"));
    }
}
