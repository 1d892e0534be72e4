/*
 * Contract for any component that can show a short toast with a given message.
 */
package com.hd.walls.base.mvpr;

public interface HasToast {

    void toastShort(CharSequence message);

}
