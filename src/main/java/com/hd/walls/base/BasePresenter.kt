/*
 * Base presenter that holds a router and a QueryManager and offers empty lifecycle hooks, which
 * the hosting fragment calls as it moves through its lifecycle. Subclasses override only the hooks
 * they need.
 */
package com.hd.walls.base

import android.content.Context
import android.os.Bundle
import com.hd.walls.base.mvpr.IBaseRouter
import com.hd.walls.service.QueryManager

abstract class BasePresenter<Rtr : IBaseRouter>(val context: Context) : BaseRxPresenter() {

    /**
     * Must be assigned before first use; reading it earlier throws.
     */
    lateinit var router: Rtr
    /**
     * Fetched from the constructor's context as soon as the presenter is created.
     */
    val queryManager: QueryManager = QueryManager.getInstance(context)

    override fun unsubscribe() {
        super.unsubscribe()
    }

    /**
     * Called once the view has created the presenter; starts its subscriptions.
     */
    open fun onCreate() {
        initSubscriptions()
    }

    open fun onStart() {

    }

    open fun onStop() {

    }

    open fun onActivityCreated() {

    }

    open fun onResume() {

    }

    open fun onPause() {

    }

    open fun initWithArguments(arguments: Bundle?) {
    }

    open fun saveState(outState: Bundle?) {
    }

    open fun restoreState(arguments: Bundle?, savedState: Bundle?) {
    }

    companion object {

    }
}
