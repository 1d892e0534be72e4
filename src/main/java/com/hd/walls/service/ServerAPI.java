/*
 * Declares the server calls as RxJava Observables for wall colours, image upload with its FileSize
 * reply, image lists and image rating, each taking a request model or WallImage.
 */
package com.hd.walls.service;

import com.hd.walls.models.FileSize;
import com.hd.walls.models.ImagesRequest;
import com.hd.walls.models.WallColorsRequest;
import com.hd.walls.objects.WallImage;
import com.hd.walls.service.responces.ImageResponce;
import com.hd.walls.service.responces.WallColorResponce;

import java.io.File;

import rx.Observable;

public interface ServerAPI {

	Observable<WallColorResponce> getWallColors(WallColorsRequest request);

	Observable<FileSize> uploadImage(File file, WallImage wallImage);

	Observable<ImageResponce> getImages(ImagesRequest imagesRequest);

	Observable<Integer> rateImage(WallImage wallImage);
}
