/*
 * Ties a presenter to the activity lifecycle. A subclass builds the presenter in createPresenter,
 * and each lifecycle callback then forwards to the matching presenter hook. After creation the
 * presenter gets the intent extras, either fresh or together with saved state. The pause, stop,
 * resume and destroy hooks reach the presenter before the framework callback runs, while the
 * create, start and save hooks reach it after.
 */
package com.hd.walls.base

import android.content.Context
import android.os.Bundle
import com.hd.walls.base.mvpr.BaseContextView
import com.hd.walls.base.mvpr.IBaseRouter

abstract class BaseActivity<Rtr : IBaseRouter> : AdsActivity(), BaseContextView {

    override fun requireContext(): Context = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // createPresenter must set up what presenter returns, since the next line and every later
        // callback read it.
        createPresenter()
        presenter.onCreate()
    }

    override fun onDestroy() {
        presenter.unsubscribe()
        super.onDestroy()
    }

    override fun onPause() {
        presenter.onPause()
        super.onPause()
    }

    public override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        presenter.onActivityCreated()
        // On recreation Android calls onRestoreInstanceState before onPostCreate, so with a saved
        // bundle restoreState receives the same arguments twice; without one, the presenter starts
        // from the intent extras alone.
        if (savedInstanceState != null) {
            presenter.restoreState(intent.extras, savedInstanceState)
        } else {
            presenter.initWithArguments(intent.extras)
        }
    }

    public override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        presenter.restoreState(intent.extras, savedInstanceState)
    }

    override fun onResume() {
        presenter.onResume()
        super.onResume()
    }

    public override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Runs after super, so outState already holds the framework's view state when the
        // presenter adds its own.
        presenter.saveState(outState)
    }

    override fun onStart() {
        super.onStart()
        presenter.onStart()
    }

    override fun onStop() {
        presenter.onStop()
        super.onStop()
    }

    abstract fun createPresenter()
    abstract val presenter: BasePresenter<Rtr>

    /**
     * Reads networkUtil inherited from a superclass; it is open so subclasses can replace the
     * check.
     */
    open val isNetworkConnected: Boolean
        get() = networkUtil.isConnected
}
