package com.hd.walls.service.backgroundchanger;

import com.hd.walls.objects.WallImage;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * Emits the images one by one and stops at five. An empty list completes at once with no
 * emissions.
 */
class FirstFiveImagesOnSubscribe implements Observable.OnSubscribe<WallImage> {

    final WallpaperBackgroundPresenter presenter;
    final List images;

    FirstFiveImagesOnSubscribe(WallpaperBackgroundPresenter presenter, List list) {
        super();
        this.presenter = presenter;
        images = list;
    }

    @Override
    public void call(Subscriber<? super WallImage> subscriber) {
        for (int i = 0; i < images.size() && i < 5; i++)
            subscriber.onNext((WallImage) images.get(i));

        subscriber.onCompleted();
    }
}
