/*
 * Handles incoming push messages. onPushReceive parses the JSON payload into a localized title,
 * message, ticker and summary plus one WallImage, and writes that image into the wall-images
 * preference. It also registers a preference listener that calls showNotification when weekly or
 * monthly pushes are enabled. The images field is shared: onPushReceive refills it, and
 * showNotification reads its size for the position extra. showNotification builds a notification
 * that opens SwipeDetailsActivity, using a big-picture style with the loaded preview on API 16 and
 * later. onPushOpen records the open with ParseAnalytics and launches SwipeDetailsActivity with
 * the push extras.
 */
package com.hd.walls.notifications;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import androidx.core.app.NotificationCompat;
import android.view.View;

import com.hd.walls.R;
import com.hd.walls.events.WallImagesWrapper;
import com.hd.walls.models.UserSettings;
import com.hd.walls.module.components.PreferenceModule;
import com.hd.walls.module.prefs.BasePreference;
import com.hd.walls.module.prefs.ObjectPreference;
import com.hd.walls.objects.WallImage;
import com.hd.walls.swipedetails.SwipeDetailsActivity;
import com.hd.walls.utils.DLog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.parse.ParseAnalytics;
import com.parse.ParsePushBroadcastReceiver;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class HDWallReceiver extends ParsePushBroadcastReceiver {


    /**
     * Image list from the latest push. It is reused across calls and holds only the image from the
     * most recent payload that parsed.
     */
    List<WallImage> images;
    /**
     * Assigned in showNotification and used later by the image-loading callback to post the
     * picture notification.
     */
    NotificationManager notificationManager;


    @Override
    protected void onPushReceive(final Context context, Intent intent) {

        DLog.log("HDWallReceiver", "RECIVED");
        // Without the payload extra there is nothing to parse, so the push is only logged and then
        // ignored.
        if (!intent.hasExtra("com.parse.Data")) {
            DLog.log("", "bundle  " + intent.getExtras());
            return;
        }

        String contenData = intent.getExtras().getString("com.parse.Data");


        DLog.log("", "bundle " + intent.getExtras());
        DLog.log("", "json " + contenData);

        final String tickerMessage;
        final String message;
        final String title;
        String summaryMessage = null;
        try {
            // getJSONObject, getString and getInt throw JSONException when a key is missing. That
            // jumps to the catch below and skips both the preference write and any notification.
            JSONObject jsonObject = new JSONObject(contenData);
            JSONObject lang = jsonObject.getJSONObject("lang");
            // The key is the value of the language string resource, so each locale reads its own
            // block. If that block is absent, title, message, ticker and summary all stay null,
            // but the image is still parsed and stored.
            if (lang.has(context.getString(R.string.language))) {
                lang = lang.getJSONObject(context.getString(R.string.language));
                title = lang.getString("title");
                message = lang.getString("message");
                tickerMessage = lang.getString("ticker_message");
                summaryMessage = lang.getString("summary_message");
            } else {
                title = message = tickerMessage = null;
            }


            JSONObject wallImageObject = jsonObject.getJSONObject("wallImageObject");
            final String preview = wallImageObject.getString("preview");
            String main = wallImageObject.getString("main");
            String id = wallImageObject.getString("id");
            String views = wallImageObject.getString("views");
            // Unlike the other image fields, tags is optional: optString does not throw when the
            // key is absent.
            String tags = wallImageObject.optString("tags");
            int isVote = wallImageObject.getInt("voted");
            WallImage wallImage = new WallImage();
            wallImage.set_preview(preview);
            wallImage.set_main(main);
            wallImage.setId(id);
            wallImage.setViews(views);
            wallImage.setVoted(isVote);
            wallImage.setTags(tags);
            // The list is created on first use and cleared otherwise, so after the add below it
            // holds exactly this push's image.
            if (images == null) {
                images = new ArrayList<>();
            } else {
                images.clear();
            }
            images.add(wallImage);


            ObjectPreference<WallImagesWrapper> wrapObjectPreference = PreferenceModule.getWallImagesPreference();
            // summaryMessage is reassigned inside the try, so it is copied into a final local that
            // the anonymous listener can capture.
            final String finalSummaryMessage = summaryMessage;
            // Added before the setValue call below, so a change caused by that write can reach
            // this listener. When it fires, it reads the stored UserSettings and shows the
            // notification only if weekly or monthly pushes are on; the decision is logged either
            // way.
            wrapObjectPreference.addListener(new BasePreference.SettingListener<String>() {
                @Override
                public void onSettingChanged(SharedPreferences preferences, String key, String value) {
                    UserSettings userSettings = PreferenceModule.getUserSettingsPreference().getValue();
                    if (userSettings.isActivatePushesWeek() || userSettings.isActivatePushesMonth()) {
                        showNotification(context, title, message, preview, tickerMessage, finalSummaryMessage);
                    }
                    DLog.log("HDWallReceiver", "show Notification = " + (userSettings.isActivatePushesWeek() || userSettings.isActivatePushesMonth()));
                }

                @Override
                public void onSettingRemoved(SharedPreferences preferences, String key) {

                }
            });

            // Reads the stored wrapper, replaces its image list with the one-element list and
            // writes the wrapper back.
            WallImagesWrapper wallImageWrapper = wrapObjectPreference.getValue();
            wallImageWrapper.setImages(images);
            wrapObjectPreference.setValue(wallImageWrapper);


        } catch (JSONException e) {

            e.printStackTrace();
        }

    }

    /**
     * Builds and shows a notification for the received push; from API 16 on it is shown
     * with the preview image once that has loaded.
     */
    final void showNotification(final Context context, final String title, final String message, final String preview, final String tickerMessage, final String summaryMessage) {


        long when = System.currentTimeMillis();
        Random random = new Random();
        // nextInt(150) returns 0 to 149, so ids run from 1 to 150. The id serves as both the
        // notification id and the PendingIntent request code, and if two pushes draw the same id
        // the later notification replaces the earlier one.
        final int notificationId = random.nextInt(150) + 1;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        final Intent intent;
        // With a non-empty preview, the intent carries the newest image's position and a
        // from_notification flag; otherwise it opens the activity with no extras.
        if (preview != null && !preview.equals("")) {
            intent = new Intent(context, SwipeDetailsActivity.class);

            // After onPushReceive the list holds one entry, so pos is 1 - 1 = 0; for an empty list
            // the guard keeps pos at 0 instead of -1.
            int pos = images.size() > 0 ? images.size() - 1 : 0;
            intent.putExtra("position", pos);
            intent.putExtra("from_notification", true);


            DLog.log("", "create generateNotification url: " + preview);

        } else {
            intent = new Intent(context, SwipeDetailsActivity.class);
        }

        // FLAG_ONE_SHOT lets this PendingIntent be used only once.
        final PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_ONE_SHOT);
        // This compat notification is posted only below API 16. Its title and message are null
        // when the payload had no block for the device language.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setContentTitle(title)
                .setContentText(message).setContentIntent(pendingIntent).setSmallIcon(R.drawable.ic_launcher)
                .setWhen(when).setStyle(new NotificationCompat.BigTextStyle().bigText(message));
        Notification notification = builder.build();
        // Default vibration, default sound and auto-cancel on tap are OR-ed into the built
        // notification's fields rather than set on the builder.
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        // Build.VERSION.SDK is the API level as a string, so it is parsed before being compared
        // with JELLY_BEAN, which is 16.
        if (Integer.valueOf(android.os.Build.VERSION.SDK) >= Build.VERSION_CODES.JELLY_BEAN) {
            // On these versions the notification is posted only from onLoadingComplete, so it
            // appears once the preview has loaded. SimpleImageLoadingListener leaves the failure
            // callback empty, so a failed load posts nothing.
            ImageLoader.getInstance().loadImage(preview, new SimpleImageLoadingListener() {
                @Override
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // The TaskStackBuilder puts SwipeDetailsActivity's declared parent activities
                    // behind the intent so that Back walks that stack. Its PendingIntent reuses
                    // notificationId as the request code.
                    TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
                    stackBuilder.addParentStack(SwipeDetailsActivity.class);
                    stackBuilder.addNextIntent(intent);
                    PendingIntent pendingIntent = stackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_ONE_SHOT);
                    Notification.Builder builder = new Notification.Builder(context);
                    builder.setSmallIcon(R.drawable.ic_menu_share);
                    builder.setContentIntent(pendingIntent);
                    builder.setTicker(tickerMessage);
                    builder.setContentTitle(title);
                    builder.setContentText(message);

                    builder.setLargeIcon(loadedImage);
                    builder.setAutoCancel(true);
                    Notification.BigPictureStyle bigPictureStyle = new Notification.BigPictureStyle(builder);
                    // The expanded picture view shows the launcher icon as its large icon, while
                    // the collapsed view shows the loaded preview.
                    bigPictureStyle.bigLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher));
                    bigPictureStyle.bigPicture(loadedImage);
                    bigPictureStyle.setBigContentTitle(title);
                    bigPictureStyle.setSummaryText(summaryMessage);
                    Notification notification = bigPictureStyle.build();
                    // Posting under notificationId ties this notification to the id drawn at the
                    // start of the method.
                    notificationManager.notify(notificationId, notification);

                }
            });
        } else {
            notificationManager.notify(notificationId, notification);
        }
    }

    @Override
    public void onPushOpen(Context context, Intent intent) {
        // Send a Parse Analytics "push opened" event
        ParseAnalytics.trackAppOpenedInBackground(intent);
        DLog.log("HDWallReceiver", intent.getExtras().getString("com.parse.Data"));
        DLog.log("HDWallReceiver", "onPushOpen");
        // The push extras are copied so that SwipeDetailsActivity receives the same data,
        // including the com.parse.Data payload.
        Intent i = new Intent(context, SwipeDetailsActivity.class);
        // Pass the push payload extras along to the activity
        i.putExtras(intent.getExtras());

        // NEW_TASK is required because the activity is started from a receiver's Context rather
        // than from an Activity.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

}
