/*
 * Fetches the start data and sends the result to the view's onCompleted. Errors are logged at
 * debug level and then passed to onError. The subscription goes to execute with the presenter's
 * compositeSubscription.
 */
package com.hd.walls.presenters

import android.util.Log
import com.hd.walls.base.BasePresenter
import com.hd.walls.base.async
import com.hd.walls.base.execute
import com.hd.walls.base.mvpr.IBaseRouter
import com.hd.walls.presenters.viewcallback.StartActivityView

class StartActivityPresenter(private val view: StartActivityView) : BasePresenter<IBaseRouter>(view.requireContext()) {

    fun loadChannels() {
        val observable = queryManager.apiService.fetchStart().async()
            .doOnNext({ t ->
                view.onCompleted(t)
            })
            .doOnError({ t ->
                Log.d("StartActivityPresenter", "getListOfChanels.onError: ", t)
                view.onError(t)
            })

        observable.execute(compositeSubscription)
    }
}
