/*
 * Drives a wallpaper card. saveImage and setAsWallpaper both subscribe to the API service's
 * uploadImage stream for the HD folder, which emits FileSize items shown as a percentage in a
 * ProgressDialog. On completion saveImage toasts the saved location, while setAsWallpaper offers
 * the last downloaded file to a "set as" chooser and falls back to a crop activity. likeImage
 * sends updateImage and shows the voted value it returns. Work runs on a new thread and callbacks
 * arrive on the main thread.
 */
package com.hd.walls.presenters;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.hd.walls.R;
import com.hd.walls.base.BasePresenter;
import com.hd.walls.base.mvpr.IBaseRouter;
import com.hd.walls.models.FileSize;
import com.hd.walls.objects.WallImage;
import com.hd.walls.presenters.viewcallback.CardFragmentView;
import com.hd.walls.utils.AppConfig;

import java.io.File;
import java.io.IOException;
import java.net.UnknownHostException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter for card fragment
 */
@Deprecated
public class CardFragmentPresenter extends BasePresenter<IBaseRouter> {
    public final CardFragmentView view;
    /**
     * Created in onStart of the saveImage and setAsWallpaper subscribers and dismissed by that
     * subscriber's onCompleted or onError; it holds only the most recently created dialog.
     */
    public ProgressDialog progressDialog;

    public CardFragmentPresenter(CardFragmentView view) {
        // The view must already supply a context, since requireContext is called during
        // construction.
        super(view.requireContext());

        this.view = view;
    }

    @Override
    public void onActivityCreated() {

    }

    public void saveImage(WallImage wallImage) {
        Observable<FileSize> fileSizeObservable = getQueryManager().getApiService().uploadImage(
                AppConfig.getHDFolder(getContext()), wallImage);

        // Callback order: onStart when subscribe is called, then onNext for each progress item,
        // then exactly one of onCompleted or onError.
        Subscriber<FileSize> subscriber = new Subscriber<FileSize>() {

            @Override
            public void onCompleted() {
                progressDialog.dismiss();
                view.toastShort(view.requireContext().getString(R.string.was_saved,
                        view.requireContext().getString(R.string.folder_name)));
            }

            @Override
            public void onStart() {
                super.onStart();
                progressDialog = new ProgressDialog(view.requireContext());
                progressDialog.setMessage(view.requireContext().getString(R.string.loading));
                progressDialog.show();
            }

            @Override
            public void onError(Throwable e) {
                // hideDialogs runs first. An UnknownHostException, raised when the host name
                // cannot be resolved, brings up the network error dialog; any other error is shown
                // as a toast of its message.
                e.printStackTrace();
                progressDialog.dismiss();
                view.hideDialogs();

                if (e instanceof UnknownHostException) {
                    view.showNetworkErrorDialog();
                } else {
                    view.toastShort(e.getMessage());
                }
            }

            @Override
            public void onNext(FileSize fileSize) {
                int fSize = fileSize.getFileSize();
                int fullFSize = fileSize.getFullFileSize();
                // The double cast avoids integer division, which would show 0 until the end, and
                // the result is truncated: 512 of 2048 gives 25, and 999 of 1000 gives 99.
                progressDialog.setMessage(view.requireContext().getString(R.string.downloading) +
                        (int) (fSize / (double) fullFSize * 100) + "% / 100%");
            }
        };

        // onBackpressureBuffer queues progress items without bound, so a burst faster than the
        // main thread drains them cannot overflow observeOn's buffer with
        // MissingBackpressureException.
        fileSizeObservable
                .onBackpressureBuffer()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public void setAsWallpaper(final WallImage wallImage) {
        Observable<FileSize> fileSizeObservable = getQueryManager().getApiService().uploadImage(
                AppConfig.getHDFolder(getContext()), wallImage);

        // Keeps the last FileSize so onCompleted can offer the downloaded file; destinationUri and
        // tempOutPath serve only the crop fallback.
        Subscriber<FileSize> subscriber = new Subscriber<FileSize>() {
            public Uri destinationUri;
            // Crop output file in the cache folder, used only by the crop fallback.
            public String tempOutPath = new File(AppConfig.getCacheFolder(getContext()),
                    wallImage.getId() + "_cropped.jpg").getPath();
            public FileSize fileSize;

            public final Uri createFileUri(String path) throws IOException {
                File tempFile = new File(path);
                // createNewFile makes an empty file only if none exists. An IOException, for
                // example from a missing parent folder, propagates to launchWallpaperChooser,
                // which prints it and starts nothing.
                tempFile.createNewFile();
                return Uri.fromFile(tempFile);
            }

            public final void launchWallpaperChooserForFile(FileSize file) {
                Uri contentSourceUri = Uri.fromFile(file.getFile());
                launchWallpaperChooser(contentSourceUri);
            }

            public final void launchWallpaperChooser(Uri sourceUri) {
                File srcFile = fileSize.getFile();
                Context context = view.requireContext();

                try {
                    File cacheFolder = AppConfig.getCacheFolder(getContext());
                    destinationUri = createFileUri(tempOutPath);

                    // The crop intent is built first because it is the fallback both when the
                    // chooser cannot start and below ICE_CREAM_SANDWICH_MR1.
                    Intent intent = new Intent("com.android.camera.action.CROP");
                    //sourceUri указывает на исходный файл изображения
                    intent.setDataAndType(sourceUri, "image/*");
                    intent.putExtra("crop", "true");
                    WindowManager wm = (WindowManager) view.requireContext().getSystemService(Context.WINDOW_SERVICE);
                    Display display = wm.getDefaultDisplay();
                    int width = display.getWidth();
                    int height = display.getHeight();
                    // All four size extras take the display height, so the crop asks for a square,
                    // for example 1920 by 1920 on a 1080 by 1920 display.
                    intent.putExtra("aspectX", height);
                    intent.putExtra("aspectY", height);
                    intent.putExtra("outputX", height);
                    intent.putExtra("outputY", height);
                    intent.putExtra("return-data", true);
                    //destinationUri -- Uri для файла обрезанного изображения
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, destinationUri);
                    try {
                        // On API 15 and up the file is offered through ACTION_ATTACH_DATA in a
                        // chooser. getUriForFile throws IllegalArgumentException when srcFile lies
                        // outside the paths configured for that authority, and that exception is
                        // not caught here.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                            // A content URI from the app's FileProvider; a file:// URI throws
                            // FileUriExposedException from API 24.
                            Uri myWallpaperUri = FileProvider.getUriForFile(context,
                                    context.getPackageName() + ".provider", srcFile);
                            Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                            attachIntent.setDataAndType(myWallpaperUri, "image/*");
                            // The read grant lets the receiving app open the content URI.
                            attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            attachIntent.putExtra("mimeType", "image/*");
                            Intent chooser = Intent.createChooser(attachIntent,
                                    context.getString(R.string.set_as));
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                view.startActivity(chooser);
                            } catch (ActivityNotFoundException ex) {
                                // Started for a result with request code 0; an
                                // ActivityNotFoundException here reaches the outer catch and shows
                                // error_activity_not_found.
                                view.startActivityForResult(intent, 0);
                            }

                            // Files are deleted before the folder, because File.delete fails on a
                            // non-empty directory.
                            String[] array = cacheFolder.list();
                            for (String tmp : array) {
                                File f = new File(cacheFolder, tmp);
                                f.delete();
                            }

                            cacheFolder.delete();

                        } else {
                            view.startActivityForResult(intent, 0);
                        }
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(context, context.getString(R.string.error_activity_not_found), Toast.LENGTH_LONG).show();
                    }
                } catch (IOException e) {
                    // When the crop output file cannot be created, the attempt ends with only a
                    // printed trace; the dialog was already dismissed in onCompleted.
                    e.printStackTrace();
                }
            }


