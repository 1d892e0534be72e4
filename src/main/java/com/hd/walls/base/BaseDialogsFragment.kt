/*
 * Gives subclass fragments one shared alert dialog, one progress dialog, one network-error dialog
 * and toast helpers. Each dialog is built on its first show, kept in a field and reused with a new
 * message. Showing an alert or progress dialog first calls hideDialogs, so these two never show
 * together. Cancelling the progress or network-error dialog calls onCancelRequest, and the
 * network-error refresh button calls onRetryRequest; both are empty hooks for subclasses.
 * Overloads that take a resource id look up the string and pass it to the CharSequence version.
 */
package com.hd.walls.base

import android.app.ProgressDialog
import android.content.DialogInterface
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.hd.walls.R
import com.hd.walls.base.mvpr.BaseContextView
import com.hd.walls.base.mvpr.HasDialogs
import com.hd.walls.base.mvpr.HasToast
import com.module.remote.NetworkUtil
import com.module.remote.NetworkUtilImpl

abstract class BaseDialogsFragment : DialogFragment(), BaseContextView, HasDialogs, HasToast {

    /**
     * Built on the first isNetworkConnected call; requireContext throws if the fragment is not
     * attached at that moment.
     */
    private val networkUtil: NetworkUtil by lazy { NetworkUtilImpl(requireContext()) }
    protected var mAlertDialog: AlertDialog? = null
    protected var mNetworkErrorDialog: AlertDialog? = null
    protected var mProgressDialog: ProgressDialog? = null
    val dialogsTheme = R.style.AppCompatAlertDialogStyle

    override fun hideDialogs() {
        // Only the progress and alert dialogs are closed; mNetworkErrorDialog stays as it is.
        if (mProgressDialog != null && mProgressDialog!!.isShowing) mProgressDialog!!.dismiss()
        if (mAlertDialog != null && mAlertDialog!!.isShowing ) mAlertDialog!!.dismiss()
    }

    open fun hideToasts() {
    }

    open fun onCancelRequest() {

    }

    open fun isNetworkConnected(): Boolean {
        return networkUtil.isConnected()
    }

    open fun onRetryRequest() {

    }

    open fun showAlertDialog(resId: Int) {
        showAlertDialog(resources.getString(resId))
    }

    open fun showAlertDialog(message: CharSequence) {
        hideDialogs()
        activity?.let { activity ->
            if (activity.isFinishing) return
            // Built once with an OK button whose null listener just closes the dialog; later calls
            // only swap the message.
            if (mAlertDialog == null) {
                val builder = AlertDialog.Builder(activity,dialogsTheme)
                builder.setPositiveButton(android.R.string.ok, null)
                mAlertDialog = builder.create()
            }
            mAlertDialog!!.setMessage(message)
            mAlertDialog!!.show()
        }
    }

    override fun showNonCancelableProgressDialog(message: CharSequence) {
        hideDialogs()

        val activity = activity
        if (activity!!.isFinishing) return
        // mProgressDialog is shared with showProgressDialog, so each call sets whether it can be
        // cancelled.
        if (mProgressDialog == null) {
            // A progress dialog built here uses the window's context, while one built in
            // showProgressDialog uses the activity itself; whichever runs first decides it.
            val context = activity.window.context
            mProgressDialog = ProgressDialog(context)
            mProgressDialog!!.setOnCancelListener { onCancelRequest() }
            mProgressDialog!!.setCanceledOnTouchOutside(false)
        }
        mProgressDialog!!.setCancelable(false)
        mProgressDialog!!.setMessage(message)
        mProgressDialog!!.show()
    }

    open fun showNonCancelableProgressDialog(resId: Int) {
        showNonCancelableProgressDialog(resources.getString(resId))
    }

    override fun showNetworkErrorDialog() {
        activity?.let {
            if (!it.isFinishing) {
                // Title, message and buttons are set only on this first build; later calls reuse
                // the same instance.
                if (mNetworkErrorDialog == null) {
                    val dialogClickListener = DialogInterface.OnClickListener { dialog, which ->
                        when (which) {
                            DialogInterface.BUTTON_POSITIVE -> onRetryRequest()
                            // cancel() rather than dismiss() is used, so the cancel listener set
                            // below fires and onCancelRequest runs.
                            DialogInterface.BUTTON_NEGATIVE -> dialog.cancel()
                        }
                    }

                    val builder = AlertDialog.Builder(it,dialogsTheme)
                    builder.setPositiveButton(R.string.refresh, dialogClickListener)
                    builder.setNegativeButton(R.string.rate_dialog_no, dialogClickListener)
                    mNetworkErrorDialog = builder.create()

                    val title = resources.getString(R.string.internet_error)
                    val message = resources.getString(R.string.no_internet)
                    mNetworkErrorDialog?.let { dialog ->
                        dialog.setOnCancelListener { onCancelRequest() }
                        dialog.setTitle(title)
                        dialog.setMessage(message)
                    }
                }

                // If the dialog is already visible, a second call does nothing.
                mNetworkErrorDialog?.let { alert ->
                    if (!alert.isShowing) alert.show()
                }
            }
        }
    }

    open fun showProgressDialog(message: CharSequence) {
        hideDialogs()
        val activity = activity

        if (activity!!.isFinishing) return
        if (mProgressDialog == null) {
            mProgressDialog = ProgressDialog(getActivity())
            mProgressDialog!!.setOnCancelListener { onCancelRequest() }
            mProgressDialog!!.setCanceledOnTouchOutside(false)
        }
        // Back press can now cancel it and call onCancelRequest, but touching outside still
        // cannot, because that was turned off when it was built.
        mProgressDialog!!.setCancelable(true)
        mProgressDialog!!.setMessage(message)
        mProgressDialog!!.show()
    }

    override fun showProgressDialog(resId: Int) {
        showProgressDialog(resources.getString(resId))
    }

    open fun toastLong(resId: Int) {
        Toast.makeText(context, resId, Toast.LENGTH_LONG).show()
    }

    open fun toastShort(resId: Int) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show()
    }

    open fun toastLong(message: CharSequence) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }

    override fun toastShort(message: CharSequence) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}
