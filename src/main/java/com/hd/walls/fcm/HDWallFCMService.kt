/*
 * Turns Firebase data messages into notifications. A message whose sender contains debug_update
 * goes to parseUpdateNotification, which posts a text notification when the payload names a higher
 * version than the built-in one. Any other message carries JSON arrays of localized PushMessage
 * and WallImage objects. The image list is written to the wall-images preference, and a listener
 * registered just before that write loads the first preview and posts a picture notification
 * through showImageNotification. Both paths pick the message matching the device language, fall
 * back to English, and build from the same channel id; onNewToken resubscribes to the
 * BuildConfig.debugTypes topics.
 */
package com.hd.walls.fcm

import android.app.PendingIntent
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.media.RingtoneManager
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.TaskStackBuilder
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.hd.walls.BuildConfig
import com.hd.walls.R
import com.hd.walls.ext.color
import com.hd.walls.image.ext.toBitmap
import com.hd.walls.module.components.PreferenceModule
import com.hd.walls.module.components.ProviderGson
import com.hd.walls.module.prefs.BasePreference
import com.hd.walls.notifications.model.PushMessage
import com.hd.walls.notifications.model.UpdateMessage
import com.hd.walls.objects.WallImage
import com.hd.walls.swipedetails.SwipeDetailsActivity
import com.hd.walls.swipedetails.SwipeDetailsActivityStarter
import java.util.Locale

