/*
 * Drives a wallpaper list screen. It builds an ImagesRequest from fragment arguments or saved
 * state, sends requests through a subject to the API, and puts fetched images and colors into the
 * ContentFragmentView. One imagesRequest instance is changed in place by initWithArguments,
 * restoreState, setFilters and loadPage, and that same instance is sent for each load. Because
 * PublishSubject does not buffer, requestItems calls made before initSubscriptions subscribes are
 * lost. saveState and restoreState pass a SaveData of the request and the adapter's images under a
 * key built from sort and category.
 */
package com.hd.walls.slidingtabscolors.content

import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import com.hd.walls.R
import com.hd.walls.base.BasePresenter
import com.hd.walls.base.async
import com.hd.walls.base.execute
import com.hd.walls.base.mvpr.IBaseRouter
import com.hd.walls.ext.logIntegerValue
import com.hd.walls.ext.logStringValue
import com.hd.walls.ext.toastShort
import com.hd.walls.models.ImagesRequest
import com.hd.walls.objects.WallImage
import com.hd.walls.presenters.viewcallback.ContentFragmentView
import com.hd.walls.service.responces.ImageResponce
import org.parceler.Parcels
import rx.Observable
import rx.subjects.PublishSubject
import java.net.UnknownHostException

class ContentFragmentPresenter(private val view: ContentFragmentView) : BasePresenter<IBaseRouter>(view.requireContext()) {

    /**
     * Every load goes through this subject. switchMap in initSubscriptions drops a fetch still in
     * flight when a newer request arrives, so an older page cannot land after a newer one.
     */
    val loadRequests = PublishSubject.create<ImagesRequest>()
    val imagesRequest = ImagesRequest()

    override fun initSubscriptions() {
        super.initSubscriptions()

        val requestSequence = loadRequests.switchMap { request ->

            queryManager.apiService.fetchImages(request).async().doOnSubscribe {
                view.displayProgress()
            }.doOnNext { responce ->

                val wallImages = responce.images
                val colors = responce.colors
                // Offset 0 marks a first page, so the adapter is cleared before its images are
                // added. Later pages are appended.
                if (responce.request?.offset == 0) {
                    view.clearAdapter()
                }
                view.addToAdapter(wallImages)
                // Colors go to the activity only when the response has some, so an empty list
                // leaves what it already shows.
                if (!colors.isEmpty()) {
                    view.sendToMainActivity(colors)
                }
                view.hideProgress()
            }.doOnError { error ->
                view.onLoadError()
                if (error is UnknownHostException) {
                    context.toastShort(R.string.no_internet)
                }
            }
                // A failed fetch ends only its own request, so later loadPage/reload still run.
                .onErrorResumeNext(Observable.empty())
        }

        requestSequence.execute(compositeSubscription)
    }

    override fun initWithArguments(bundle: Bundle?) {

        imagesRequest.block = "images"
        imagesRequest.language = view.requireContext().getString(R.string.language)
        // With no bundle, sort falls back to 0 and the string filters become null.
        imagesRequest.sort = bundle?.getInt("KEY_SORT") ?: 0
        imagesRequest.category = bundle?.getString("KEY_CATEGORY")
        imagesRequest.selectedColor = bundle?.getString("KEY_SELECTED_COLOR")
        imagesRequest.searchText = bundle?.getString("KEY_SEARCH_TEXT")
    }

    override fun restoreState(arguments: Bundle?, savedState: Bundle?) {
        val tabIndexSortArguments = ContentFragmentPresenterKt.getIntArgument(arguments, "KEY_SORT")
        logIntegerValue(tabIndexSortArguments, "tabIndexSortArguments")
        // A missing sort argument counts as tab 0, the same default initWithArguments uses.
        val tabIndex = tabIndexSortArguments ?: 0

        val categoryArguments = arguments?.getString("KEY_CATEGORY")
        logStringValue(categoryArguments, "categoryArguments")
        // Each tab keeps its own saved state, keyed by sort index and category
        val tabIdentifier = "savedData:tab:%s:category:%s".format(tabIndex, categoryArguments)

        // This key only matches the one saveState wrote when imagesRequest's sort and category at
        // save time equal the argument sort and category here.
        val saveData = Parcels.unwrap(savedState?.getParcelable<Parcelable?>(tabIdentifier)) as SaveData?

        val language = view.requireContext().getString(R.string.language)

        val sort = arguments?.getInt("KEY_SORT") ?: 0
        val category = arguments?.getString("KEY_CATEGORY")
        val selectedColor = arguments?.getString("KEY_SELECTED_COLOR")
        val searchText = arguments?.getString("KEY_SEARCH_TEXT")

        val createdRequestFromArguments = ImagesRequest(sort, category, selectedColor, language, searchText = searchText, block = "images")

        // A saved request takes priority over the arguments, so its offset and filters are kept
        // after restore.
        val determinedRequest = saveData?.request ?: createdRequestFromArguments

        imagesRequest.updateValuesFrom(determinedRequest)

        val determinedSavedImagesList = saveData?.itemsList

        // A fetch runs when nothing was saved, when the saved list is empty, or when the restored
        // category differs from the argument category. For example, a saved category "a" with
        // argument "b" is fetched again rather than showing stale images.
        if (determinedSavedImagesList == null || determinedSavedImagesList.isEmpty() || !(imagesRequest.category == category)) {

            requestItems(imagesRequest)

        } else {

            // Otherwise the saved images are shown without a network call.
            view.addToAdapter(determinedSavedImagesList)
            view.hideProgress()
        }

        savedState?.keySet()?.forEach {
            Log.e(TAG, "restoreState: $it ")
        }
    }

    override fun saveState(bundle: Bundle?) {
        super.saveState(bundle)
        val tabIdentifier = "savedData:tab:%s:category:%s".format(imagesRequest.sort, imagesRequest.category)
        // The adapter's current images are stored together with the request, which lets
        // restoreState skip the first fetch.
        bundle?.putParcelable(tabIdentifier, Parcels.wrap(SaveData(imagesRequest, view.adapter.images)))
    }

    fun requestItems(request: ImagesRequest) = loadRequests.onNext(request)

    /**
     * The offset is written into the shared request, so it carries into later reload calls. Offset
     * 0 makes the response clear the adapter.
     */
    fun loadPage(offset: Int) {
        imagesRequest.offset = offset
        requestItems(imagesRequest)
    }

    /**
     * Runs outside loadRequests, so it neither cancels nor is cancelled by page loads. On success
     * only the item at position is refreshed.
     */
    fun updateImage(wallImage: WallImage, position: Int) {
        queryManager.apiService.updateImage(wallImage).async().doOnCompleted {
            view.adapterNotifyItemChanged(position)
        }.doOnError { error ->
            view.hideDialogs()
            if (error is UnknownHostException) {
                view.showNetworkErrorDialog()
            } else {
                view.toastShort(error.message)
            }
        }.execute(compositeSubscription)
    }

    fun reload() {
        requestItems(imagesRequest)
    }

    /**
     * Only the stored request changes. No fetch happens until reload or loadPage is called.
     */
    fun setFilters(searchText: String?, category: String?, selectedColor: String?) {
        imagesRequest.searchText = searchText
        imagesRequest.category = category
        imagesRequest.selectedColor = selectedColor
    }

    /**
     * The default values give SaveData the no-argument constructor that the parcel reader uses
     * before filling in its fields.
     */
    data class SaveData(
            val request: ImagesRequest = ImagesRequest(),
            val itemsList: MutableList<WallImage> = mutableListOf())


    companion object {

        private val TAG = "ContentPresenter"
    }
}
