/*
 * Receives the outcome of the start request: onCompleted with the StartResponse on success, or
 * onError with the failure.
 */
package com.hd.walls.presenters.viewcallback;

import com.hd.walls.base.mvpr.BaseContextView;
import com.hd.walls.base.mvpr.HasDialogs;
import com.hd.walls.base.mvpr.HasToast;
import com.module.remote.api.models.StartResponse;

public interface StartActivityView extends BaseContextView, HasDialogs, HasToast {

    void onCompleted(StartResponse event);

    void onError(Throwable e);

}
