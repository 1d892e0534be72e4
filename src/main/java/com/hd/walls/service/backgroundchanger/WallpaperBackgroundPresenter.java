/*
 * Drives the wallpaper background service by loading the favourites list, downloading images
 * through the shared QueryManager API and setting a downloaded file as the system wallpaper.
 * Results return through helper classes: FavoritesSubscriber sends the list to view.showImages,
 * and WallpaperDownloadSubscriber calls applyWallpaper, which reports to view.onWallpaperApplied.
 * The view supplies the context, the target file and these callbacks.
 */
package com.hd.walls.service.backgroundchanger;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.hd.walls.base.BasePresenter;
import com.hd.walls.models.FileSize;
import com.hd.walls.models.ImagesRequest;
import com.hd.walls.objects.WallImage;
import com.hd.walls.service.QueryManager;
import com.hd.walls.service.responces.ImageResponce;
import com.hd.walls.utils.DLog;

import java.io.File;
import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

public class WallpaperBackgroundPresenter extends BasePresenter {

    static final String TAG = WallpaperBackgroundPresenter.class.getSimpleName();

    final WallpaperBackgroundServiceView view;
    WallpaperManager wallpaperManager;

    public WallpaperBackgroundPresenter(WallpaperBackgroundServiceView view) {
        super(view.getContext());
        this.view = view;
        this.wallpaperManager = WallpaperManager.getInstance(view.getContext());
    }

    @Override
    public void readArguments(Bundle bundle) {

    }

    @Override
    public void restoreState(Bundle bundle) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onAttach(Context context) {

    }

    @Override
    public void onDetach(Context context) {

    }

    //load all favorite
    public void loadFavorites() {
        //create request
        ImagesRequest imagesRequest = new ImagesRequest();
        // Favourites listing request: the first page (offset 0), sort 1, with no search text and
        // no colour filter.
        imagesRequest.setType("images");
        imagesRequest.setOffset(0);
        imagesRequest.setSort(1);
        imagesRequest.setBasename("favorites");
        imagesRequest.setSearchText(null);
        imagesRequest.setColor(null);

        //load images
        Observable<ImageResponce> observable = QueryManager.getInstance(view.getContext()).getApi().getImages(imagesRequest);
        FavoritesSubscriber subscriber = new FavoritesSubscriber(this);
        observable.b(Schedulers.newThread()).b(subscriber);
    }

    public void downloadImage(WallImage wallImage) {
        // The same API call that DownloadImageFunc makes, for one image;
        // WallpaperDownloadSubscriber applies the resulting file once the stream completes.
        Observable<FileSize> observable = QueryManager.getInstance(view.getContext()).getApi().downloadImage(view.getImageFile(), wallImage);
        WallpaperDownloadSubscriber subscriber = new WallpaperDownloadSubscriber(this);
        observable.b(Schedulers.newThread()).b(subscriber);
    }

    public void applyWallpaper(File imageFile) {
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
            // BitmapFactory returns null for a file it cannot decode, and then the wallpaper stays
            // unchanged; the log line and onWallpaperApplied still run.
            if (wallpaperManager != null && bitmap != null) {
                wallpaperManager.setBitmap(bitmap);
            }
            DLog.log(TAG, "setted  new wallpaper");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Placed outside the try, so the view hears back whether the wallpaper was set, was
        // skipped or threw.
        view.onWallpaperApplied();
    }

    public void processImages(final List<WallImage> images) {
        // Built from FirstFiveImagesOnSubscribe and DownloadImageFunc, with PrintErrorAction as
        // the only handler; unlike downloadImage, nothing here calls applyWallpaper.
        Observable<FileSize> imagesObservable = Observable.a(new FirstFiveImagesOnSubscribe(this, images))
                .a(new DownloadImageFunc(this));

        imagesObservable.b(Schedulers.newThread()).a(new PrintErrorAction(this)).c();
    }


}
