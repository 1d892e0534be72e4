/*
 * Shows how many favourite images there are on the settings screen. When the activity is created,
 * it starts the favourites request and then initializes the views. The response's image list size
 * becomes the count. A progress dialog covers the request and is hidden on both success and error.
 */
package com.hd.walls.presenters

import com.hd.walls.R
import com.hd.walls.base.BasePresenter
import com.hd.walls.base.async
import com.hd.walls.base.execute
import com.hd.walls.base.mvpr.IBaseRouter
import com.hd.walls.models.ImagesRequest
import com.hd.walls.presenters.viewcallback.SettingsActivityView
import java.net.UnknownHostException

class SettingsActivityPresenter(private val view: SettingsActivityView) : BasePresenter<IBaseRouter>(view.requireContext()) {

    override fun onActivityCreated() {
        loadFavouritesCount()
        view.initializeViews()
    }

    fun loadFavouritesCount() {

        // The count is the size of this one response, fetched from offset 0 with sort 1, not a
        // separate total.
        val observable = queryManager.apiService.fetchImages(
            ImagesRequest().run {
                block = "images"
                offset = 0
                sort = 1
                category = "favorites"
                searchText = null
                selectedColor = null
                // run returns the configured request itself, so the filled-in ImagesRequest is
                // what gets passed to fetchImages.
                this
            }).async()
            .doOnSubscribe({
                view.showProgressDialog(R.string.loading)
            })
            .doOnNext { imageResponce ->
                view.setFavouritesImagesCount(imageResponce.images.size)
                view.hideDialogs()
            }
            .doOnError({
                view.hideDialogs()
                // A missing host gets the dedicated network dialog. Any other error shows its
                // message as a short toast.
                if (it is UnknownHostException)
                    view.showNetworkErrorDialog()
                else
                    view.toastShort(it.message)
            })

        observable.execute(compositeSubscription)
    }
}
