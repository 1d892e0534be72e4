/*
 * Turns each analytics call into a Firebase Analytics event and records invalid colours in the
 * Crashlytics log. initialize must run first, because it sets up the lateinit firebaseAnalytics
 * that every other method except logInvalidColor uses. Events that carry an image put it under the
 * key image_id. The two search events use the event name itself as the parameter key.
 */
package com.hd.walls.analytics

import android.content.Context
import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics

class CrashlyticsImpl : BaseAnalytics() {

    /**
     * Reading this before initialize throws UninitializedPropertyAccessException.
     */
    private lateinit var firebaseAnalytics: FirebaseAnalytics

    override fun initialize(context: Context) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context)
    }

    override fun logPrivacyPolicy() {
        firebaseAnalytics.logEvent("PRIVACY_POLICY", Bundle())
    }

    override fun logLikeClick(imageId: String) {
        val bundle = Bundle()
        bundle.putString("image_id", imageId)
        firebaseAnalytics.logEvent("LIKE_CLICK", bundle)
    }

    override fun logDownloadImage(imageId: String) {
        val bundle = Bundle()
        bundle.putString("image_id", imageId)
        firebaseAnalytics.logEvent("DOWNLOAD_IMAGE", bundle)
    }

    override fun logShare(imageId: String) {
        val bundle = Bundle()
        bundle.putString("image_id", imageId)
        firebaseAnalytics.logEvent("SHARE", bundle)
    }

    /**
     * This writes to the Crashlytics log rather than sending an analytics event, so it does not
     * depend on initialize. For example, a request of "abc" is logged as "Invalid color detected
     * for request: [abc]".
     */
    override fun logInvalidColor(request: String) {
        FirebaseCrashlytics.getInstance().log("Invalid color detected for request: [$request]")
    }

    override fun logSetWallBackground() {
        firebaseAnalytics.logEvent("SET_WALL_BACKGROUND", Bundle())
    }

    override fun logSwipeInDetail() {
        firebaseAnalytics.logEvent("SWIPE_IN_DETAIL", Bundle())
    }


    override fun logMultipleCategorySelect(categories: String?) {
        val bundle = Bundle()
        bundle.putString("categories", categories)
        firebaseAnalytics.logEvent("MULTIPLE_CATEGORY_SELECT", bundle)
    }

    override fun logSetWallWithFrame(imageId: String) {
        val bundle = Bundle()
        bundle.putString("image_id", imageId)
        firebaseAnalytics.logEvent("SET_WALL_WITH_FRAME", bundle)
    }

    override fun logSetWallWithoutFrame(imageId: String) {
        val bundle = Bundle()
        bundle.putString("image_id", imageId)
        firebaseAnalytics.logEvent("SET_WALL_WITHOUT_FRAME", bundle)
    }


    override fun logSearchByText(text: String?) {
        val bundle = Bundle()
        bundle.putString("SEARCH_BY_TEXT", text)
        firebaseAnalytics.logEvent("SEARCH_BY_TEXT", bundle)
    }

    override fun logSearchByColor(colors: String) {
        val bundle = Bundle()
        bundle.putString("SEARCH_BY_COLOR", colors)
        firebaseAnalytics.logEvent("SEARCH_BY_COLOR", bundle)
    }

    /**
     * A type of 1 logs KEY_SETTING_IMAGE and a type of 2 logs KEY_SETTING_IMAGE_WITHOUT_CROP, both
     * with image_id. Any other type, for example 0 or 3, logs nothing.
     */
    override fun logKeySettingImage(type: Int, imageId: String?) {
        when (type) {
            1 -> {
                val bundle = Bundle()
                bundle.putString("image_id", imageId)
                firebaseAnalytics.logEvent("KEY_SETTING_IMAGE", bundle)
            }
            2 -> {
                val bundle = Bundle()
                bundle.putString("image_id", imageId)
                firebaseAnalytics.logEvent("KEY_SETTING_IMAGE_WITHOUT_CROP", bundle)
            }
        }
    }


}
