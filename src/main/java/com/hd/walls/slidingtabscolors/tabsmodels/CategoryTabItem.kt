package com.hd.walls.slidingtabscolors.tabsmodels

import androidx.fragment.app.Fragment
import com.hd.walls.slidingtabscolors.tabcategoties.CategoriesFragment

class CategoryTabItem(
    title: CharSequence,
    position: Int,
    colorIndicator: Int
) : PagerItem(title, position, colorIndicator) {

    /**
     * Builds a new CategoriesFragment on each call; none is cached.
     */
    override fun createFragment(): Fragment = CategoriesFragment()
}
