/*
 * Emits up to the first five images of the given list to a subscriber and then completes;
 * processImages uses it as the source of its download chain.
 */
package com.hd.walls.service.backgroundchanger;

import com.hd.walls.objects.WallImage;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

class FirstFiveImagesOnSubscribe implements Observable.OnSubscribe<WallImage> {

    final WallpaperBackgroundPresenter presenter;
    final List<WallImage> images;

    FirstFiveImagesOnSubscribe(WallpaperBackgroundPresenter presenter, List<WallImage> images) {
        super();
        this.presenter = presenter;
        this.images = images;
    }

    @Override
    public void call(Subscriber<? super WallImage> subscriber) {
        // Stops at whichever is smaller, the list size or five: a list of 3 emits 3, a list of 12
        // emits 5, and an empty list emits nothing and only completes.
        for (int i = 0; i < images.size() && i < 5; i++)
            subscriber.onNext(images.get(i));

        subscriber.onCompleted();
    }
}
