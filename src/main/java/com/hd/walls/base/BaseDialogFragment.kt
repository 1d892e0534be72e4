/*
 * Gives dialog fragments the same presenter wiring as the activities, plus reusable dialogs and
 * toasts. A subclass supplies the presenter in createPresenter, which runs in onCreate before the
 * presenter is touched. The fragment arguments reach the presenter in onActivityCreated, either
 * fresh or with saved state. The progress, alert and network-error dialogs are each built on first
 * use, kept in the fields and reused. hideDialogs closes the progress and alert dialogs but leaves
 * the network-error dialog open.
 */
package com.hd.walls.base

import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.hd.walls.R
import com.hd.walls.base.mvpr.BaseContextView
import com.hd.walls.base.mvpr.HasDialogs
import com.hd.walls.base.mvpr.HasToast
import com.hd.walls.base.mvpr.IBaseRouter

abstract class BaseDialogFragment<Rtr : IBaseRouter> : DialogFragment(), BaseContextView,
    HasDialogs, HasToast {
    @JvmField
    var mProgressDialog: ProgressDialog? = null
    @JvmField
    var mNetworkErrorDialog: AlertDialog? = null
    @JvmField
    var mAlertDialog: AlertDialog? = null

    /**
     * Returns false when the fragment has no context; otherwise true as soon as an active network
     * is reported, and only then the per-type fallback below.
     */
    open fun isNetworkConnected(): Boolean {
        context?.let {
            val cm = it.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            if (cm.activeNetworkInfo != null) return true
            // Fall back to checking the mobile and Wi-Fi networks one by one
            return try {
                // getNetworkInfo can return null for a network type the device lacks; the
                // exception from reading it lands in the catch, which gives false.
                val mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
                val mobileConnected = mobile.isConnectedOrConnecting
                val wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
                val wifiConnected = wifi.isConnectedOrConnecting
                mobileConnected || wifiConnected
            } catch (e: Exception) {
                false
            }
        }
        return false
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // These presenter hooks run before super, the reverse of the order in onCreate.
        presenter.onActivityCreated()
        if (savedInstanceState != null) {
            // The arguments come from the fragment's own arguments bundle, which may be null.
            presenter.restoreState(arguments, savedInstanceState)
        } else {
            presenter.initWithArguments(arguments)
        }
        super.onActivityCreated(savedInstanceState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        createPresenter()
        presenter.onCreate()
    }

    override fun onDestroyView() {
        // The presenter unsubscribes with the view, but createPresenter runs only in onCreate, so
        // a fragment whose view is rebuilt keeps the same presenter.
        presenter.unsubscribe()
        super.onDestroyView()
    }

    public override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        presenter.saveState(outState)
    }

    override fun onStart() {
        super.onStart()
        presenter.onStart()
    }

    override fun onStop() {
        super.onStop()
        // Unlike onStart, the presenter hears of stop only after the framework callback.
        presenter.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun showProgressDialog(messageRes: Int) {
        // Resolves the string while attached, then passes it to the CharSequence overload.
        showProgressDialog(resources.getString(messageRes))
    }

    /**
     * Any shown progress or alert dialog is closed first. mProgressDialog is shared with
     * showNonCancelableProgressDialog and built once, so each call sets whether it can be
     * cancelled.
     */
    open fun showProgressDialog(message: CharSequence) {
        hideDialogs()
        // activity!! throws when the fragment is detached; a finishing activity gets no dialog,
        // though the old ones have still been closed above.
        if (activity!!.isFinishing) return
        // The cancel listener and outside-touch setting are applied only when the dialog is first
        // built; a second call changes just cancelability and message.
        if (mProgressDialog == null) {
            mProgressDialog = ProgressDialog(activity!!.window.context)
            with(mProgressDialog!!) {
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
        if (activity!!.isFinishing) return
        if (mProgressDialog == null) {
            mProgressDialog = ProgressDialog(activity!!.window.context)
            with(mProgressDialog!!) {
                setOnCancelListener { onCancelRequest() }
                setCanceledOnTouchOutside(false)
            }
        }
        // The back key cannot close it, so onCancelRequest cannot fire through this dialog while
        // it is non-cancelable.
        mProgressDialog!!.setCancelable(false)
        mProgressDialog!!.setMessage(message)
        mProgressDialog!!.show()
    }

    open fun showAlertDialog(messageRes: Int) {
        showAlertDialog(resources.getString(messageRes))
    }

    open fun showAlertDialog(message: CharSequence) {
        hideDialogs()
        if (activity!!.isFinishing) return
        // One alert dialog is reused; its OK button has no listener, so a tap only dismisses it,
        // and each call swaps just the message.
        if (mAlertDialog == null) {
            mAlertDialog = AlertDialog.Builder(activity!!.window.context, dialogsTheme).apply {
                setPositiveButton(android.R.string.ok, null)
            }.create()
        }
        mAlertDialog!!.setMessage(message)
        mAlertDialog!!.show()
    }

    override fun showNetworkErrorDialog() {
        // Unlike the other dialogs, this one does not call hideDialogs, so it can appear over a
        // showing progress or alert dialog.
        if (activity!!.isFinishing) return
        if (mNetworkErrorDialog == null) {
            // A positive tap asks for a retry; a negative tap cancels the dialog, which fires the
            // cancel listener set below and so reaches onCancelRequest too.
            val listener = DialogInterface.OnClickListener { dialog, which ->
                when (which) {
                    DialogInterface.BUTTON_POSITIVE -> onRetryRequest()
                    DialogInterface.BUTTON_NEGATIVE -> dialog.cancel()
                }
            }
            mNetworkErrorDialog = AlertDialog.Builder(activity!!.window.context, dialogsTheme)
                .apply {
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
        // Repeated calls while the dialog is up do nothing, so several network errors in a row
        // leave a single dialog.
        if (!mNetworkErrorDialog!!.isShowing) {
            mNetworkErrorDialog!!.show()
        }
    }

    override fun hideDialogs() {
        // The network-error dialog is left alone; it closes only through its buttons or by being
        // cancelled.
        if (mProgressDialog != null && mProgressDialog!!.isShowing) {
            mProgressDialog!!.dismiss()
        }
        if (mAlertDialog != null && mAlertDialog!!.isShowing) {
            mAlertDialog!!.dismiss()
        }
    }

    /**
     * Toasts are not kept anywhere, so this hook has nothing to hide.
     */
    open fun hideToasts() {
    }

    open fun toastShort(@StringRes textRes: Int) {
        // Each toast method uses the fragment's context at call time, which is null once the
        // fragment is detached.
        Toast.makeText(context, textRes, Toast.LENGTH_SHORT).show()
    }

    override fun toastShort(text: CharSequence) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }

    open fun toastLong(@StringRes textRes: Int) {
        Toast.makeText(context, textRes, Toast.LENGTH_LONG).show()
    }

    open fun toastLong(text: CharSequence) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show()
    }

    @JvmField
    val dialogsTheme: Int = R.style.AppCompatAlertDialogStyle

    abstract fun createPresenter()
    abstract val presenter: BasePresenter<Rtr>

    fun onRetryRequest() {}
    fun onCancelRequest() {}
}
