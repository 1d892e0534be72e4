/*
 * Registers a notification channel by delegating to createChannelSafely, which discards any
 * Exception the NotificationManager throws, while Errors still propagate. @TargetApi only tells
 * lint about the API 26 requirement, so callers must still check the version at runtime.
 */
package com.hd.walls.fcm;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

public final class NotificationChannelCreatorKt {
    public static final void createChannel(NotificationManager manager,
                                           NotificationChannel channel) {
        createChannelSafely(manager, channel);
    }

    @TargetApi(Build.VERSION_CODES.O)
    public static final void createChannelSafely(NotificationManager manager,
                                                 NotificationChannel channel) {
        try {
            manager.createNotificationChannel(channel);
        } catch (Exception ignored) {
        }
    }
}
