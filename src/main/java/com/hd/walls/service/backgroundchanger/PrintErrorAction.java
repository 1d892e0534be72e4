/*
 * An Action1 over Throwable, passed into the processImages chain, that prints the stack trace of
 * each throwable it receives.
 */
package com.hd.walls.service.backgroundchanger;

import rx.functions.Action1;

class PrintErrorAction implements Action1<Throwable> {

    final WallpaperBackgroundPresenter presenter;

    PrintErrorAction(WallpaperBackgroundPresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public void call(Throwable throwable) {
        throwable.printStackTrace();
    }
}
