/*
 * Lets code register IApplicationService objects by name and returns them from getSystemService
 * before falling back to the platform's system services.
 */
package com.hd.walls.core

import android.app.Application
import android.util.Log
import java.util.concurrent.ConcurrentHashMap

/**
 * CoreApplication
 */
abstract class CoreApplication : Application() {
    val appServices: MutableMap<String, IApplicationService> = ConcurrentHashMap()

    override fun getSystemService(name: String): Any? {
       return appServices[name] ?: super.getSystemService(name)
    }
    fun registerAppService(service: IApplicationService) {
        // Registering a service under a name that is already taken replaces the earlier service.
        appServices[service.serviceName] = service
        Log.e(TAG, "registerAppService: ${service.serviceName} : $service")
    }
    companion object {
        const val TAG= "CoreApplication"
    }
}
