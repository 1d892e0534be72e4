/*
 * Abstract base for the background services that hands setup to the subclass through initialize,
 * called from onCreate. It also decides whether network work may go ahead, using the active
 * network and the user's wifi-only setting from the PreferenceModule singleton.
 */
package com.hd.walls.service.backgroundchanger;

import android.app.Service;
import android.content.Context;
import android.net.ConnectivityManager;

import com.hd.walls.models.UserSettings;
import com.hd.walls.module.components.PreferenceModule;

public abstract class BaseService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs after the platform's onCreate, so a subclass's initialize runs with the service
        // already created.
        initialize();
    }

    protected abstract void initialize();

    /**
     * With the wifi-only setting on, only wifi counts. Otherwise a non-null active network counts
     * as connected. Any exception, such as a missing network info for a type, leaves the result
     * false.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean result = false;
        UserSettings userSettings = (UserSettings) PreferenceModule.getInstance().getSettings();
        // With no active network and wifi-only off, a mobile or wifi network that reports
        // connecting still yields true. For example, wifi coming up while no network is active yet
        // gives true.
        if (cm.getActiveNetworkInfo() == null || userSettings.isWifiOnly()) {
            try {
                if (userSettings.isWifiOnly()) {
                    result = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting();
                } else {
                    boolean is3g = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
                            .isConnectedOrConnecting();
                    boolean isWifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
                            .isConnectedOrConnecting();
                    result = is3g || isWifi;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            result = true;
        }
        return result;
    }


}
