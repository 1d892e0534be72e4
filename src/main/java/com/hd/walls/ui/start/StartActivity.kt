/*
 * Shows the start screen while the presenter loads the start data, then either opens the main
 * screen with that response or reports the failure. Loading runs on every resume and on every
 * retry, and cancelling closes the screen.
 */
package com.hd.walls.ui.start

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.hd.walls.R
import com.hd.walls.base.BaseActivity
import com.hd.walls.base.mvpr.IBaseRouter
import com.hd.walls.presenters.StartActivityPresenter
import com.hd.walls.presenters.viewcallback.StartActivityView
import com.hd.walls.ui.main.MainActivityStarter
import com.module.remote.api.models.StartResponse
import java.net.SocketTimeoutException

class StartActivity : BaseActivity<IBaseRouter>(), StartActivityView {

    override lateinit var presenter: StartActivityPresenter

    override fun createPresenter() {
        presenter = StartActivityPresenter(this)
    }

    override fun onCancelRequest() {
        super.onCancelRequest()
        finish()
    }

    override fun onCompleted(response: StartResponse) {
        // Continues only for status 200 with a non-empty category list; a null list counts as
        // empty.
        if (response.statusCode != 200 || response.categoryList.isNullOrEmpty()) {
            showNetworkErrorDialog()
        } else {
            startActivity(MainActivityStarter.getIntent(this, response))
            // Finishing takes the start screen off the back stack, so Back from the main screen
            // does not return here.
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_start)
    }

    override fun onDestroy() {
        super.onDestroy()
        unbindDrawables(findViewById(R.id.rootView))
    }

    override fun onError(e: Throwable) {
        // Only timeouts get a dialog here; any other error returns without one.
        if (e is SocketTimeoutException) {
            val builder = AlertDialog.Builder(this, R.style.AppTheme_Dialog)
            builder.setTitle(R.string.app_name)
            builder.setMessage(R.string.errror_server_not_available)
            builder.setPositiveButton(android.R.string.ok) { dialog, _ ->
                dialog.dismiss()
                // Confirming the dialog also closes the start screen.
                finish()
            }
            builder.show()
        }
    }

    override fun onResume() {
        super.onResume()
        presenter.loadChannels()
    }

    override fun onRetryRequest() {
        super.onRetryRequest()
        presenter.loadChannels()
    }
}
