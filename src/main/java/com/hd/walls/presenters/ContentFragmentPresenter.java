/*
 * Drives the image grid of a content fragment by holding its query filters and loading images from
 * the server into the view. The filters are sort order, category, colour and search text. They
 * come from the fragment arguments in initWithArguments or from saved state in restoreState, and
 * either path calls reloadImages. reloadImages builds an ImagesRequest, and loadImages runs it
 * with RxJava on a new thread, delivering the results to the view on the main thread. rateImage
 * sends an updated WallImage and refreshes one adapter row when the call completes.
 */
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
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ContentFragmentPresenter extends BasePresenter {

	private static final String TAG = ContentFragmentPresenter.class.getSimpleName();

	/**
	 * Every UI change goes through this callback, and only from main-thread callbacks.
	 */
	final ContentFragmentView view;

	private int sortOrder;

	private String category;

	private String selectedColor;

	private String searchText;

	public ContentFragmentPresenter(ContentFragmentView view) {
		// The presenter's context comes from the view, so the view must be able to supply one when
		// the presenter is constructed.
		super(view.requireContext());
		this.view = view;

	}

	public void onAttach(Context context) {

	}

	@Override
	public void onStart() {

	}

	@Override
	public void onStop() {

	}

	public void onDestroy() {

	}

	public void onDetach(Context context) {

	}

	@Override
	public void initWithArguments(Bundle arguments) {
		// A missing sort key reads as 0 and a missing string key reads as null; those values go
		// into the request unchanged.
		sortOrder = arguments.getInt("KEY_SORT");
		category = arguments.getString(MainActivity.keyBasename);
		selectedColor = arguments.getString("KEY_selectedColor");
		searchText = arguments.getString("KEY_SEARCH_TEXT");
		reloadImages();
	}

	@Override
	public void restoreState(Bundle arguments, Bundle savedInstanceState) {
		// The fragment also calls this on a first start, with no saved state.
		if (savedInstanceState == null) return;
		Log.e(TAG, "restoreState: ");
		// Reads the same keys as initWithArguments and reloads from the server rather than reusing the
		// items saved under "array".
		sortOrder = savedInstanceState.getInt("KEY_SORT");
		category = savedInstanceState.getString(MainActivity.keyBasename);
		selectedColor = savedInstanceState.getString("KEY_selectedColor");
		searchText = savedInstanceState.getString("KEY_SEARCH_TEXT");
		reloadImages();
	}

	@Override
	public void saveState(Bundle outState) {
		// The base class writes its own state before this presenter adds its keys to the same
		// Bundle.
		super.saveState(outState);
		Log.e(TAG, "saveState: ");
		// Adapter items are stored under "array", copied into an ArrayList, a Serializable type.
		outState.putSerializable("array", new ArrayList<>(view.getAdapter().getImages()));
		outState.putInt("KEY_SORT", sortOrder);
		outState.putString(MainActivity.keyBasename, category);
		outState.putString("KEY_selectedColor", selectedColor);
		outState.putString("KEY_SEARCH_TEXT", searchText);
	}

	// server api calls
	public void loadImages(ImagesRequest imagesRequest) {
		Observable<ImageResponce> imagesRequestObservable = getQueryManager().getApiService().fetchImages(imagesRequest);
		// The fetch runs off the main thread, and observeOn moves every callback back to the main
		// thread so it can touch views.
		imagesRequestObservable.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<ImageResponce>() {
					// These fields keep the last non-null response seen in onNext, and they are
					// only used once the stream completes, so nothing reaches the adapter before
					// onCompleted.
					List<WallImage> images;
					List<WallColor> colors;
					ImageResponce response;
					@Override
					public void onStart() {
						super.onStart();
						view.displayProgress();
					}
					@Override
					public void onCompleted() {
						if (images != null) {
							view.addToAdapter(images);
						}
						// An empty colour list is not forwarded, so MainActivity only hears about
						// colours when there is at least one.
						if (colors != null && colors.size() > 0) {
							view.sendToMainActivity(colors);
						}
						view.hideProgress();
					}

					@Override
					public void onError(Throwable e) {
						view.onLoadError();
						// Only an unknown-host failure shows the no-internet toast; any other
						// error just reaches onLoadError.
						if (e instanceof UnknownHostException) {
							Toast.makeText(getContext(),
									getContext().getString(R.string.no_internet),
									Toast.LENGTH_SHORT)
									.show();
						}
					}

					@Override
					public void onNext(ImageResponce imageResponce) {
						// A null emission is ignored, so any earlier values stay in place.
						if (imageResponce != null) {
							images = imageResponce.getImages();
							colors = imageResponce.getColors();
							response = imageResponce;
						}
					}
				});
	}

	/**
	 * The block is fixed to "images", and the language comes from a string resource, so it follows
	 * the device locale the app resolves.
	 */
	public void reloadImages(){
		ImagesRequest imagesRequest = new ImagesRequest();
		imagesRequest.setBlock("images");
		imagesRequest.setLanguage(getContext().getString(R.string.language));
		imagesRequest.setSort(sortOrder);
		imagesRequest.setCategory(category);
		imagesRequest.setSelectedColor(selectedColor);
		imagesRequest.setSearchText(searchText);
		loadImages(imagesRequest);
	}

	/**
	 * position is final so the anonymous subscriber can capture it; it is the adapter row to
	 * refresh.
	 */
	public void rateImage(WallImage wallImage, final int position){
		Observable<WallImage> rateObservable = getQueryManager().getApiService().updateImage(wallImage);
		rateObservable.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<WallImage>() {
					int value;
					@Override
					public void onCompleted() {
						// The row is refreshed on completion whatever value onNext received.
						view.adapterNotifyItemChanged(position);
					}

					@Override
					public void onError(Throwable e) {
						view.hideDialogs();
						// A network failure gets a dialog, and any other error has its message
						// shown through toastShort.
						if (e instanceof UnknownHostException) {
							view.showNetworkErrorDialog();
						} else {
							view.toastShort(e.getMessage());
						}

					}

					@Override
					public void onNext(WallImage ratedImage) {
						value = ratedImage.getVoted();
					}
				});
	}
}
