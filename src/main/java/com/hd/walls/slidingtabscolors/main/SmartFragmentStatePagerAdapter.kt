/*
 * Keeps track of the fragments a FragmentStatePagerAdapter currently has alive, keyed by page
 * position, so callers can reach a live page through getFragment.
 */
package com.hd.walls.slidingtabscolors.main

import android.os.Bundle
import android.os.Parcelable
import android.util.SparseArray
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

abstract class SmartFragmentStatePagerAdapter(fragmentManager: FragmentManager) :
    FragmentStatePagerAdapter(fragmentManager) {
    /**
     * instantiateItem fills this and destroyItem clears it, so getFragment returns null for any
     * page not currently instantiated.
     */
    private val fragments = SparseArray<Fragment>()

    fun getFragment(position: Int): Fragment? {
        return fragments[position]
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        fragments.remove(position)
        super.destroyItem(container, position, item)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position) as Fragment
        fragments.put(position, fragment)
        return fragment
    }

    override fun saveState(): Parcelable? {
        // A null result from the base class passes through unchanged; when a bundle is present,
        // restored pages are built again without their former state.
        val state = super.saveState() as Bundle?
        if (state != null) {
            // Drop the saved fragment states from the stored bundle
            state.putParcelableArray("states", null)

        }
        return state
    }

}
