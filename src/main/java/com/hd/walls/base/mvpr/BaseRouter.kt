/*
 * Forwards the router's short toasts to the activity it was built with.
 */
package com.hd.walls.base.mvpr

import com.hd.walls.base.BaseActivity

/**
 * Base Router
 */
abstract class BaseRouter(val activity: BaseActivity<*>) : IBaseRouter {

    override fun toastShort(text: CharSequence) {
        activity.toastShort(text)
    }
}
