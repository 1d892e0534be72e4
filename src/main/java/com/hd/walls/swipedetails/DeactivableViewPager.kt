/*
 * Turns off all paging while deactivated: both touch methods then return false without calling
 * ViewPager, so the pager neither intercepts nor consumes touches. While active, ViewPager handles
 * them as usual.
 */
package com.hd.walls.swipedetails

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

class DeactivableViewPager: ViewPager {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    var isActivate = true
        private set

    fun activate() {
        isActivate = true
    }

    fun deactivate() {
        isActivate = false
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        // If ViewPager throws while handling an event, the event is reported as handled instead of
        // crashing.
        return isActivate && try {
            super.onInterceptTouchEvent(event)
        } catch (e: Exception) {
            true
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return isActivate && try {
            super.onTouchEvent(event)
        } catch (e: Exception) {
            true
        }
    }
}
