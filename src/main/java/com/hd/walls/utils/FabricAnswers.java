/*
 * Sends analytics events to Crashlytics Answers: one share event for each shared wallpaper, and
 * one custom event each time a full-screen ad is shown, tagged with the action that triggered it.
 */
package com.hd.walls.utils;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.crashlytics.android.answers.ShareEvent;
import com.hd.walls.objects.WallImage;

public class FabricAnswers {

    /**
     * wallImage must not be null; its id, like count and preview URL are logged with the share.
     */
    public static void logShareEvent(WallImage wallImage) {
        Answers.getInstance().logShare(new ShareEvent()
                .putMethod("ShareImage")
                .putContentName("Share Wallpaper")
                .putContentType("image")
                .putContentId(wallImage.getId())
                .putCustomAttribute("Voted by User:", wallImage.getViews())
                .putCustomAttribute("Preview URL:", wallImage.getPreview()));
    }

    public static void logFullAdsEvent(int type) {
        String caller = null;
        // Types 0, 1 and 2 map to the swipe, quick-set and quick-set-without-crop callers; any
        // other value leaves caller null.
        switch (type) {
            case 0:
                caller = "Swipe view pager.";
                break;
            case 1:
                caller = "Quick set image.";
                break;
            case 2:
                caller = "Quick set image with out crop.";
                break;
        }
        Answers.getInstance().logCustom(new CustomEvent("Show FullAds")
                .putCustomAttribute("Caller:", caller));
    }
}
