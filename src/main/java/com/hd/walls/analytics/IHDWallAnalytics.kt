/*
 * Declares the logging calls for user actions that every analytics backend implements. Impl looks
 * up the shared instance through the application context's getSystemService under the name
 * app.service.IHDWallAnalytics, and createAnalytics builds a new AnalyticsImpl on each call.
 */
package com.hd.walls.analytics

import android.content.Context

import com.hd.walls.core.IApplicationService

interface IHDWallAnalytics : IApplicationService {

    fun logPrivacyPolicy()

    fun logLikeClick(imageId: String)

    fun logDownloadImage(imageId: String)

    fun logInvalidColor(request: String)

    fun logShare(imageId: String)

    fun logSetWallBackground()

    fun logSetWallWithFrame(imageId: String)

    fun logMultipleCategorySelect(categories: String?)

    fun logSwipeInDetail()

    fun logSetWallWithoutFrame(imageId: String)

    fun logSearchByText(text: String?)

    fun logSearchByColor(colors: String)

    fun logKeySettingImage(type: Int, imageId: String?)

    object Impl {

        // Returns null when the lookup finds nothing, and throws ClassCastException if a different
        // type is registered under that name.
        fun getService(context: Context): IHDWallAnalytics? {
            return context.applicationContext.getSystemService("app.service.IHDWallAnalytics") as IHDWallAnalytics?
        }

        fun createAnalytics(): IHDWallAnalytics {
            return AnalyticsImpl()
        }

    }
}
