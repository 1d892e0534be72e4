package com.hd.walls.utils.transforms

import android.view.View
import androidx.viewpager.widget.ViewPager

/**
 * Scrolls page content by up to three quarters of its width.
 */
class  SimpleParallaxPageTransformer: ViewPager.PageTransformer {


    override fun transformPage(page: View, position: Float) {

        val pageWidth = page.width

        // Outside [-1,1] scrollX stays at ±0.75 width; e.g. width 1000 at -0.4 gives -300,
        // truncated toward zero.
        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            page.scrollX = (pageWidth * 0.75  * -1.0).toInt()

        } else if (position <= 1) { // [-1,1]


            if(position < 0){

                page.scrollX = (pageWidth * 0.75 * position).toInt()

            } else {

                page.scrollX = (pageWidth * 0.75 * position).toInt()

            }

        } else { // (1,+Infinity]
            // This page is way off-screen to the right.

            page.scrollX = (pageWidth * 0.75).toInt()

        }

    }
}