class HDWallFCMService : FirebaseMessagingService() {
    /**
     * Every field of the incoming message is logged before any parsing.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Log.d(TAG, "FCM Message getMessageId: " + remoteMessage.messageId)
        Log.d(TAG, "FCM Notification getNotification: " + remoteMessage.notification)
        Log.d(TAG, "FCM Data getData: " + remoteMessage.data)
        Log.d(TAG, "FCM Data getMessageType: " + remoteMessage.messageType)
        Log.d(TAG, "FCM Data getCollapseKey: " + remoteMessage.collapseKey)
        Log.d(TAG, "FCM Data getFrom: " + remoteMessage.from)
        Log.d(TAG, "FCM Data getTo: " + remoteMessage.to)
        Log.d(TAG, "FCM Data getSentTime: " + remoteMessage.sentTime)
        Log.d(TAG, "FCM Data getTtl: " + remoteMessage.ttl)
        val data = remoteMessage.data
        val from = remoteMessage.from
        // Update messages skip the image path entirely.
        if (from != null && from.contains("debug_update")) {
            parseUpdateNotification(data)
            return
        }

        val pushMessagesJson = data[MESSAGES]
        val imagesJson = data[IMAGE]
        val gson = Gson()

        // The anonymous TypeToken subclass keeps the ArrayList element type, so Gson builds
        // PushMessage objects rather than generic maps; the same holds for WallImage below.
        val pushMessageType = object : TypeToken<ArrayList<PushMessage>>() {}.type
        val pushMessages = gson.fromJson<ArrayList<PushMessage>>(pushMessagesJson, pushMessageType)

        val wallImageType = object : TypeToken<ArrayList<WallImage>>() {}.type
        val images = gson.fromJson<ArrayList<WallImage>>(imagesJson, wallImageType)
        // Only the first image drives the notification, while the whole list is stored further
        // down.
        val image = images?.getOrNull(0)

        if (images != null && !images.isEmpty() && image != null && image.preview.isNotEmpty()) {
            var pushMessage: PushMessage? = null
            var pushMessageEn: PushMessage? = null

            val defaultLocale = Locale.getDefault()
            val deviceLangCode = defaultLocale.language

            // Each language keeps its last match. With device language de and messages for en and
            // fr, pushMessage stays null and falls back to the en message; with no en message
            // either, nothing is stored or shown.
            for (message in pushMessages) {
                val language = message.language
                if (EN_LANG_CODE == language) {
                    pushMessageEn = message
                }
                if (deviceLangCode == language)
                    pushMessage = message
            }

            if (pushMessage == null) {
                pushMessage = pushMessageEn
            }

            if (pushMessage != null) {
                val pref = PreferenceModule.getWallImagesPreference()
                val wrapper = pref.value
                // Registered before the wrapper is written below. The preview is loaded and shown
                // only from onSettingChanged, and only when weekly or monthly pushes are enabled.
                pref.addListener(object : BasePreference.SettingListener<String> {
                    // Runs when the preference changes, and reads the user settings at that moment
                    // rather than when the message arrived.
                    override fun onSettingChanged(preferences: SharedPreferences, name: String, value: String) {
                        val userSettings = PreferenceModule.getUserSettingsPreference().value
                        if (userSettings.isActivatePushesWeek || userSettings.isActivatePushesMonth) {
                            // Loaded at original size, because the bitmap becomes both the large
                            // icon and the big picture. Glide's into must run on the main thread.
                            Handler(Looper.getMainLooper()).post {
                            Glide.with(applicationContext)
                                .load(image.preview)
                                .override(Target.SIZE_ORIGINAL)
                                .into(object : CustomTarget<Drawable>() {
                                    // The drawable is converted to a Bitmap and paired with the
                                    // pushMessage captured from the enclosing scope.
                                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                                        showImageNotification(resource.toBitmap(), pushMessage)
                                    }

                                    // Nothing to release, because the bitmap has already been
                                    // handed to the notification.
                                    override fun onLoadCleared(placeholder: Drawable?) {
                                    }
                                })
                            }
                        }
                    }

                    override fun onSettingRemoved(preferences: SharedPreferences, name: String) {
                    }
                })
                // The whole list replaces the wrapper's images; assigning pref.value is the write
                // the listener above waits for.
                wrapper.images = images
                pref.value = wrapper
            }
        }
    }

    /**
     * Returns at once when the user has switched update pushes off, so nothing is parsed or shown.
     */
    private fun parseUpdateNotification(data: Map<String, String>) {
        if (!PreferenceModule.getUserSettingsPreference().value.isActivatePushesUpdate)
            return

        val timeStamp = System.currentTimeMillis()

        // Browsable VIEW intent opening the app's store page; it becomes the notification's tap
        // action.
        val playMarketAppIntent = Intent(Intent.ACTION_VIEW)
        playMarketAppIntent.data = Uri.parse("https://play.google.com/store/apps/details?id=com.hd.walls")
        playMarketAppIntent.addCategory(Intent.CATEGORY_BROWSABLE)

        val messages = data[MESSAGES]
        val newVersion = data[NEW_VERSION]

        val gson = ProviderGson.getIdentityGson()
        val pushMessages = gson.fromJson<ArrayList<UpdateMessage>>(messages, UpdateMessage.TYPE_LIST)

        val defaultLocale = Locale.getDefault()
        val deviceLangCode = defaultLocale.language

        var pushMessage: UpdateMessage? = null
        var pushMessageEn: UpdateMessage? = null

        // Same language choice as for image messages: the last device-language match wins,
        // otherwise the last English one.
        for (message in pushMessages) {
            if (EN_LANG_CODE == message.language) {
                pushMessageEn = message
            }
            if (deviceLangCode == message.language) {
                pushMessage = message
            }
        }

        if (pushMessage == null) {
            pushMessage = pushMessageEn
        }

        // Both a localized message and a new_version value are needed.
        if (pushMessage == null || newVersion == null) {
            return
        }

        var currentVersion = "2.6.2".replace(".", "")
        var newVersionCode = newVersion.replace(".", "")
        //now we have two version codes like 221 and 222, padded to the same length below
        val sizeCurrent = currentVersion.length
        val sizeNew = newVersionCode.length
        val maxSize = Math.max(sizeCurrent, sizeNew)
        // Dots are dropped and the shorter code is padded with trailing zeros. Current 262 against
        // new version 2.7 gives 27, padded to 270; 262 < 270, so the notification is posted. New
        // version 2.6.3 gives 263, which also posts it.
        currentVersion = currentVersion.padEnd(maxSize, '0')
        newVersionCode = newVersionCode.padEnd(maxSize, '0')

        // toInt throws NumberFormatException if new_version holds anything besides digits and
        // dots.
        val isHaveNewVersion = currentVersion.toInt() < newVersionCode.toInt()
        if (isHaveNewVersion) {
            // Request code NOTIFICATION_ID_UPDATE; the pending intent can be sent once and cannot
            // be modified by whoever fires it.
            val updateIntent = PendingIntent.getActivity(this, NOTIFICATION_ID_UPDATE,
                playMarketAppIntent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)
            val title = pushMessage.title
            val text = pushMessage.text
            val changelog = pushMessage.changelog

            // The builder property creates a new Builder on each read, so it is read once and all
            // settings go to this single instance.
            val builder = builder
            builder.apply {
                setContentTitle(title)
                setTicker(title)
                setContentText(text)
                // The changelog also becomes the expanded text through BigTextStyle below.
                setContentInfo(changelog)
                setContentIntent(updateIntent)

                setSmallIcon(R.drawable.ic_launcher)//application icon
                setAutoCancel(true)
                setDefaults(3)
                setVibrate(longArrayOf(250, 250))//Set the vibration pattern to use.
                setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))//sound

                //Set the argb value that you would like the LED on the device to blink
                setLights(this@HDWallFCMService.color(R.color.notification_color_lights),
                    //akin to onMs
                    500,
                    //akin to offMs
                    500
                )

                val icon = BitmapFactory.decodeResource(resources, R.drawable.ic_launcher)
                setLargeIcon(icon)
                setWhen(timeStamp)
            }

