/*
 * Takes the result of a single-image download and, when the stream completes, passes the
 * downloaded file to the presenter's applyWallpaper; errors are only logged.
 */
package com.hd.walls.service.backgroundchanger;

import android.util.Log;

import com.hd.walls.models.FileSize;

import java.io.File;

import rx.Subscriber;

class WallpaperDownloadSubscriber extends Subscriber<FileSize> {

    public FileSize fileSize;
    final WallpaperBackgroundPresenter presenter;

    WallpaperDownloadSubscriber(WallpaperBackgroundPresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public void onCompleted() {
        // Uses the last FileSize that onNext stored. Applying happens on completion and not per
        // item, so only the final value is used.
        File file = fileSize.getFile();
        presenter.applyWallpaper(file);
        Log.e(WallpaperBackgroundPresenter.TAG, "onCompleted: ");
    }

    @Override
    public void onError(Throwable throwable) {
        Log.e(WallpaperBackgroundPresenter.TAG, "onError: " + throwable.getMessage());
        throwable.printStackTrace();
    }

    @Override
    public void onNext(FileSize fileSize) {
        this.fileSize = fileSize;
    }
}
