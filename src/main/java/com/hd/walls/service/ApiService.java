/*
 * Backend operations exposed as RxJava Observables: fetching images and wall colors from request
 * objects, loading start data, updating one WallImage, and uploading a file for an image, which
 * yields a FileSize.
 */
package com.hd.walls.service;

import com.hd.walls.models.FileSize;
import com.hd.walls.models.ImagesRequest;
import com.hd.walls.models.WallColorsRequest;
import com.hd.walls.objects.WallImage;
import com.hd.walls.service.responces.ImageResponce;
import com.hd.walls.service.responces.WallColorResponce;
import com.module.remote.api.models.StartResponse;

import java.io.File;

import rx.Observable;

public interface ApiService {

    Observable<ImageResponce> fetchImages(ImagesRequest imagesRequest);

    Observable<WallImage> updateImage(WallImage image);

    Observable<WallColorResponce> fetchWallColors(WallColorsRequest request);

    Observable<StartResponse> fetchStart();

    Observable<FileSize> uploadImage(File file, WallImage wallImage);
}
