/*
 * Turns each WallImage into the Observable that the shared QueryManager API returns for
 * downloading it into the view's image file, for use in the presenter's processImages chain.
 */
package com.hd.walls.service.backgroundchanger;

import com.hd.walls.models.FileSize;
import com.hd.walls.objects.WallImage;
import com.hd.walls.service.QueryManager;

import rx.Observable;
import rx.functions.Func1;

class DownloadImageFunc implements Func1<WallImage, Observable<FileSize>> {

    final WallpaperBackgroundPresenter presenter;

    DownloadImageFunc(WallpaperBackgroundPresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public Observable<FileSize> call(WallImage wallImage) {
        return QueryManager.getInstance(presenter.view.getContext()).getApi().downloadImage(presenter.view.getImageFile(), wallImage);
    }
}
