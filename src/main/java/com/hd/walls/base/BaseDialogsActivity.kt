/*
 * Base activity carrying shared dialog and toast helpers. It restores fields through
 * ActivityStarter on create, save and restore, and binds ButterKnife views whenever a layout ID is
 * set. A network checker is built lazily on first read. Its progress, alert and network-error
 * dialogs are each created on first use and reused, as in the fragment base, and subclasses react
 * to retry and cancel by overriding onRetryRequest and onCancelRequest.
 */
package com.hd.walls.base

import activitystarter.ActivityStarter
import android.app.ProgressDialog
import android.content.DialogInterface
import android.os.Bundle
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import butterknife.ButterKnife
import com.hd.walls.R
import com.hd.walls.base.mvpr.HasDialogs
import com.hd.walls.base.mvpr.HasToast
import com.module.remote.NetworkUtil
import com.module.remote.NetworkUtilImpl

abstract class BaseDialogsActivity : AppCompatActivity(), HasDialogs, HasToast {
    @JvmField
    var mProgressDialog: ProgressDialog? = null
    @JvmField
    var mNetworkErrorDialog: AlertDialog? = null
    @JvmField
    var mAlertDialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // savedInstanceState is null on first launch and is passed on as is.
        ActivityStarter.fill(this, savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Runs after super, so the framework state is written first.
        ActivityStarter.save(this, outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        ActivityStarter.fill(this, savedInstanceState)
    }

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        // Binding after super.setContentView ensures the views exist; only this layout-ID overload
        // binds, so passing a View directly skips ButterKnife.
        ButterKnife.bind(this)
    }

    val networkUtil: NetworkUtil by lazy {
        // Built on first read from the application context, so it does not hold on to the
        // activity.
        NetworkUtilImpl(applicationContext)
    }

    override fun showProgressDialog(messageRes: Int) {
        showProgressDialog(resources.getString(messageRes))
    }

    open fun showProgressDialog(message: CharSequence) {
        hideDialogs()
        // mProgressDialog is shared with showNonCancelableProgressDialog, so each call sets
        // whether it can be cancelled.
        if (mProgressDialog == null) {
            // Listeners are attached only on first build; unlike the fragment base, nothing checks
            // isFinishing before showing.
            mProgressDialog = ProgressDialog(this).apply {
                setOnCancelListener { onCancelRequest() }
                setCanceledOnTouchOutside(false)
            }
        }
        mProgressDialog!!.setCancelable(true)
        mProgressDialog!!.setMessage(message)
        mProgressDialog!!.show()
    }

    open fun showNonCancelableProgressDialog(messageRes: Int) {
        showNonCancelableProgressDialog(resources.getString(messageRes))
    }

    override fun showNonCancelableProgressDialog(message: CharSequence) {
        hideDialogs()
        if (mProgressDialog == null) {
            mProgressDialog = ProgressDialog(this).apply {
                setOnCancelListener { onCancelRequest() }
                setCanceledOnTouchOutside(false)
            }
        }
        // The back key cannot close it, so onCancelRequest stays silent while this message is up.
        mProgressDialog!!.setCancelable(false)
        mProgressDialog!!.setMessage(message)
        mProgressDialog!!.show()
    }

    open fun showAlertDialog(messageRes: Int) {
        showAlertDialog(resources.getString(messageRes))
    }

    open fun showAlertDialog(message: CharSequence) {
        hideDialogs()
        if (mAlertDialog == null) {
            // The alert dialog is reused; its OK button has no listener, so a tap just dismisses
            // it, and each call replaces only the message.
            mAlertDialog = AlertDialog.Builder(this, dialogsTheme).apply {
                setPositiveButton(android.R.string.ok, null)
            }.create()
        }
        mAlertDialog!!.setMessage(message)
        mAlertDialog!!.show()
    }

    override fun showNetworkErrorDialog() {
        // isFinishing guards only the first build; once built, later calls show the dialog again
        // if hidden. Like the fragment version, it does not close other dialogs first.
        if (mNetworkErrorDialog == null && !isFinishing) {
            val listener = DialogInterface.OnClickListener { dialog, which ->
                when (which) {
                    DialogInterface.BUTTON_POSITIVE -> onRetryRequest()
                    // Cancelling triggers the cancel listener below, so a negative tap also
                    // reaches onCancelRequest.
                    DialogInterface.BUTTON_NEGATIVE -> dialog.cancel()
                }
            }
            mNetworkErrorDialog = AlertDialog.Builder(this, dialogsTheme).apply {
                setPositiveButton(R.string.refresh, listener)
                setNegativeButton(R.string.rate_dialog_no, listener)
            }.create()
            val title = resources.getString(R.string.internet_error)
            val msg = resources.getString(R.string.no_internet)
            with(mNetworkErrorDialog!!) {
                setOnCancelListener { onCancelRequest() }
                setTitle(title)
                setMessage(msg)
            }
        }
        // The null check covers a finishing activity that never built the dialog; calls while it
        // is visible do nothing.
        if (mNetworkErrorDialog != null && !mNetworkErrorDialog!!.isShowing) {
            mNetworkErrorDialog!!.show()
        }
    }

    override fun hideDialogs() {
        // The network-error dialog is not dismissed here; only its buttons or cancelling close it.
        if (mProgressDialog != null && mProgressDialog!!.isShowing) {
            mProgressDialog!!.dismiss()
        }
        if (mAlertDialog != null && mAlertDialog!!.isShowing) {
            mAlertDialog!!.dismiss()
        }
    }

    /**
     * Toasts are not stored, so there is nothing here to hide.
     */
    open fun hideToasts() {
    }

    open fun toastShort(@StringRes textRes: Int) {
        Toast.makeText(this, textRes, Toast.LENGTH_SHORT).show()
    }

    override fun toastShort(text: CharSequence) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
    }

    open fun toastLong(@StringRes textRes: Int) {
        Toast.makeText(this, textRes, Toast.LENGTH_LONG).show()
    }

    open fun toastLong(text: CharSequence) {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show()
    }

    @JvmField
    val dialogsTheme: Int = R.style.AppCompatAlertDialogStyle

    /**
     * Empty by default; subclasses override them to react to the network dialog's retry button and
     * to cancelling of the progress or network dialogs.
     */
    open fun onRetryRequest() {}
    open fun onCancelRequest() {}


}
