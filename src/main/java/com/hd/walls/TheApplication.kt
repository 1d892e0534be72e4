/*
 * Sets up app-wide services when the process starts and frees caches when memory runs low.
 * onCreate first initializes Firebase, shared preferences and the network cache, then calls the
 * base onCreate, then creates the default notification channel and builds, initializes and
 * registers the analytics and image-loader services, with the setup bracketed by ActionTracker
 * start and end calls. Last, it reads the app settings and runs a one-time refresh when the stored
 * prevVersion is below 42. The companion object holds a visibility flag that activities toggle.
 */
package com.hd.walls

import android.content.Context
import com.google.firebase.FirebaseApp
import com.hd.walls.analytics.IHDWallAnalytics
import com.hd.walls.core.CoreApplication
import com.hd.walls.fcm.HDWallFCMService
import com.hd.walls.fcm.NotificationChannelCreator
import com.hd.walls.image.IImageLoader
import com.hd.walls.module.components.PreferenceModule
import com.hd.walls.module.components.ProviderSharedPreferences
import com.hd.walls.service.cachenetwork.CacheNetwork
import com.hd.walls.utils.ActionTracker

class TheApplication : CoreApplication() {
    override fun getApplicationContext(): Context {
        // Falls back to the application object itself when the base returns null.
        return super.getApplicationContext() ?: this
    }

    override fun onCreate() {
        FirebaseApp.initializeApp(this)

        ActionTracker.startAction("onCreate")

        ProviderSharedPreferences.initialize(this)

        CacheNetwork.init(this)

        super.onCreate()
        
        NotificationChannelCreator().createDefaultChannel(this)

        val service = IHDWallAnalytics.Impl.createAnalytics()
        service.initialize(this)
        registerAppService(service)
        val loaderService = IImageLoader.Impl.createDefault()
        loaderService.initialize(this)
        registerAppService(loaderService)

        ActionTracker.endAction("onCreate")

        val settingsPref = PreferenceModule.instance.appSettingsPreference
        val settings = settingsPref.value
        // first start after an update: refresh topics and drop cached responses
        if (settings.prevVersion < 42) {
            HDWallFCMService.subscribeToTopics()
            CacheNetwork.getInstance(applicationContext).clearCache()
            // Storing 42 and assigning the changed settings object back to settingsPref.value
            // keeps this block from running on later starts.
            settings.prevVersion = 42
            settingsPref.value = settings
        }
    }

    override fun onLowMemory() {
        super.onLowMemory()
        CacheNetwork.getInstance(applicationContext).clearCache()
        // fromContext may return null, and then no image-loader cache is cleared.
        IImageLoader.Impl.fromContext(this)?.clear()
    }

    companion object {
        const val APP_VERSION = "APP_VERSION"
        const val APP_VER_PREF_NAME = "AppVersion"
        const val TAG = "TheApplication"

        /**
         * One flag shared by every activity; it is set on resume and cleared only on destroy, not
         * on pause.
         */
        var isActivityVisible: Boolean = false

        @JvmStatic
        fun activityResumed() {
            isActivityVisible = true
        }

        @JvmStatic
        fun activityDestroyed() {
            isActivityVisible = false
        }
    }
}
