package com.module.remote;

/**
 * Connectivity checks for presenters and screens.
 */
public interface NetworkUtil {

    boolean isConnected();

    /**
     * The same check as isConnected, under the name the screens use.
     */
    default boolean isNetworkAvailable() {
        return isConnected();
    }
}
