package com.module.remote

import android.content.Context
import android.net.ConnectivityManager
import androidx.annotation.RequiresPermission

class NetworkUtilImpl(private val context: Context) : NetworkUtil {

    /**
     * Callers need ACCESS_NETWORK_STATE.
     */
    @RequiresPermission(android.Manifest.permission.ACCESS_NETWORK_STATE)
    override fun isConnected(): Boolean {
        // Get Connectivity Manager
        val connManager = context
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        var connected = false

        val activeNetwork = connManager.activeNetworkInfo
        // Any active network counts as connected, without checking its state.
        if (activeNetwork == null) {

            // getNetworkInfo returns null for a type the device lacks; the resulting exception
            // leaves connected false.
            try {
                // connect with 3g
                // ConnectivityManager.TYPE_MOBILE indicates a mobile network connection.
                val mobileConnected = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
                    .isConnectedOrConnecting
                // ConnectivityManager.TYPE_WIFI indicates a wifi connection.
                val wifiConnected = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
                    .isConnectedOrConnecting
                // Check for network connections
                connected = mobileConnected || wifiConnected

            } catch (e: Exception) {
                // a network type that cannot be queried counts as not connected
            }
        } else {
            connected = true
        }

        return connected

    }
}
