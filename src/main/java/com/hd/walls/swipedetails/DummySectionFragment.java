/*
 * Shows one wallpaper on a pager page. newInstance() puts a WallImage in the arguments bundle, and
 * onCreate() reads it back. onCreateView() then loads the image's preview into a thumbnail view
 * and its main image into a zoomable view driven by PhotoViewAttacher. The progress bar and
 * thumbnail stay up until the main load completes or fails, and then the zoomable view takes their
 * place. Single taps broadcast ACTION_SHOW_HIDE_BTNS and double taps toggle the zoom. The share
 * menu action reloads the preview, writes it as a PNG to a cache folder and sends it through an
 * ACTION_SEND intent with a FileProvider URI.
 */
package com.hd.walls.swipedetails;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.app.ProgressDialog;

import com.hd.walls.R;
import com.hd.walls.objects.WallImage;
import com.hd.walls.utils.DLog;
import com.hd.walls.utils.FabricAnswers;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import java.io.File;
import java.io.FileOutputStream;

import uk.co.senab.photoview.PhotoViewAttacher;

public class DummySectionFragment extends Fragment {

	ImageView photoImageView;
	ImageView thumbImageView;
	ProgressBar progressBar;
    View rootView;
    PhotoViewAttacher photoViewAttacher;
    
    
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Memory and disk caching are both off, so every displayImage or loadImage call here fetches
     * the image again. RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4, which halves
     * bitmap memory.
     */
    private DisplayImageOptions displayOptions =    new DisplayImageOptions.Builder()
													.cacheInMemory(false)
													.cacheOnDisk(false)
													.bitmapConfig(Bitmap.Config.RGB_565)
													.imageScaleType(ImageScaleType.EXACTLY)
													.build();


    private WallImage wallImage;
    /**
     * The framework restores a fragment's arguments when it recreates the fragment, so the
     * WallImage survives that. putSerializable requires WallImage to be Serializable.
     */
    public static DummySectionFragment newInstance(WallImage wallImage){
        DummySectionFragment fragment = new DummySectionFragment();
        Bundle args = new Bundle();
        args.putSerializable("WallImage", wallImage);
        fragment.setArguments(args);
        return fragment;
    }

