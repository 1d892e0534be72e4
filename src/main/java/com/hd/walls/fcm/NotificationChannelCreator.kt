/*
 * Creates the app's default notification channel on Android O and later when the system has none
 * with that id. createDefaultChannel looks the channel up; when it is absent, or the lookup
 * throws, it builds a high-importance channel with lights and vibration through createChannel and
 * registers it through NotificationChannelCreatorKt.createChannel. On older versions, or when no
 * NotificationManager is returned, nothing happens.
 */
package com.hd.walls.fcm

import android.annotation.TargetApi
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import com.hd.walls.R

class NotificationChannelCreator {

    fun createDefaultChannel(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
            val channelId = "com.hd.walls.Notification.DefaultChannelId"

            try {
                //returns the channel if one with this id already exists in the system
                val channel = notificationManager?.getNotificationChannel(channelId)
                if (channel == null) {
                    //try to create channel
                    if (notificationManager != null){
                        NotificationChannelCreatorKt.createChannel(notificationManager, createChannel(context, channelId))
                    }
                }
            } catch (e: Exception) {
                // A failed lookup is treated like a missing channel.
                if (notificationManager != null){
                    NotificationChannelCreatorKt.createChannel(notificationManager, createChannel(context, channelId))
                }
            }

        }
    }

    /**
     * Builds the default notification channel
     */
    @TargetApi(Build.VERSION_CODES.O)
    fun createChannel(context: Context, channelId: String): NotificationChannel {
        // The user sees the app name as the channel name. Once a channel exists, the system keeps
        // its importance, lights and vibration settings, so changes here do not reach devices that
        // already created it.
        val notificationChannel = NotificationChannel(channelId,
                context.getString(R.string.app_name),
                NotificationManager.IMPORTANCE_HIGH)

        notificationChannel.enableLights(true)
        notificationChannel.enableVibration(true)
        return notificationChannel
    }

    companion object
}
