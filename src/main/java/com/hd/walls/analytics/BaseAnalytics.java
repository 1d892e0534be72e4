/*
 * Gives every IHDWallAnalytics subclass the same fixed service name string.
 */
package com.hd.walls.analytics;

public abstract class BaseAnalytics implements IHDWallAnalytics {
    @Override
    public String getServiceName() {
        return "app.service.IHDWallAnalytics";
    }
}
