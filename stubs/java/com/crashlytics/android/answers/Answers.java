// Stand-in for Answers (com.crashlytics.android.answers, not served by the registries reached
// here): events are written to the log instead of being sent.
package com.crashlytics.android.answers;

import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Answers extends Kit<Boolean> {

    static final String TAG = "Answers";

    private static Answers instance;

    public static Answers getInstance() {
        if (instance == null) {
            instance = new Answers();
        }
        return instance;
    }

    public void logShare(ShareEvent event) {
        Log.d(TAG, "logShare " + event);
    }

    public void logCustom(CustomEvent event) {
        Log.d(TAG, "logCustom " + event);
    }
}
