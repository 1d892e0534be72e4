/*
 * Counts calls in the apprater preferences and offers a rating dialog once the count reaches five,
 * until the user rates or declines for good. The dialog's buttons write through the same editor
 * that counted the call, so each choice is saved when its button is clicked.
 */
package com.hd.walls.utils

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.hd.walls.R

object GooglePlayAppRater {


    fun showRateDialogIfNeeded(context: Context) {


        var preferences = context.getSharedPreferences("apprater", 0)
        if (preferences.getBoolean("dontshowagain", false)) {
            return
        }

        val editor = preferences.edit()

        // Get the number of downloaded images
        var downloadedImage = preferences.getLong("image_downloaded", 0)
        // The stored count plus this call; for example, a stored 4 becomes 5 and shows the dialog.
        downloadedImage++

        editor.putLong("image_downloaded", downloadedImage)

        // Until a button stores a choice, every later call shows the dialog again, because the
        // count keeps rising past 5.
        if (downloadedImage >= 5) {
            showRateDialog(context, editor)
        }

        // show does not wait for a click, so this saves the new count before any button writes to
        // the editor.
        editor.apply()
    }

    fun showRateDialog(context: Context, editor: SharedPreferences.Editor?) {
        // A null editor still shows the dialog, but its buttons then save nothing.
        DialogManager().createDialog(context, editor).show()
    }

    private fun tryStartActivity(context: Context, intent: Intent): Boolean {

        try {
            context.startActivity(intent)
            return true
        } catch (e: ActivityNotFoundException) {
            // Returning false lets callers fall back to another Intent.
            return false
        }

    }

    private class DialogManager {

        fun createDialog(context: Context, editor: SharedPreferences.Editor?): Dialog {
            var builder = AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle)
            builder.setTitle(R.string.rate_dialog_title)
            builder.setMessage(context.getString(R.string.rate_dialog_message,
                    context.getString(R.string.app_name)))
            // Rating sets the never-again flag, then tries the store app and falls back to the web
            // listing.
            builder.setPositiveButton(R.string.rate_dialog_ok) { dialog, which ->
                if (editor != null) {
                    editor.putBoolean("dontshowagain", true)
                    editor.commit()
                }

                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse("market://details?id=" + context.packageName)
                // Try Google play
                var success = tryStartActivity(context, intent)
                if (!success) {
                    intent.data = Uri
                            .parse("https://play.google.com/store/apps/details?id=" + context.packageName)
                    // Market (Google play) app seems not installed, let's try to open a webbrowser
                    success = tryStartActivity(context, intent)
                    if (!success) {
                        // Neither Market (Google play) nor a web browser seems to be installed
                        Toast.makeText(
                                context,
                                "Could not open Android market, please install the market app.",
                                Toast.LENGTH_SHORT).show()
                    }
                }

            }

            builder.setNegativeButton(R.string.rate_dialog_cancel) { dialog, which ->
                if (editor != null) {
                    // Resetting to -25 means 30 more calls before the dialog returns: the next
                    // call stores -24, and the 30th call reaches 5.
                    editor.putLong("image_downloaded", -25)
                    editor.commit()
                }
            }

            builder.setNeutralButton(R.string.rate_dialog_no) { dialog, which ->
                if (editor != null) {
                    // Declining sets the same flag as rating, so the counter is never read again.
                    editor.putBoolean("dontshowagain", true)
                    editor.commit()
                }
            }
            return builder.create()

        }
    }
}
