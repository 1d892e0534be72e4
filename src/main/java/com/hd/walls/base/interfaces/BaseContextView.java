/*
 * Lets a view expose the Android Context it runs in.
 */
package com.hd.walls.base.interfaces;

import android.content.Context;

public interface BaseContextView {
    Context getContext();
}
