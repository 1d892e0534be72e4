/*
 * Supplies one DetailImageSwipeFragment per WallImage to a ViewPager, created on demand from the
 * page's position. Images are only appended, through addImages, which notifies the pager so its
 * count grows; getImage maps a page back to its image.
 */
package com.hd.walls.swipedetails

import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.hd.walls.objects.WallImage

class DetailImagePagerAdapter(fragmentManager: FragmentManager): FragmentPagerAdapter(fragmentManager) {

    private val images = mutableListOf<WallImage>()

    fun addImages(items: List<WallImage>) {
        images.addAll(items)
        notifyDataSetChanged()
    }

    fun getImage(position: Int): WallImage {
        return images[position]
    }

    override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
        super.destroyItem(container, position, any)
        // After the superclass detaches the page, the fragment is also removed through its own
        // manager, so it is not kept for reuse; failures are only printed.
        if (position <= count) {
            try {
                val fm = (any as Fragment).fragmentManager
                val trans = fm!!.beginTransaction()
                trans.remove(any)
                trans.commit()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun getCount(): Int {
        return images.size
    }

    override fun getItem(position: Int): Fragment {
        val image = getImage(position)
        return DetailImageSwipeFragment.newInstance(image)
    }

    override fun getPageTitle(position: Int): CharSequence? {
        val image = images[position]
        return image.views
    }
}
