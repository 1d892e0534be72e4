/*
 * A no-op Rx action that ignores each Boolean it receives.
 */
package com.hd.walls.swipedetails

import rx.functions.Action1

object IgnoreBooleanAction : Action1<Boolean> {
    override fun call(t: Boolean?) {

    }
}
