package com.hd.walls.utils.transforms

import android.view.View
import androidx.viewpager.widget.ViewPager

/**
 * Moves chosen child views of each page sideways, each at its own rate, while the pager scrolls.
 */
class ParallaxPageTransformer : ViewPager.PageTransformer {

    var transformInfos: MutableList<ParallaxTransformInformation> =
        ArrayList<ParallaxTransformInformation>();

    /**
     * applys the transformation
     */
    override fun transformPage(page: View, position: Float) {
        val pageWidth = page.width
        // Off-screen pages only get alpha reset to 1; their child translations keep whatever was
        // last set.
        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            page.alpha = 1f
        } else if (position <= 1) { // [-1,1]

            // Entries apply in list order, so a later entry for the same resource overwrites an
            // earlier one's translationX.
            for (viewInformation in transformInfos) {
                // Position 0 counts as backward, so a centred page uses backwardFactor.
                applyTransform(page, position, pageWidth, viewInformation, position > 0);
            }

        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            page.alpha = 1f
        }
    }


    /**
     * @param view              the page to be transformed
     * @param position          between -1 and 0 / 0 and 1
     * @param pageWidth         the page width
     * @param transformInfo     information for this transform
     * @param isForwardOverflow is forward or backward
     */
    private fun applyTransform(
        view: View,
        position: Float,
        pageWidth: Int,
        transformInfo: ParallaxTransformInformation,
        isForwardOverflow: Boolean
    ) {


        // Entries with a zero factor or resource -1 are skipped, as are pages lacking that view,
        // so a zero factor never reaches the division.
        if (transformInfo.isValid() && view.findViewById<View?>((transformInfo.resource)) != null) {

            if (isForwardOverflow && !transformInfo.isForwardIgnored()) {

                // Int width divided by a Float factor gives a float result; e.g. width 1080,
                // factor 2, position 0.5 gives translationX -270.
                view.findViewById<View>((transformInfo.resource)).translationX =
                    -position * (pageWidth / transformInfo.forwardFactor);

            } else if (!isForwardOverflow && !transformInfo.isBackwardIgnored()) {

                view.findViewById<View>((transformInfo.resource)).translationX =
                    -position * (pageWidth / transformInfo.backwardFactor);

            }
        }

    }

    /**
     * Adds the information for a view to the transformation.
     *
     * @param viewInfo transform information
     * @return this transformer
     */
    fun addTransformInformation(viewInfo: ParallaxTransformInformation): ParallaxPageTransformer {
        // Returns this so calls can be chained.
        transformInfos.add(viewInfo);
        return this;
    }

    /**
     * container for a single transformation information
     */
    class ParallaxTransformInformation(

        /**
         * the resource id of the view that should get transformed.
         */
        var resource: Int,
        /**
         * the view scrolling factor when scrolling forward.
         */
        var forwardFactor: Float,
        /**
         * the view scrolling factor when scrolling backwards.
         */
        var backwardFactor: Float
    ) {


        // A factor of -101.1986 marks the direction as ignored.
        fun isForwardIgnored(): Boolean {

            // Exact float equality, so only this same literal matches.
            return forwardFactor == -101.1986f
        }

        fun isBackwardIgnored(): Boolean {
            return backwardFactor == -101.1986f
        }

        /**
         * A resource of -1 counts as no view.
         */
        fun isValid(): Boolean {
            return forwardFactor != 0f && backwardFactor != 0f && resource != -1
        }

    }
}
