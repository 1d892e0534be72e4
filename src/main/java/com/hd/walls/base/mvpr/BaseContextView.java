/*
 * Declares the one call a view offers to hand its Android Context to whoever drives it.
 */
package com.hd.walls.base.mvpr;

import android.content.Context;

public interface BaseContextView {

    Context requireContext();


}
