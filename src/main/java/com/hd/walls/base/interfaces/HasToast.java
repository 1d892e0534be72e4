/*
 * Contract for a view that can show a short toast text.
 */
package com.hd.walls.base.interfaces;

public interface HasToast {
    void showToast(CharSequence t);
}
