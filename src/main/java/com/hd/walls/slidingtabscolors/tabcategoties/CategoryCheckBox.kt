/*
 * An image view that implements Checkable by keeping a flag and adding the checked state to its
 * drawable state, so a state-list image switches between its checked and unchecked looks. Both
 * setChecked and toggle rebuild that state.
 */
package com.hd.walls.slidingtabscolors.tabcategoties

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Checkable
import androidx.appcompat.widget.AppCompatImageView

class CategoryCheckBox : AppCompatImageView, Checkable {
    var mChecked = false

    constructor(context: Context): super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?,  defStyle: Int) :super(context, attrs, defStyle)

    override fun isChecked(): Boolean {
        return mChecked
    }

    /**
     * Assigning isChecked calls setChecked, so the drawable refreshes as well.
     */
    override fun toggle() {
        isChecked = !mChecked
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        val drawableState: IntArray
        if (isChecked) {
            // Reserves one extra slot so the checked state can be merged into the returned array.
            drawableState = super.onCreateDrawableState(extraSpace + 1)
            View.mergeDrawableStates(drawableState, CHECKED_STATE_SET)
        } else {
            drawableState = super.onCreateDrawableState(extraSpace)
        }
        return drawableState
    }

    override fun setChecked(checked: Boolean) {
        mChecked = checked
        // The state-list src shows the new flag only after the drawable state is rebuilt.
        refreshDrawableState()
    }

    companion object {
        private val CHECKED_STATE_SET = intArrayOf(android.R.attr.state_checked)
    }
}
