/*
 * A bound, sticky Android service that keeps replacing the device wallpaper with images from the
 * "favorites" list fetched through ApiService. notifyChanges turns the user's settings into an
 * RxJava interval. On each tick it fetches the list and picks the next image by a rotating index.
 * It reuses a cached copy, downloads the image, or, when offline, falls back to a random cached
 * file. It then decodes the file and hands the bitmap to timerObserver, which applies it through
 * WallpaperManager. onCreate must run before notifyChanges, because it fills periods, the query
 * manager and the wallpaper manager.
 */
package com.hd.walls.service.backgroundchanger

import android.app.Service
import android.app.WallpaperManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Binder
import android.os.IBinder
import android.util.Log
import com.hd.walls.R
import com.hd.walls.analytics.IHDWallAnalytics
import com.hd.walls.base.async
import com.hd.walls.models.FileSize
import com.hd.walls.models.ImagesRequest
import com.hd.walls.models.UserSettings
import com.hd.walls.module.components.PreferenceModule
import com.hd.walls.objects.WallImage
import com.hd.walls.service.ApiService
import com.hd.walls.service.QueryManager
import com.hd.walls.service.responces.ImageResponce
import com.hd.walls.utils.AppConfig
import java.io.File
import java.util.Random
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.Observer
import rx.Subscription
import rx.functions.Action1
import rx.functions.Func1
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

class WallpaperBackgroundService : Service() {
    private val binder = MyBinder()

    /**
     * Holds every subscription made by createAndAddSubscription; an RxJava CompositeSubscription
     * that has been unsubscribed cancels anything added later, which is why unsubscribeAll swaps
     * in a fresh one.
     */
    private var compositeSubscription: CompositeSubscription? = CompositeSubscription()

    lateinit var mApiService: ApiService

    lateinit var mQueryManager: QueryManager

    /**
     * Minute counts from R.array.periods, indexed by the settings' interval value; notifyChanges
     * multiplies them by 60 to get seconds.
     */
    lateinit var periods: IntArray

    /**
     * Index of the next image to show in the latest fetched list; it is incremented after each use
     * and reset to 0 once it passes the end.
     */
    private var prev: Int = 0

    /**
     * Errors are only logged, and onError ends the interval chain, so the wallpaper stops changing
     * until notifyChanges subscribes again.
     */
    private val timerObserver : Observer<Bitmap> = object :Observer<Bitmap>{
            override fun onCompleted() {
                Log.d(getTag(), "onCompleted() called")
            }

            override fun onError(e: Throwable) {
                Log.d(getTag(), "onError() called with: e = [" + e + "]")
            }

            override fun onNext(bitmap: Bitmap) {
                Log.d(getTag(), "onNext() called with: bitmap = [" + bitmap + "]")
                setWallpaperBitmap(bitmap)
            }
        }

    private var wpm: WallpaperManager?=null


