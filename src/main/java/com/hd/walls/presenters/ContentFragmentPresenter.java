package com.hd.walls.presenters;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.hd.walls.MainActivity;
import com.hd.walls.R;
import com.hd.walls.base.BasePresenter;
import com.hd.walls.models.ImagesRequest;
import com.hd.walls.objects.WallColor;
import com.hd.walls.objects.WallImage;
import com.hd.walls.presenters.viewcallback.ContentFragmentView;
import com.hd.walls.service.responces.ImageResponce;

import java.net.UnknownHostException;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Holds the list filters (sort, category, colour, search text) and drives the view through server
 * calls built from them.
 */
public class ContentFragmentPresenter extends BasePresenter {

	private static final String TAG = ContentFragmentPresenter.class.getSimpleName();

	final ContentFragmentView view;

	private int sortOrder;

	private String category;

	private String selectedColor;

	private String searchText;

	public ContentFragmentPresenter(ContentFragmentView view) {
		super(view.getContext());
		this.view = view;

	}

	@Override
	public void onAttach(Context context) {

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
	public void onDetach(Context context) {

	}

	public Context getContext() {
		return view.getContext();
	}

	@Override
	public void readArguments(Bundle arguments) {
		// A missing key leaves sortOrder at 0 or the string null, and the request is still sent
		// with those values.
		sortOrder = arguments.getInt("KEY_SORT");
		category = arguments.getString(MainActivity.keyBasename);
		selectedColor = arguments.getString("KEY_selectedColor");
		searchText = arguments.getString("KEY_SEARCH_TEXT");
		// Every argument read starts a fresh load.
		reloadImages();
	}

	@Override
	public void restoreState(Bundle savedInstanceState) {
		Log.e(TAG, "restoreState: ");
		// Reads the same keys as readArguments and reloads from the server rather than reusing the
		// items saved under "array".
		sortOrder = savedInstanceState.getInt("KEY_SORT");
		category = savedInstanceState.getString(MainActivity.keyBasename);
		selectedColor = savedInstanceState.getString("KEY_selectedColor");
		searchText = savedInstanceState.getString("KEY_SEARCH_TEXT");
		reloadImages();
	}

	@Override
	public void saveState(Bundle outState) {
		super.saveState(outState);
		Log.e(TAG, "saveState: ");
		// Adapter items are stored under "array", so getItems() must return a Serializable type.
		outState.putSerializable("array", view.getAdapter().getItems());
	}

	// server api calls
	public void loadImages(ImagesRequest imagesRequest) {
		Observable<ImageResponce> imagesRequestObservable = getApiManager().getServerApi().getImages(imagesRequest);
		imagesRequestObservable.b(Schedulers.newThread())
				.a(AndroidSchedulers.mainThread())
				.b(new Subscriber<ImageResponce>() {
					// These keep the last onNext values so the view is updated once, in
					// onCompleted.
					List<WallImage> images;
					List<WallColor> colors;
					ImageResponce response;
					@Override
					public void onStart() {
						super.onStart();
						view.showLoading();
					}
					@Override
					public void onCompleted() {
						// A total of 0 shows the empty state. Any non-null images are still passed
						// on below.
						if (response!=null) {
							if (response.getMeta() != null) {
								if (response.getMeta().getTotal() == 0) {
									view.showNothingFound();
								}
							}
						}

						if (images != null) {
							view.showImages(images);
						}
						// An empty colour list is never pushed, so the previous colours stay on
						// screen.
						if (colors != null && colors.size() > 0) {
							view.showColors(colors);
						}
						view.hideLoading();
					}

					@Override
					public void onError(Throwable e) {
						// After an error onCompleted never runs. A toast is added only when the
						// host cannot be resolved.
						view.onLoadError();
						if (e instanceof UnknownHostException) {
							Toast.makeText(getContext(),
									getContext().getString(R.string.no_internet),
									Toast.LENGTH_SHORT)
									.show();
						}
					}

					@Override
					public void onNext(ImageResponce imageResponce) {
						// A null emission is ignored and the earlier values are kept.
						if (imageResponce != null) {
							images = imageResponce.images;
							colors = imageResponce.getColors();
							response = imageResponce;
						}
					}
				});
	}

	public void reloadImages(){
		ImagesRequest imagesRequest = new ImagesRequest();
		// Type is always "images". Language comes from the R.string.language resource.
		imagesRequest.setType("images");
		imagesRequest.setLanguage(view.getContext().getString(R.string.language));
		imagesRequest.setSort(sortOrder);
		imagesRequest.setCategory(category);
		imagesRequest.setColor(selectedColor);
		imagesRequest.setSearchText(searchText);
		loadImages(imagesRequest);
	}

	public void rateImage(WallImage wallImage){
		Observable<Integer> rateObservable = getApiManager().getServerApi().rateImage(wallImage);
		rateObservable.b(Schedulers.newThread())
				.a(AndroidSchedulers.mainThread())
				.b(new Subscriber<Integer>() {
					int value;
					@Override
					public void onCompleted() {
						view.onRateComplete();
					}

					@Override
					public void onError(Throwable e) {
						view.onRateError();
						// A missing host is reported as no internet. Other errors pass their
						// message, which may be null.
						if (e instanceof UnknownHostException) {
							view.showNoInternet();
						} else {
							view.showError(e.getMessage());
						}

					}

					@Override
					public void onNext(Integer ratingValue) {
						value = ratingValue;
					}
				});
	}
}
