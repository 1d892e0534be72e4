/*
 * Keeps the favourites ImageResponce from the request that loadFavorites starts, and on completion
 * passes its image list to the presenter's view.
 */
package com.hd.walls.service.backgroundchanger;

import android.util.Log;

import com.hd.walls.service.responces.ImageResponce;

import rx.Subscriber;

class FavoritesSubscriber extends Subscriber<ImageResponce> {

    public ImageResponce response;
    final WallpaperBackgroundPresenter presenter;

    FavoritesSubscriber(WallpaperBackgroundPresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public void onCompleted() {
        presenter.view.showImages(response.getImages());
        Log.e(WallpaperBackgroundPresenter.TAG, "onCompleted: ");
    }

    @Override
    public void onError(Throwable throwable) {
    }

    @Override
    public void onNext(ImageResponce imageResponce) {
        // Only the latest response is kept, and onCompleted reads it; a completion with no onNext
        // leaves it null.
        response = imageResponce;
    }
}
