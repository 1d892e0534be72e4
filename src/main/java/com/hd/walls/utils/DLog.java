/*
 * Three names for one action: each method writes the message at debug level through
 * android.util.Log under the given tag.
 */
package com.hd.walls.utils;

import android.util.Log;

/**
 * Debug logging under a tag.
 */
public final class DLog {

    private DLog() {
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }
}
