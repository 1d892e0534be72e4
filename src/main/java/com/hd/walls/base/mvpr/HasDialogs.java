/*
 * Contract for views that can show a progress or network-error dialog and then hide them.
 */
package com.hd.walls.base.mvpr;

public interface HasDialogs {

    void showNonCancelableProgressDialog(CharSequence message);

    void showProgressDialog(int stringRes);

    void showNetworkErrorDialog();
    void hideDialogs();
}