            @Override
            public void onCompleted() {
                // With no item received, fileSize is still null and nothing is offered.
                progressDialog.dismiss();
                if (fileSize != null) {
                    launchWallpaperChooserForFile(fileSize);
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                progressDialog = new ProgressDialog(view.requireContext());
                progressDialog.setMessage(view.requireContext().getString(R.string.loading));
                progressDialog.show();
            }

            @Override
            public void onError(Throwable e) {
                progressDialog.dismiss();
                e.printStackTrace();
                view.hideDialogs();

                if (e instanceof UnknownHostException) {
                    view.showNetworkErrorDialog();
                } else {
                    view.toastShort(e.getMessage());
                }
            }

            @Override
            public void onNext(FileSize fileSize) {
                // Each item replaces the stored FileSize, so onCompleted uses the final one.
                this.fileSize = fileSize;
                int fSize = fileSize.getFileSize();
                int fullFSize = fileSize.getFullFileSize();
                progressDialog.setMessage(view.requireContext().getString(R.string.downloading) +
                        (int) (fSize / (double) fullFSize * 100) + "% / 100%");
            }
        };

        fileSizeObservable
                .onBackpressureBuffer()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public void likeImage(WallImage wallImage) {
        Observable<WallImage> likeObservable = getQueryManager().getApiService().updateImage(wallImage);
        Subscriber<WallImage> subscriber = new Subscriber<WallImage>() {

            // Holds the voted value from the last updateImage result and stays 0 if the stream
            // completes without an item.
            public int voted;
            @Override
            public void onCompleted() {
                view.displaySetLike(voted);
            }

            @Override
            public void onError(Throwable e) {
                view.hideDialogs();

                if (e instanceof UnknownHostException) {
                    view.showNetworkErrorDialog();
                } else {
                    view.toastShort(e.getMessage());
                }
            }

            @Override
            public void onNext(WallImage wallImage) {
                this.voted = wallImage.getVoted();
            }
        };

        likeObservable
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
