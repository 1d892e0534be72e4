/*
 * Gives every AnimationListener callback an empty body, so subclasses override only the callbacks
 * they need.
 */
package com.hd.walls.adapters

import android.view.animation.Animation

open class SimpleAnimationListener : Animation.AnimationListener {
    override fun onAnimationEnd(animation: Animation) {
    }

    override fun onAnimationRepeat(animation: Animation) {

    }

    override fun onAnimationStart(animation: Animation) {
    }
}
