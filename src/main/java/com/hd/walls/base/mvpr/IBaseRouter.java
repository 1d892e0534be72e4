/*
 * Router contract that, as shown, adds nothing to the short-toast method it inherits.
 */
package com.hd.walls.base.mvpr;

public interface IBaseRouter extends HasToast {

}
