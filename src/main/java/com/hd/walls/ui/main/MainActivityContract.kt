/*
 * Declares the two interfaces the main screen is split into: a view that extends BaseContextView
 * and a router that extends IBaseRouter.
 */
package com.hd.walls.ui.main

import com.hd.walls.base.mvpr.BaseContextView
import com.hd.walls.base.mvpr.IBaseRouter

/**
 * Main screen contract.
 */
interface MainActivityContract {

    interface View : BaseContextView {
        fun setupListSelection()
    }

    interface Router : IBaseRouter {
        fun openPrivacyPolicy()
        fun sendFeedback()
        fun openStorePage()
    }
}