    WindowManager windowManager;
    Display display;
    /**
     * Both values are recomputed on every portrait double tap; the fields only carry them between
     * steps of onDoubleTap.
     */
    float fitScale;
    float currentImageHeight;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        Bundle args = getArguments();
        // Without this key wallImage stays null, so onCreateView starts no image loads and the
        // share action does nothing.
        if (args.containsKey("WallImage")){
            wallImage = (WallImage) args.getSerializable("WallImage");
        }

    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// Views are built when there is no saved state or this instance has none yet. Otherwise the
		// rootView field is returned as it stands.
		if (savedInstanceState == null || rootView == null) {
			rootView = inflater.inflate(R.layout.activity_details, container, false);
			
			progressBar = rootView.findViewById(R.id.progressBar1);
	        progressBar.setVisibility(View.VISIBLE);
        
	        photoImageView = rootView.findViewById(R.id.imageView1);
	        // The attacher is created before any drawable is set; the update() calls below make it
	        // recompute its matrix once the content changes.
	        photoViewAttacher = new PhotoViewAttacher(photoImageView);
	        photoViewAttacher.setMaximumScale(5.0f);



            windowManager = (WindowManager) getActivity().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            // The display is stored in a field so that onDoubleTap can read the screen width when
            // a tap arrives; here width and height are only logged.
            display = windowManager.getDefaultDisplay();
            int width = display.getWidth();
            int height = display.getHeight();
            DLog.log("screen", "h:w = " + height + ":" + width);


            photoViewAttacher.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
	        	
	        	@Override
	        	public boolean onSingleTapConfirmed(MotionEvent e) {

                    DLog.log("onSingleTapConfirmed", "onSingleTapConfirmed sendBroadcast");

                    Intent intent = new Intent();
                    intent.setAction("ACTION_SHOW_HIDE_BTNS");
                    getActivity().sendBroadcast(intent);

	        		return false;
	        	}
	        	
				@Override
				public boolean onDoubleTapEvent(MotionEvent e) {

					return false;
				}
				
				@Override
				public boolean onDoubleTap(MotionEvent e) {

                    // In portrait, toggle between the default scale and the scale that fits the image height to the view
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
                        int width = display.getWidth();
                        int height = display.getHeight();

                        Log.e("loadedImage", "downloaded Height = " + photoViewAttacher.getImageView().getDrawable().getIntrinsicHeight());

                        // fitScale is the factor that makes the image as wide as the screen. For
                        // example, a screen width of 1080 and an image of 2160×3840 give fitScale
                        // 0.5 and currentImageHeight 1920.
                        fitScale = (float) width / (float) photoViewAttacher.getImageView().getDrawable().getIntrinsicWidth();
                        currentImageHeight = photoViewAttacher.getImageView().getDrawable().getIntrinsicHeight() * fitScale;

                        Log.e("loadedImage", "current image_heigth = " + currentImageHeight);

                        // The view height divided by currentImageHeight is the zoom that makes the
                        // width-fitted image fill the view vertically. With a view height of 1920
                        // and currentImageHeight 960, that zoom is 2.0: the first double tap zooms
                        // to 2.0, and the next finds the scale exactly equal and returns to 1.
                        if (photoViewAttacher.getScale() == photoImageView.getHeight() / currentImageHeight) {
                            photoViewAttacher.setScale(1, e.getX(), e.getY(), true);
                        } else {
                            photoViewAttacher.setScale(photoImageView.getHeight() / currentImageHeight, e.getX(), e.getY(), true);
                        }
                    } else {
                        // In landscape, double tap toggles between 1 and 5, the same value given
                        // to setMaximumScale() above.
                        if (photoViewAttacher.getScale() == 5) {
                            photoViewAttacher.setScale(1, e.getX(), e.getY(), true);
                        } else {
                            photoViewAttacher.setScale(5, e.getX(), e.getY(), true);
                        }
                    }
					return false;
				}
			});
	        // The main view stays hidden until onLoadingComplete or onLoadingFailed shows it, and
	        // the thumbnail fills the space meanwhile.
	        photoImageView.setVisibility(View.INVISIBLE);
	        
	        thumbImageView = rootView.findViewById(R.id.imageView2);
	        if (wallImage != null){
	        	
	        	// Every callback for the preview is empty, so the thumbnail just stays visible
	        	// until the main image's result hides it.
	        	imageLoader.displayImage(wallImage.getPreview(), thumbImageView, displayOptions , new ImageLoadingListener() {

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}
					
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

					}
					
					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

						
					}
					
					@Override
					public void onLoadingStarted(String imageUri, View view) {

						
					}
					
				}, new ImageLoadingProgressListener() {
					
					@Override
					public void onProgressUpdate(String imageUri, View view, int current, int total) {

					}
				});
	        }
	        
	        if (wallImage != null){
		        
		        imageLoader.displayImage(wallImage.getMain(), photoImageView, displayOptions , new ImageLoadingListener() {

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}
					
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					 // An exception from these view updates is printed instead of escaping the
					 // loader callback.
					 try {
						thumbImageView.setVisibility(View.GONE);
						progressBar.setVisibility(View.GONE);
		    			photoImageView.setVisibility(View.VISIBLE);
		    			// update() makes the attacher recompute its display matrix for the
		    			// drawable the loader has just set.
		    			photoViewAttacher.update();
					 } catch (Exception e) {
						e.printStackTrace();
					 }
					}
					
					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

						 try {
							 progressBar.setVisibility(View.GONE);
				    		 thumbImageView.setVisibility(View.GONE);
		    				 // On failure the system alert icon takes the image's place, and the
		    				 // toast appends the name of the failure type to the error text.
		    				 photoImageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), android.R.drawable.ic_dialog_alert));
				    		 photoImageView.setVisibility(View.VISIBLE);
		    				 Toast.makeText(getActivity().getApplicationContext(), getString(R.string.errror_server_not_available) + getString(R.string.s_error, failReason.getType().name()), Toast.LENGTH_SHORT).show();
						 } catch (Exception e) {
							e.printStackTrace();
						 }
						
					}
					
					@Override
					public void onLoadingStarted(String imageUri, View view) {

						
					}
					
				}, new ImageLoadingProgressListener() {
					
					@Override
					public void onProgressUpdate(String imageUri, View view, int current, int total) {

					}
				});
	        }
			// This runs right after the loads are started, before either has finished; the
			// completion callback calls update() again.
			photoViewAttacher.update();
		}
		
		
		return rootView;
	}

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        Log.e("DummySectionFragment", "onDestroyView");
        if (photoViewAttacher != null) {
            // cleanup() releases the attacher's hold on the image view once the view hierarchy is
            // destroyed.
            photoViewAttacher.cleanup();
        }
        if (rootView != null) {
            // Detaches drawable callbacks across the whole destroyed hierarchy; see
            // clearViewCallbacks.
            clearViewCallbacks(rootView);
        }
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case R.id.menu_action_share:
            if (wallImage != null) {
                // The event is logged before the image loads, so it is recorded even if the load
                // later fails.
                FabricAnswers.logShareEvent(wallImage);
            }
			// Shares the thumbnail, not the full image. The dialog is only created in
			// onLoadingStarted(), so both dismiss calls sit inside try in case it was never set.
			if (wallImage != null) {
				imageLoader.loadImage(wallImage.getPreview(), displayOptions, new ImageLoadingListener() {
					
					// The listener's callbacks share this field: onLoadingStarted creates the
					// dialog, and the completion and failure callbacks close it.
					ProgressDialog progressDialog;
					@Override
					public void onLoadingCancelled(String imageUri, View view) {

						
					}
					
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

						 try {
							progressDialog.dismiss();
						 } catch (Exception e) {
							e.printStackTrace();
						 }
						// Sharing happens only after a successful load; a failure just closes the
						// dialog.
						shareBitmap(loadedImage);
					}
					
					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

						 try {
							progressDialog.dismiss();
						 } catch (Exception e) {
							e.printStackTrace();
						 }
					}
					
					@Override
					public void onLoadingStarted(String imageUri, View view) {

						progressDialog = new ProgressDialog(getActivity());
						progressDialog.setMessage(getString(R.string.loading));
						progressDialog.setIndeterminate(false);
						progressDialog.setCancelable(false);
		                progressDialog.show();
					}
				});			
			}
			// The share item is always consumed here, even when wallImage is null; any other item
			// falls through to the superclass.
			return true;
		}
		
		return super.onOptionsItemSelected(item);
	}
	final void shareBitmap(Bitmap bm){
		
		Intent share = new Intent(Intent.ACTION_SEND);
		// Holds a content URI string from saveBitmapForShare, or null if saving failed.
		String imagePath = saveBitmapForShare(bm);
		share.setType("image/*");
		if (imagePath != null)
			share.putExtra(Intent.EXTRA_STREAM, Uri.parse(imagePath));
			share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
			share.putExtra(Intent.EXTRA_TEXT, getString(R.string.text_for_share, getString(R.string.url_to_google_play)));
		startActivity(share);
	}
	

	
	@Override
	public void onResume() {
	    super.onResume();
	}
	
	/**
	 * Writes the bitmap to ImagesForShare/image.png under the share cache directory and overwrites
	 * the same file on every share. It returns the file's content URI from FileProvider with the
	 * authority package name plus ".provider", or null if any step throws. PNG is lossless, so the
	 * quality value of 90 has no effect.
	 */
	public String saveBitmapForShare(Bitmap bmp){
		File cacheFolder = getShareCacheDir(getActivity().getApplicationContext());
		String cache_folder_path = cacheFolder.getAbsolutePath() + "/ImagesForShare";
		Log.e("cache_folder_path", "" + cache_folder_path);
		
		String image_cache_path = null;
		try {
			File folder = new File(cache_folder_path);
			// mkdirs also creates any missing parent directories; if it fails, the
			// FileOutputStream below throws and the method returns null.
			if (!folder.exists())
				folder.mkdirs();
			File file = new File(folder, "image.png");
			FileOutputStream out = new FileOutputStream(file);
			bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
			out.flush();
			out.close();
			image_cache_path = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", file).toString();
			Log.e("image_cache_path", image_cache_path);
			image_cache_path = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", file).toString();
			return image_cache_path;			
		} catch (Exception e) {
			Log.e("error in saving image", e.getMessage());
		}
		
		return image_cache_path;
	} 
	
	  /**
     * Returns the external cache directory when external storage is mounted,
     * otherwise the internal cache directory.
     *
     * @param context The context to use
     * @return The cache directory
     */
    public static File getShareCacheDir(Context context) {
        File cache = null;

        // Find the dir to save cached images
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            cache = context.getExternalCacheDir();
        }
        // getExternalCacheDir can return null even when storage reports mounted, so the internal
        // cache directory is the fallback in both cases.
        if (cache == null) {
            cache = context.getCacheDir();
        }

        return cache;
    }
	/**
	 * Walks the view tree depth-first and clears the callback of every background Drawable, so
	 * that no drawable still points back at a view from the destroyed hierarchy.
	 */
	private void clearViewCallbacks(View view) {
		
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				clearViewCallbacks(((ViewGroup) view).getChildAt(i));
			}
		}
	}

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
