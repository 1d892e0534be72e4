package com.hd.walls.ui.main

import com.hd.walls.base.BasePresenter
import com.hd.walls.base.async
import com.hd.walls.base.execute
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.schedulers.Schedulers

class MainActivityPresenter(private val view: MainActivityContract.View) : BasePresenter<MainActivityContract.Router>(
        view.requireContext()) {


    /**
     * The router's sendFeedback builds the feedback email chooser.
     */
    fun sendFeedback() {
        router.sendFeedback()
    }

    /**
     * Calls setupListSelection once, after 500 ms; the subscription is held by
     * compositeSubscription.
     */
    fun scheduleListSelection() {
        val observable = Observable.timer(500, TimeUnit.MILLISECONDS, Schedulers.io()).async().doOnNext {
            view.setupListSelection()
        }
        observable.execute(compositeSubscription)
    }

    /**
     * The router's openPrivacyPolicy opens the privacy policy URL.
     */
    fun openPrivacyPolicy() {
        router.openPrivacyPolicy()
    }

    /**
     * The router's openStorePage opens the store listing.
     */
    fun rateApp() {
        router.openStorePage()
    }


}
