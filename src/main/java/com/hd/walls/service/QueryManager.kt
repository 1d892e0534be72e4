/*
 * Keeps one shared QueryManager whose ApiService is built on the first getInstance call from the
 * application context, a NetworkUtilImpl and the identity Gson; later calls return that same
 * instance.
 */
package com.hd.walls.service

import android.content.Context
import com.google.gson.Gson
import com.hd.walls.module.components.ProviderGson
import com.module.remote.NetworkUtilImpl

class QueryManager(val apiService: ApiService) {


    companion object {
        private var instance: QueryManager? = null

        fun getInstance(context: Context): QueryManager {
            if (instance == null) {
                // Only the application context goes into the cached services, so the caller's
                // context is not kept.
                val applicationContext = context.applicationContext
                val gson: Gson = ProviderGson.getIdentityGson()
                instance = QueryManager(ApiServiceImpl(applicationContext, NetworkUtilImpl(applicationContext), gson))
            }
            return instance!!
        }
    }

}
