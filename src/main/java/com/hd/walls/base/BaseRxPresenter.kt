package com.hd.walls.base

import rx.subscriptions.CompositeSubscription

abstract class BaseRxPresenter {

    /**
     * holder for all subscriptions
     */
    lateinit var compositeSubscription: CompositeSubscription

    /**
     * Creates a new holder for the presenter's subscriptions.
     */
    open fun initSubscriptions() {
        // Must run before unsubscribe or any add, since the lateinit holder is unset until then.
        // Each call replaces the previous holder.
        compositeSubscription = CompositeSubscription()
    }

    open fun unsubscribe() {
        compositeSubscription.unsubscribe()
    }
}
