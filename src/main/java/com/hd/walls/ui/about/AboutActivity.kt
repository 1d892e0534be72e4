/*
 * Shows the about screen: a version label taken from the package info, a button that opens an
 * email chooser prefilled from string resources, a close icon that finishes the activity, and a
 * toast that appears after repeated taps on the version label.
 */
package com.hd.walls.ui.about

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.hd.walls.R

class AboutActivity : Activity() {
    /**
     * Counts taps on the version label across the activity's life.
     */
    private var mClickCount = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.about_activity)
        actionBar?.hide()
        val versionName = findViewById<TextView>(R.id.app_version)
        versionName.setOnClickListener {
            // The check runs before the increment, so the toast first appears on the sixth tap;
            // the count then resets to 0 and becomes 1, so it shows again on every fifth tap after
            // that.
            if (mClickCount == MAX_CLICK_COUNT) {
                Toast.makeText(this@AboutActivity, "InstallationId:\n" + "ParseInstallation.getCurrentInstallation().getInstallationId()", Toast.LENGTH_SHORT).show()
                mClickCount = 0
            }
            mClickCount++
        }
        // If the lookup fails, the label keeps the text from the layout.
        try {
            val pInfo = packageManager.getPackageInfo(packageName, 0)
            versionName.text = getString(R.string.s_version, pInfo.versionName)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        findViewById<View>(R.id.btn_send_mail).setOnClickListener(View.OnClickListener {
            val emailIntent = Intent(Intent.ACTION_SEND)
            emailIntent.type = "message/rfc822"
            emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(getString(R.string.email_adress)))
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.subject_of_email))
            emailIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.body_of_email))
            try {
                // ActivityNotFoundException is thrown if no installed app can handle the send
                // intent, which the catch turns into a toast.
                startActivity(Intent.createChooser(emailIntent, getString(R.string.title_send_mail)))
            } catch (ex: ActivityNotFoundException) {
                Toast.makeText(applicationContext,
                         "There are no email clients installed.", Toast.LENGTH_SHORT).show()
            }
        })
        findViewById<View>(R.id.icon_close).setOnClickListener { finish() }
    }

    companion object {
        /**
         * Taps needed before the toast shows.
         */
        const val MAX_CLICK_COUNT = 5
    }
}
