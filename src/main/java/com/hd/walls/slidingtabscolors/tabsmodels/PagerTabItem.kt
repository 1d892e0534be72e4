package com.hd.walls.slidingtabscolors.tabsmodels

import androidx.fragment.app.Fragment
import com.hd.walls.slidingtabscolors.content.ContentFragment

/**
 * Only the fields declared here are forwarded to ContentFragment; title, position and count come
 * from PagerItem.
 */
class PagerTabItem(title: CharSequence, position: Int, count: Int, private val contentType: Int, primaryArg: String?, secondaryArg: String? = null, tertiaryArg: String? = null) : PagerItem(title, position, count) {


    var primaryArg: String? = primaryArg
    var secondaryArg: String? = secondaryArg
    var tertiaryArg: String? = tertiaryArg
    /**
     * Holds only the fragment from the latest createFragment call, and stays null until the first
     * call.
     */
    var fragment: Fragment? = null
        private set

    override fun createFragment(): Fragment {
        this.fragment = ContentFragment.newInstance(title, position, count, contentType, primaryArg, secondaryArg, tertiaryArg)
        return fragment as Fragment
    }
}
