/*
 * A PagerItem that passes its title and colors up and returns a new CategoriesFragment on each
 * createFragment call.
 */
package com.hd.walls.slidingtabscolors.tabsmodels

import androidx.fragment.app.Fragment
import com.hd.walls.slidingtabscolors.tabcategoties.CategoriesFragment

class CategoryTabItem(
    title: CharSequence,
    indicatorColor: Int,
    dividerColor: Int
) : PagerItem(title, indicatorColor, dividerColor) {

    override fun createFragment(): Fragment = CategoriesFragment()
}
