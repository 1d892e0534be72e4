/*
 * Loads the wall colors for a dialog and passes them to the view. loadColors shows a progress
 * dialog that cannot be cancelled when the request is subscribed to. Each response adds its
 * colors, refreshes the list and then hides the dialog. On failure it hides dialogs and shows a
 * network error for UnknownHostException, otherwise a toast.
 */
package com.hd.walls.presenters

import com.hd.walls.base.BasePresenter
import com.hd.walls.base.async
import com.hd.walls.base.execute
import com.hd.walls.base.mvpr.IBaseRouter
import com.hd.walls.models.WallColorsRequest
import com.hd.walls.presenters.viewcallback.ColorsDialogView
import java.net.UnknownHostException

class ColorsDialogPresenter(private val view: ColorsDialogView) : BasePresenter<IBaseRouter>(view.requireContext()) {

    /**
     * Must be assigned before requestColorsForSelection runs, because reading an unassigned
     * lateinit property throws UninitializedPropertyAccessException.
     */
    lateinit var category: String

    fun loadColors(request: WallColorsRequest) {
        val observable = queryManager.apiService.fetchWallColors(request).async()
            .doOnSubscribe({
                view.showNonCancelableProgressDialog("")
            })
            .doOnError({
                view.hideDialogs()
                if (it is UnknownHostException) view.showNetworkErrorDialog()
                else view.toastShort(it.message)
            })
            .doOnNext {
                view.addWallColors(it.colors)
                view.notifyDataSetChanged()
                view.hideDialogs()
            }

        observable.execute(compositeSubscription)
    }

    fun requestColorsForSelection(selectedColor: String) {
        // The block is always "images". Only the color changes between calls, and the category is
        // the one stored on this presenter.
        loadColors(WallColorsRequest("images", category, selectedColor))
    }
}
