@file:JvmName("BaseRxPresenterKt")

package com.hd.walls.base

import android.util.Log
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

/**
 * Add subscription to composite subscription, subscribe & <br></br>
 * log the error if one occurs<br></br>
 */
fun <T> Observable<T>.execute(compositeSubscription: CompositeSubscription): Subscription =
        subscribe({ }, {
            // Only errors are handled, by logging them. Emitted items and completion are ignored,
            // so use this only for side effects.
            Log.e("execute", "execute: ", it)
        }, { }).let { subscription: Subscription ->
            compositeSubscription.add(subscription)
            // Returned so the caller can also unsubscribe this one alone.
            subscription
        }

/**
 * Returns the receiver so the call can end a chain.
 */
fun Subscription.addTo(compositeSubscription: CompositeSubscription): Subscription {
    compositeSubscription.add(this)
    return this
}

/**
 * Execute RxJava observable in io scheduler, observe on main, don't bind to View lifecycle

 * @return Deferred observable in io thread, observed on main thread
 */
inline fun <T> Observable<T>.async(): Observable<T> =
        subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

/**
 * Subscribe to RxJava observable on main thread, observe in io scheduler, don't bind to View lifecycle
 */
inline fun <T> Observable<T>.sync(): Observable<T> =
        subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
