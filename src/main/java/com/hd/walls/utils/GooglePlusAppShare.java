/*
 * Decides when to show the Google+ share prompt by counting calls and tracking the first-launch
 * time in the gp_apprater preferences. Each call to showShareDialogIfReady counts as one launch.
 * It passes its own editor on to DialogManager, so the prompt's buttons can later set the flag
 * that stops all further checks.
 */
package com.hd.walls.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.plus.PlusShare;

public class GooglePlusAppShare {

    private final static String TAG = GooglePlusAppShare.class.getSimpleName();

    public static void showShareDialogIfReady(Context context, PlusShare.Builder shareDialog) {
        SharedPreferences prefs = context.getSharedPreferences(
                "gp_apprater", 0);
        if (prefs.getBoolean("gp_dontshowagain", false)) {
            return;
        }

        SharedPreferences.Editor editor = prefs.edit();

        // Increment launch counter
        long launch_count = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launch_count);

        // Get date of first launch
        Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
        // A stored 0 means no time has been saved yet, so the first call records the current time.
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstLaunch);
        }

        // Wait for at least 5 launches and 5 days after the first launch
        if (launch_count >= 5) {
            // Five days is 5*24*60*60*1000 = 432,000,000 ms, which fits in an int. For example, a
            // fifth call six days after the first launch shows the prompt, while a fifth call on
            // day two waits.
            if (System.currentTimeMillis() >= date_firstLaunch +
                    (5 * 24 * 60 * 60 * 1000)) {
                showShareDialog(context, editor, shareDialog);
            }

        }

        // show does not wait for a button, so this commit saves the count right away; a button
        // commits its flag separately later.
        editor.commit();
    }

    public static void showShareDialog(Context context, SharedPreferences.Editor editor, PlusShare.Builder shareDialog) {
        final Dialog dialog = new DialogManager().createDialog(context, editor, shareDialog);
        dialog.show();
    }
}
