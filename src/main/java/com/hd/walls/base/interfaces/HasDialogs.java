/*
 * Contract for views that show messages, by string resource or as text, and show or hide a
 * progress indicator.
 */
package com.hd.walls.base.interfaces;

import androidx.annotation.StringRes;

public interface HasDialogs {
    void showMessageRes(@StringRes int messageId);

    void showMessage(CharSequence message);

    void dismissProgress();

    void showProgress();
}
