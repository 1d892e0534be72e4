/*
 * Abstract description of one pager page: its tab title and its indicator and divider colors, with
 * each subclass building the Fragment shown for that page.
 */
package com.hd.walls.slidingtabscolors.tabsmodels

import androidx.fragment.app.Fragment

abstract class PagerItem {

    var title: CharSequence
    var indicatorColor: Int
    var dividerColor: Int

    constructor(title: CharSequence, indicatorColor: Int, dividerColor: Int) {
        this.title = title
        this.indicatorColor = indicatorColor
        this.dividerColor = dividerColor
    }

    abstract fun createFragment(): Fragment

}