            val textStyle = NotificationCompat.BigTextStyle()
            textStyle.setBigContentTitle(title)
            textStyle.setSummaryText(text)
            textStyle.bigText(changelog)

            builder.setStyle(textStyle)

            val systemTray = NotificationManagerCompat.from(this)
            // The fixed id means a later update notification replaces an earlier one instead of
            // stacking.
            systemTray.notify(NOTIFICATION_ID_UPDATE, builder.build())
        }
    }

    /**
     * Tapping opens SwipeDetailsActivity on top of its declared parent stack, so Back leads to the
     * parent rather than out of the app.
     */
    internal fun showImageNotification(bitmap: Bitmap, pushMessage: PushMessage) {
        val startIntent = SwipeDetailsActivityStarter
            .getIntent(this, true, 0)

        val stackBuilder = TaskStackBuilder.create(this)
        stackBuilder.addParentStack(SwipeDetailsActivity::class.java)
        stackBuilder.addNextIntent(startIntent)
        // Request code NOTIFICATION_ID_TOP keeps this pending intent apart from the update one.
        val pendingIntent = stackBuilder.getPendingIntent(NOTIFICATION_ID_TOP, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)

        val builder = builder
        builder.apply {
            setSmallIcon(R.drawable.ic_menu_share)
            setContentIntent(pendingIntent)
            setTicker(pushMessage.tickerText)
            setContentTitle(pushMessage.title)
            setContentText(pushMessage.text)
            setDefaults(3)
            setVibrate(longArrayOf(250, 250))//Set the vibration pattern to use.
            setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))//sound
            //Set the argb value that you would like the LED on the device to blink
            setLights(this@HDWallFCMService.color(R.color.notification_color_lights),
                //akin to onMs
                500,
                //akin to offMs
                500
            )
            // The same bitmap serves as the large icon here and as the big picture below; when
            // expanded, bigLargeIcon swaps the large icon for the launcher icon.
            setLargeIcon(bitmap)
            setAutoCancel(true)
        }

        // The style attaches itself to builder, so style.build() yields the notification from
        // everything set above.
        val style = NotificationCompat.BigPictureStyle(builder)
        val iconBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_launcher)
        style.bigLargeIcon(iconBitmap)
        style.bigPicture(bitmap)
        style.setBigContentTitle(pushMessage.title)
        style.setSummaryText(pushMessage.changelog)

        val systemTray = NotificationManagerCompat.from(this)
        // Id 2 replaces any earlier image notification but leaves the update notification (id 1)
        // alone.
        systemTray.notify(NOTIFICATION_ID_TOP, style.build())
    }

    override fun onNewToken(pToken: String) {
        super.onNewToken(pToken)
        // A new token leads to subscribing again to every topic in BuildConfig.debugTypes.
        subscribeToTopics()
    }

    private val builder: NotificationCompat.Builder
        get() {
            // Must equal the id NotificationChannelCreator registers; on Android O and later,
            // notifications on a channel that does not exist are not shown.
            val channelId = "com.hd.walls.Notification.DefaultChannelId"
            return NotificationCompat.Builder(this, channelId)
        }

    companion object {
        const val TAG = "MyFMService"

        const val EN_LANG_CODE = "en"
        const val NOTIFICATION_ID_UPDATE = 1
        const val NOTIFICATION_ID_TOP = 2

        const val MESSAGES = "messages"
        const val IMAGE = "image"
        const val NEW_VERSION = "new_version"
        const val EXTRA_ZERO = "0"

        /**
         * A null topic returns before any request is made; the result is only logged.
         */
        fun unsubscribeFromTopic(topic: String?) {
            val messaging = FirebaseMessaging.getInstance()
            if (topic == null) return
            messaging.unsubscribeFromTopic(topic)
                .addOnSuccessListener { Log.e(TAG, "unsubscribeFromTopic: $topic") }
                .addOnFailureListener { e -> Log.e(TAG, "Failure unsubscribeFromTopic: $topic", e) }
        }

        fun subscribeToTopic(topic: String?) {
            val messaging = FirebaseMessaging.getInstance()
            if (topic == null) return
            messaging.subscribeToTopic(topic)
                .addOnSuccessListener { Log.e(TAG, "subscribedToTopic: $topic") }
                .addOnFailureListener { e -> Log.e(TAG, "Failure subscribedToTopic: $topic", e) }
        }

        /**
         * Subscribes to each topic independently; a failure is logged for that topic and not
         * retried.
         */
        fun subscribeToTopics() {
            val messaging = FirebaseMessaging.getInstance()
            for (topic in BuildConfig.debugTypes) {
                messaging.subscribeToTopic(topic)
                    .addOnSuccessListener { Log.e(TAG, "subscribedToTopic: $topic") }
                    .addOnFailureListener { e -> Log.e(TAG, "Failure subscribedToTopic: $topic", e) }
            }
        }
    }
}
