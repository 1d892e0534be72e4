package com.hd.walls.slidingtabscolors.tabsmodels

import androidx.fragment.app.Fragment

abstract class PagerItem {

    var title: CharSequence
    var position: Int
    var count: Int

    constructor(title: CharSequence, position: Int, count: Int) {
        this.title = title
        this.position = position
        this.count = count
    }

    /**
     * Every call may build a new Fragment, so callers should not assume one instance per item.
     */
    abstract fun createFragment(): Fragment

}
