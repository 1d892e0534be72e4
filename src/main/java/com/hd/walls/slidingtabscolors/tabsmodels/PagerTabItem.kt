/*
 * Concrete pager page whose createFragment builds a new ContentFragment on every call, using its
 * title, colors, content type and up to three optional string arguments, and keeps a reference to
 * the one it built.
 */
package com.hd.walls.slidingtabscolors.tabsmodels

import androidx.fragment.app.Fragment
import com.hd.walls.slidingtabscolors.content.ContentFragment

/**
 * Only the fields declared here are forwarded to ContentFragment; title, indicatorColor and dividerColor come
 * from PagerItem.
 */
class PagerTabItem(title: CharSequence, indicatorColor: Int, dividerColor: Int, private val contentType: Int, primaryArg: String?, secondaryArg: String? = null, tertiaryArg: String? = null) : PagerItem(title, indicatorColor, dividerColor) {


    var primaryArg: String? = primaryArg
    var secondaryArg: String? = secondaryArg
    var tertiaryArg: String? = tertiaryArg
    /**
     * Null until createFragment has run; after that it refers to the fragment from the most recent
     * call.
     */
    var fragment: Fragment? = null
        private set

    override fun createFragment(): Fragment {
        this.fragment = ContentFragment.newInstance(title, indicatorColor, dividerColor, contentType, primaryArg, secondaryArg, tertiaryArg)
        return fragment as Fragment
    }
}
