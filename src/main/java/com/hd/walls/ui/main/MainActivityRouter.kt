/*
 * Carries out the main screen's outward actions: opening the privacy policy page, sending feedback
 * by email and opening the app's store listing. Each action builds an Intent and starts it from
 * the wrapped activity. When no app can take the Intent, it shows a short toast instead.
 */
package com.hd.walls.ui.main

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.hd.walls.R
import com.hd.walls.analytics.IHDWallAnalytics
import com.hd.walls.base.AdsActivity
import com.hd.walls.base.BaseActivity
import com.hd.walls.base.mvpr.BaseRouter

class MainActivityRouter(activity: BaseActivity<*>) : BaseRouter(activity),
        MainActivityContract.Router {


	override fun openPrivacyPolicy() {
		try {
			activity.startActivity(Intent(Intent.ACTION_VIEW,
					Uri.parse(activity.getString(R.string.privacy_policy_url))))
			// Logged only after startActivity returns, so a failed launch records nothing; any
			// exception goes straight to the catch.
			IHDWallAnalytics.Impl.getService(activity)?.logPrivacyPolicy()
		} catch (e: Exception) {
			toastShort("Unable to open browser")
		}
	}

	override fun sendFeedback() {
		val emailIntent = Intent(Intent.ACTION_SEND)
		// This MIME type narrows the chooser to apps that handle email messages.
		emailIntent.type = "message/rfc822"
		emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(activity.getString(R.string.email_adress)))
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.subject_of_email))
		// The device info block comes first, followed by the body text.
		emailIntent.putExtra(Intent.EXTRA_TEXT, additionalInfo + activity.getString(R.string.body_of_email))
		try {
			activity.startActivity(Intent.createChooser(emailIntent,
					activity.getString(R.string.title_send_mail)))
		} catch (ex: ActivityNotFoundException) {
			toastShort("There are no email clients installed.")
		}
	}

	override fun openStorePage() {
		val intent = Intent(Intent.ACTION_VIEW)
		intent.data = Uri.parse("market://details?id=" + activity.packageName)
		// Try Google play
		var isStarted = AdsActivity.MyStartActivity(activity, intent)
		// The market: scheme needs the store app. If it cannot start, the same intent is retried
		// with the web URL.
		if (!isStarted) {
			intent.data = Uri.parse("https://play.google.com/store/apps/details?id=" + activity.packageName)
			// Market (Google play) app seems not installed, let's try to open a webbrowser
			isStarted = AdsActivity.MyStartActivity(activity, intent)
			if (!isStarted) {
				// Neither Market (Google play) nor a web browser seems to be installed
				toastShort(
						"Could not open Android market, please install the market app.")
			}
		}
	}

	/**
	 * Rebuilt on every read; the trailing newlines separate the info block from the email body.
	 */
	private val additionalInfo: String
		get() {
			val deviceInfo = StringBuilder()
			deviceInfo.append("###### ADDITIONAL INFO #####")
			deviceInfo.append("\nAppId: com.hd.walls")
			deviceInfo.append(
					"\nAppVersion: 2.6.2")
			deviceInfo.append("############################")
			deviceInfo.append("\n\n\n")
			return deviceInfo.toString()
		}
}
