package com.hd.walls.ui.main

import com.hd.walls.base.mvpr.BaseContextView
import com.hd.walls.base.mvpr.IBaseRouter

/**
 * Main screen contract. The router's names do not match what they open: openDrawer opens the
 * privacy policy, openSearch the feedback e-mail, openSettings the store page.
 */
interface MainActivityContract {

    interface View : BaseContextView {
        fun setupListSelection()
    }

    interface Router : IBaseRouter {
        fun openDrawer()
        fun openSearch()
        fun openSettings()
    }
}
