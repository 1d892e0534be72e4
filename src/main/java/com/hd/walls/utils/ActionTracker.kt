/*
 * Measures the time between named start and end calls, using a shared map of start timestamps, and
 * logs the result.
 */
package com.hd.walls.utils

import android.text.TextUtils
import android.util.Log

object ActionTracker {
    private val startTimes = HashMap<String, Long>()

    fun startAction(actionName: String) {
        if (TextUtils.isEmpty(actionName))
            return
        // Starting the same name again replaces its earlier timestamp.
        startTimes[actionName] = System.currentTimeMillis()
        Log.d("ActionTracker", "Start action <$actionName>")
    }

    fun endAction(actionName: String) {
        // Ending removes the entry, so a second end logs an error. For example, a start at 1000 ms
        // and an end at 1250 ms log time:250 ms.
        val startTime = startTimes[actionName]
        if (startTime != null) {
            startTimes.remove(actionName)
            Log.d("ActionTracker", "End action <" + actionName + "> time:" + (System.currentTimeMillis() - startTime) + " ms")
        } else
            Log.e("ActionTracker", "End action <" + actionName + "> without Start action!")

    }
}
