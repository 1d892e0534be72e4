/*
 * A text view that draws icons as glyphs from an icon font asset. setIcon sets the glyph text and
 * its color and fills the background drawable with a second color.
 */
package com.hd.walls.uiviews

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.hd.walls.ext.color

class SVGTextView : AppCompatTextView {
    /**
     * Only the constructors that take attributes load the icon font.
     */
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setCustomFont(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setCustomFont(context, attrs)
    }

    private fun setCustomFont(context: Context, attrs: AttributeSet?) {
        setCustomFont(context)
    }

    fun setIcon(iconResId: Int, colorResId: Int, bgColorResId: Int) {
        // A zero resource id leaves the current text and color in place, but the background is
        // still recolored.
        if (iconResId != 0) {
            setText(iconResId)
        }

        if (iconResId != 0) {
            setTextColor(color(colorResId))
        }

        (background as GradientDrawable?)?.setColor(color(bgColorResId))
    }

    private fun setCustomFont(context: Context) {
        val tf: Typeface
        try {
            tf = Typeface.createFromAsset(context.assets, "fonts/icomoon3.ttf")
        } catch (e: Exception) {
            // If the asset cannot be loaded, the view keeps its default typeface.
            return
        }

        typeface = tf
    }
}
