/*
 * Sets up process-wide services when the app starts: shared preferences, the network cache, the
 * Globals singleton, the image loader, push and crash reporting. It also holds a static active
 * flag that any code can set, clear and read, and on low memory it empties the network cache and
 * the image loader's disk and memory caches.
 */
package com.hd.walls;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;

import com.crashlytics.android.Crashlytics;
import com.hd.walls.module.components.ProviderSharedPreferences;
import com.hd.walls.service.cachenetwork.CacheNetwork;
import com.hd.walls.utils.DLog;
import com.hd.walls.utils.Globals;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.parse.Parse;
import com.parse.ParseInstallation;

import io.fabric.sdk.android.Fabric;

public class HDApplication extends Application{

	private static final String TAG = HDApplication.class.getSimpleName();
	
	/**
	 * Static, so one value is shared across the process and starts as false again whenever the
	 * process restarts.
	 */
	private static boolean active = false;
	      
    public static boolean isActive(){
        return active;
    }

    public static void activate(){
        active = true;
    }

    public static void deactivate(){
        active = false;
    }
    
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		CacheNetwork.getInstance(getApplicationContext()).clearCache() ;
		ImageLoader.getInstance().clearDiskCache();
		ImageLoader.getInstance().clearMemoryCache();
	}

	@Override
	public void onCreate() {		
		// Preferences and the network cache are set up before anything else in this method runs.
		Context context = getApplicationContext();     			
		ProviderSharedPreferences.Companion.initialize(context);
		CacheNetwork.init(context);
		
		Globals.getInstance();
		
		// Default options for every display: images are not cached per request, are decoded as
		// RGB_565 (two bytes per pixel instead of four for ARGB_8888) and are scaled to the exact
		// target size.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.cacheInMemory(false)
		.cacheOnDisk(false)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.imageScaleType(ImageScaleType.EXACTLY)
		.build();
		
		// getMemoryClass returns the per-app heap limit in megabytes; on a 64 MB device the LRU
		// cache below gets 64*1024*1024/8 bytes, which is 8 MB.
		int memClass = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)						
				.defaultDisplayImageOptions(options)
				.threadPoolSize(3)
				.denyCacheImageMultipleSizesInMemory()				
				.threadPriority(10)
				.tasksProcessingOrder(QueueProcessingType.FIFO)							
				.memoryCache(new LruMemoryCache((1024*1024*memClass) / 8))				
				.diskCacheExtraOptions(480, 320, null)
				.memoryCacheExtraOptions(480, 320)
				.memoryCacheSize((1024*1024*memClass))
				.memoryCacheSizePercentage(13)
				.diskCacheSize(52428800)
				.diskCacheFileCount(1500) 
				.writeDebugLogs()
				.build();
		
				
		// The loader has to be initialised here, before any activity asks
		// ImageLoader.getInstance() to display an image.
		ImageLoader.getInstance().init(config);				
		
		super.onCreate();
		// The debuggable flag only selects which Parse key pair is used. Crashlytics is started in
		// both branches.
		if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0){
			Parse.initialize(this, "YOUR_DEBUG_PARSE_APPLICATION_ID", "YOUR_DEBUG_PARSE_CLIENT_KEY"); 
			DLog.log(HDApplication.TAG, "Init DEBUG PUSH");
			Fabric.with(this, new Crashlytics(), new Crashlytics());
		}else {
			Parse.initialize(this, "YOUR_RELEASE_PARSE_APPLICATION_ID", "YOUR_RELEASE_PARSE_CLIENT_KEY"); 
			DLog.log(HDApplication.TAG, "Init RELEASE PUSH");
			Fabric.with(this, new Crashlytics(), new Crashlytics());
			
		}
		// Runs after Parse.initialize, which has to come first; the installation is saved
		// asynchronously so startup does not wait on the network.
		ParseInstallation.getCurrentInstallation().saveInBackground();
	}
}