    fun isNetworkConnected(): Boolean {
        val cm: ConnectivityManager = applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork: NetworkInfo? = cm.activeNetworkInfo
        // With the Wi-Fi-only setting on, only Wi-Fi counts. Otherwise an active network returns
        // true, and the per-type checks run only when there is no active network.
        var connected = true
        try {
            val wifiOnly = PreferenceModule.getUserSettingsPreference().value.isActivateWiFiLoading
            if (activeNetwork == null || wifiOnly) {
                connected = if (wifiOnly) {
                    val mWifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
                    mWifi.isConnectedOrConnecting
                } else {
                    val networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
                    val isConnectedOrConnecting: Boolean =networkInfo.isConnectedOrConnecting
                    val networkInfoWiFi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
                    val isConnectedOrConnectingWiFi: Boolean = networkInfoWiFi.isConnectedOrConnecting

                    isConnectedOrConnecting || isConnectedOrConnectingWiFi
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            connected=false
        }
        return connected
    }


    // Deletes random cached files, one per file above 15.
    private fun deleteFiles(folder: File) {
        // Example: 18 files gives i = 17, 16, 15, so up to three random files are deleted, leaving
        // 15; an empty pick ends the loop early.
        val count: Int = folder.listFiles().size
        for (i in count - 1 downTo 15) {
            val randomFile: File? = pickRandomFile(folder)
            if (randomFile == null || !randomFile.exists()) {
                break
            } else {
                if (randomFile.exists()) randomFile.delete()
            }
        }

    }

    /**
     * Does nothing when wpm is still null or decoding gave no bitmap; analytics is logged only
     * after setBitmap returns without throwing.
     */
    fun setWallpaperBitmap(bitmap: Bitmap?) {
        try {
            if (wpm != null && bitmap != null) {
                wpm!!.setBitmap(bitmap)
                IHDWallAnalytics.Impl.getService(this)?.logSetWallBackground()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initValues(settings: UserSettings) {
        notifyChanges(settings.isActivateBackgroudChange, settings.intervalValue)
    }

    inner class MyBinder : Binder() {
        fun getService(): WallpaperBackgroundService {
            return this@WallpaperBackgroundService
        }
    }

    override fun onCreate() {
        super.onCreate()
        Log.d(TAG, "onCreate() called")
        mQueryManager= QueryManager.getInstance(this)
        mApiService=mQueryManager.apiService
        wpm=WallpaperManager.getInstance(this)
        periods= resources.getIntArray(R.array.periods)
        // Starts the timer at creation if the saved settings have background change enabled.
        initValues(PreferenceModule.getUserSettingsPreference().value )

    }

    override fun onBind(intent: Intent): IBinder? {
        return binder
    }

    override fun onDestroy() {
        unsubscribeAll()
        super.onDestroy()
    }

    /**
     * Example: periods[value] = 30 gives 1800 seconds. Any running timer is cancelled first, so at
     * most one timer chain is live; a zero period leaves none running. A value outside periods
     * throws.
     */
    fun notifyChanges(start: Boolean, value:Int) {
        val period: Long= periods[value].toLong() * 60
        Log.d(TAG, "notifyChanges() called with: start = [" + start + "], value = [" + value + "] period: " + period)
        if(start) {
            unsubscribeAll()
            if(period>0)
            createAndAddSubscription(timerObservable(period), timerObserver)

        } else{
            unsubscribeAll()
        }
    }

    private fun <T> bindObservable(observable: Observable<T>, observer: Observer<T>): Subscription {
        return observable.async().subscribe(observer)
    }

    private fun addSubscription(subscription: Subscription): Subscription {
        compositeSubscription!!.add(subscription)
        return subscription
    }

    fun <T> createAndAddSubscription(observable: Observable<T>, observer: Observer<T>): Subscription {
        return addSubscription(bindObservable(observable, observer))
    }

    /**
     * START_STICKY asks the system to recreate the service after it is killed, and onCreate then
     * restarts the timer from the saved settings.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return Service.START_STICKY
    }


    fun timerObservable(period:Long):Observable<Bitmap>{
      // The first tick comes after one second, then one every period seconds; each tick fetches
      // the image list afresh.
      return Observable.interval(1, period, TimeUnit.SECONDS).flatMap<ImageResponce>(object : Func1<Long, Observable<out ImageResponce>> {
            override fun call(tick: Long?): Observable<ImageResponce> {
                Log.d(getTag(), "call() called with: tick = [" + tick + "]")
                return mQueryManager.apiService.fetchImages(getImagesRequest())
            }
        }).flatMap(object : Func1<ImageResponce, Observable<File>> {
            override fun call(imageResponce: ImageResponce): Observable<File> {
                Log.d(getTag(), "call() called with: imageResponce = [" + imageResponce + "]")
                val list = imageResponce.images
                if (!list.isEmpty()) {
                    // Cache upkeep (prefetching or trimming) runs on every non-empty fetch, before
                    // the current image is resolved.
                    settedNewImage(list)
                    // Example: with 3 images and prev = 3, prev resets to 0, list[0] is shown and
                    // prev becomes 1.
                    return if (prev <= list.size - 1) {
                        downloadImage(list[prev++])
                    } else {
                        prev = 0
                        downloadImage(list[prev++])
                    }
                } else {
                    return Observable.empty<File>()
                }
            }
        }).filter(object : Func1<File,Boolean>{
          override fun call(file: File?): Boolean {
              Log.d(getTag(), "call() called with: file = [" + file + "]")
              // Drops files that no longer exist on disk, so no decode is attempted for them.
              return file!!.exists()
          }
      }).flatMap(object : Func1<File,Observable<out Bitmap>>{
          override fun call(file: File): Observable<out Bitmap> {
              return getBitmapFromFileObservable(file)
          }
      })
        
    }

    /**
     * Cached images are stored as "<id>.jpg" in folder and reused without network. Otherwise only
     * the last FileSize emitted by uploadImage supplies the file. Offline, any random cached file
     * is used instead of the chosen image, or nothing if the cache is empty.
     */
    private fun downloadImage(image: WallImage): Observable<File> {
            val file=File(folder, "${image.id}.jpg")
            return if (file.exists()) {
                Observable.just<File>(file);
            } else {
                if (isNetworkConnected()){
                    mApiService.uploadImage(folder, image).last().map(Func1<FileSize, File> { fileSize -> fileSize.file!! })

                } else {
                    val file: File? = pickRandomFile(folder)
                    if (file == null) {
                        Observable.empty<File>();
                    } else {
                        Observable.just<File>(file);
                    }
                }

            }

    }

    /**
     * A file that fails to decode yields an empty Observable, so that tick sets no wallpaper.
     */
    fun getBitmapFromFileObservable(file: File): Observable<Bitmap> {
        val bitmapFromFile = getBitmapFromFile(file)
        if (bitmapFromFile != null) return Observable.just<Bitmap>(bitmapFromFile)
        return Observable.empty<Bitmap>()
    }

    fun getBitmapFromFile(file: File): Bitmap? {
        return if (file.exists()) BitmapFactory.decodeFile(file.getAbsolutePath()) else null
    }


    fun unsubscribeAll() {
        if (compositeSubscription == null) return
        compositeSubscription!!.unsubscribe()
        compositeSubscription = CompositeSubscription()
    }


    /**
     * Always asks for the first page (offset 0) of the favorites category with sort 1 and no
     * search or colour filter, so the rotation covers only that page.
     */
    private fun getImagesRequest(): ImagesRequest {
        val request= ImagesRequest()
        request.block="images"
        request.offset=0
        request.sort=1
        request.category="favorites"
        request.searchText=null
        request.selectedColor=null
        return request
    }


    companion object {
        /**
         * Returns null for an empty folder; otherwise each file has the same chance of being
         * picked.
         */
        fun pickRandomFile(folder: File): File? {
            val listFiles= folder.listFiles()
            if(listFiles.size==0) return null
            return listFiles[randomInRange(0, listFiles.size - 1)];
        }

        /**
         * Both ends are inclusive: start 0 and end 4 give range 5, and nextInt(5) + 0 lies in
         * 0..4.
         */
        fun randomInRange(start: Int, end: Int): Int {
            val rand = Random()
            val range = end - start + 1
            return rand.nextInt(range) + start
        }

        fun getTag():String{
            return TAG
        }

        private val TAG = "WallBackgroundService"
    }

    /**
     * Runs only when online: with one file or none it prefetches, above 15 it trims, and between 2
     * and 15 it leaves the cache alone.
     */
    fun settedNewImage(list: List<WallImage>) {

        if (isNetworkConnected() ) {
                val countOfFiles: Int = folder.getCountOfFiles()
                if (countOfFiles <= 1) {
                    downloadNextFilesList(list)
                } else if (countOfFiles > 15) {
                    deleteFiles(folder)
                }
            }
    }

    /**
     * Downloads at most the first five images on a new thread; errors are printed and swallowed.
     * The subscription is not added to compositeSubscription, so unsubscribeAll does not cancel
     * it.
     */
    fun downloadNextFilesList(list: List<WallImage>) {
        Observable.just<List<WallImage>>(list).filter(Func1<List<WallImage>, Boolean> {

            list -> !list.isEmpty()
        }).flatMap(object : Func1<List<WallImage>, Observable<WallImage>> {
            override fun call(t: List<WallImage>?): Observable<WallImage> {
                return Observable.from(t)
            }
        }).take(5).flatMap({mApiService.uploadImage(folder, it).last()})
          .subscribeOn(Schedulers.newThread()).doOnError(Action1<Throwable>{ t-> t.printStackTrace()}).subscribe({ }, { })


    }

    /**
     * Creates the folder if missing, so a fresh install counts 0 files and settedNewImage
     * prefetches.
     */
    private fun File.getCountOfFiles():Int{
        if(!exists()) mkdirs()
       return listFiles().size
    }
    /**
     * Resolved through AppConfig on every access rather than cached in the service.
     */
    val folder: File
        get() = AppConfig.getCacheFolder(this)
}
