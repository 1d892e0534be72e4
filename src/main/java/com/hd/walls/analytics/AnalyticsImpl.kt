/*
 * Passes each analytics call on to every backend in an internal list, calling them in the order
 * they were added. Only a CrashlyticsImpl is added, during construction, so every call currently
 * reaches that one backend. Callers must call initialize first, since backends may need the
 * Context before they can log. Each method passes its arguments through unchanged and adds no
 * logic of its own.
 */
package com.hd.walls.analytics

import android.content.Context

class AnalyticsImpl : BaseAnalytics(), IHDWallAnalytics {

    /**
     * Calls go out in list order, and an exception in one backend stops the call from reaching the
     * backends after it.
     */
    private val analytics: MutableList<IHDWallAnalytics> = mutableListOf()

    init {
        analytics.add(CrashlyticsImpl())
    }

    override fun logSearchByColor(colors: String) {
        analytics.forEach {
            it.logSearchByColor(colors)
        }
    }

    override fun logSearchByText(text: String?) {
        analytics.forEach {
            it.logSearchByText(text)
        }
    }

    override fun logKeySettingImage(type: Int, imageId: String?) {
        analytics.forEach {
            it.logKeySettingImage(type, imageId)
        }
    }

    override fun logSetWallWithoutFrame(imageId: String) {
        analytics.forEach {
            it.logSetWallWithoutFrame(imageId)
        }
    }

    override fun logSwipeInDetail() {
        analytics.forEach {
            it.logSwipeInDetail()
        }
    }

    override fun logMultipleCategorySelect(categories: String?) {
        analytics.forEach {
            it.logMultipleCategorySelect(categories)
        }
    }

    /**
     * This must run before any log call, because CrashlyticsImpl sets up its FirebaseAnalytics
     * instance here.
     */
    override fun initialize(context: Context) {
        analytics.forEach {
            it.initialize(context)
        }
    }

    override fun logSetWallWithFrame(imageId: String) {
        analytics.forEach {
            it.logSetWallWithFrame(imageId)
        }
    }

    override fun logSetWallBackground() {
        analytics.forEach {
            it.logSetWallBackground()
        }
    }

    override fun logShare(imageId: String) {
        analytics.forEach {
            it.logShare(imageId)
        }
    }

    override fun logLikeClick(imageId: String) {
        analytics.forEach {
            it.logLikeClick(imageId)
        }
    }

    override fun logDownloadImage(imageId: String) {
        analytics.forEach {
            it.logDownloadImage(imageId)
        }
    }

    override fun logInvalidColor(request: String) {
        analytics.forEach {
            it.logInvalidColor(request)
        }
    }

    override fun logPrivacyPolicy() {
        analytics.forEach {
            it.logPrivacyPolicy()
        }
    }
}
