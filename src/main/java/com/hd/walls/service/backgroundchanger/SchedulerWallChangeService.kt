/*
 * Rotates the device wallpaper through the "favorites" image list each time the job runs.
 * onStartJob fetches the list, tops up or trims the local cache folder, then picks the image at a
 * rotating index kept in SharedPreferences. It uses the cached file, downloads it, or falls back
 * to a random cached file when offline, and decodes that file to a bitmap. TimerObserver sets the
 * first bitmap as wallpaper and calls jobFinished on every terminal path.
 */
package com.hd.walls.service.backgroundchanger

import android.annotation.SuppressLint
import android.app.WallpaperManager
import android.app.job.JobParameters
import android.app.job.JobService
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log
import com.hd.walls.analytics.IHDWallAnalytics
import com.hd.walls.models.ImagesRequest
import com.hd.walls.objects.WallImage
import com.hd.walls.service.ApiService
import com.hd.walls.service.QueryManager
import com.hd.walls.utils.AppConfig
import com.module.remote.NetworkUtil
import com.module.remote.NetworkUtilImpl
import java.io.File
import java.util.Random
import rx.Observable
import rx.Observer
import rx.Subscription
import rx.schedulers.Schedulers

/**
 * Сервис для смены обоев. запускается с помощью JobScheduler
 */
class SchedulerWallChangeService : JobService() {
    /**
     * Lazy, so the context is first used in onStartJob, after the service is attached.
     */
    private val mApiService: ApiService by lazy { QueryManager.getInstance(this).apiService }
    private val wpm: WallpaperManager by lazy { WallpaperManager.getInstance(this) }
    private val networkUtil: NetworkUtil by lazy { NetworkUtilImpl(this) }
    /**
     * This prefs file holds only the rotation index under PREV, so resetPrev can clear the whole
     * file.
     */
    private val mPrefs: SharedPreferences by lazy { getSharedPreferences("SchedulerWallChangeService", Context.MODE_PRIVATE) }
    val folder: File
        get() = AppConfig.getCacheFolder(this)

    override fun onCreate() {
        super.onCreate()

    }

    /**
     * Удаление случайных файлов, пока в папке не останется 15.
     */
    private fun deleteFiles(folder: File) {
        // Example: 20 files gives i = 19, so the loop deletes random files until i reaches 14,
        // which is five deletions leaving 15. Each pick lists the folder again, so deleted files
        // are not picked twice. An empty folder or a missing file ends the loop early.
        var i = folder.listFiles().size - 1
        while (i >= 15) {
            val singleFile: File = getRandomFile(folder) ?: return
            if (!singleFile.exists()) break
            if (singleFile.exists()) {
                singleFile.delete()
            }
            i--
        }
    }

    private fun downloadImage(image: WallImage): Observable<File> {
        // Files are keyed by image id, so an image already cached is reused without any network
        // call.
        val fileToSave = File(folder, "${image.id}.jpg")
        val file: Observable<File>

        file = if (fileToSave.exists()) Observable.just<File>(fileToSave)
        else {
            if (networkUtil.isConnected) {
                // takeLast(1) keeps only the final emission of uploadImage and maps it to its
                // saved file.
                mApiService.uploadImage(folder, image).takeLast(1).map { it.file!! }
            } else {
                // Offline, a random cached file may not be the chosen image. An empty folder gives
                // an empty stream, so no wallpaper is set.
                val random: File? = getRandomFile(folder)
                if (random == null) Observable.empty() else Observable.just(random)
            }
        }
        return file
    }

    private fun getBitmapFromFileObservable(file: File): Observable<Bitmap> {
        // A missing file or a null from decodeFile gives an empty stream, so the job completes
        // without changing the wallpaper.
        val bitmap = getBitmapFromFile(file)
        return bitmap?.run {
            Observable.just(this)
        } ?: Observable.empty()

    }

    private fun getBitmapFromFile(file: File): Bitmap? {
        if (file.exists()) {
            return BitmapFactory.decodeFile(file.absolutePath)
        }
        return null
    }

    fun settedNewImage(imagesList: List<WallImage>) {
        if (networkUtil.isConnected) {
            val countOfFiles = getCountOfFiles(folder)
            when {
                // With one or zero cached files, the first five images are prefetched. Above 15,
                // files are pruned. Between 2 and 15, nothing happens.
                countOfFiles <= 1 -> downloadNextFilesList(imagesList)
                countOfFiles > 15 -> deleteFiles(folder)
                else -> {
                }
            }
        }
    }

    private fun getCountOfFiles(folder: File): Int {
        // Creates the folder so that listFiles runs on an existing directory.
        if (!folder.exists()) folder.mkdirs()
        val listFiles = folder.listFiles()
        return listFiles.size
    }

    /**
     * Скачивание первых пяти обоев из списка.
     */
    fun downloadNextFilesList(imagesList: List<WallImage>) {
        // Fire-and-forget on its own thread: errors are printed and swallowed, and nothing waits
        // for the downloads.
        Observable.just(imagesList)
                .filter { it.isNotEmpty() }
                .flatMap { Observable.from(it) }
                .take(5)
                .flatMap { mApiService.uploadImage(folder, it) }
                .subscribeOn(Schedulers.newThread())
                .doOnError { it.printStackTrace() }
                .subscribe({ }, { })
    }

    override fun onStartJob(params: JobParameters): Boolean {
        Log.d(TAG, "onStartJob() called with: params = [$params]")
        val bitmapObservable = mApiService.fetchImages(getImagesRequest()).flatMap { pImageResponce ->
            val imagesList = pImageResponce.images
            if (imagesList.isNotEmpty()) {
                settedNewImage(imagesList)
                // Example with 3 images: prev = 3 fails 3 <= 2, so resetPrev clears it. apply
                // updates memory at once, so getPrev returns 0, image 0 is used and prev becomes
                // 1.
                if (getPrev() <= imagesList.size - 1) {
                    val chooseObservable = downloadImage(imagesList[getPrev()])
                    incPrev()
                    return@flatMap chooseObservable
                }
                resetPrev()
                val chooseObservable = downloadImage(imagesList[getPrev()])
                incPrev()
                return@flatMap chooseObservable
            } else {
                return@flatMap Observable.empty<File>()
            }
        }.filter { it != null && it.exists() }.flatMap { file: File? -> getBitmapFromFileObservable(file!!) }

        val timerObserver = TimerObserver(params)
        // The subscription is stored so that finishJob can unsubscribe once the job ends.
        timerObserver.subscription = bitmapObservable.subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .subscribe(timerObserver)

        // True tells JobScheduler the work continues on other threads until jobFinished is called.
        return true
    }

    private fun getImagesRequest(): ImagesRequest {
        val imagesRequest = ImagesRequest()
        imagesRequest.block = "images"
        // Offset 0 means only the first page of favorites is ever rotated.
        imagesRequest.offset = 0
        imagesRequest.sort = 1
        imagesRequest.category = "favorites"
        imagesRequest.searchText = null
        imagesRequest.selectedColor = null
        return imagesRequest
    }

    private fun getPrev(): Int {
        return mPrefs.getInt(PREV, 0)
    }

    @SuppressLint("ApplySharedPref")
    private fun incPrev() {
        // commit writes synchronously; this runs on the Rx worker thread, not the main thread.
        mPrefs.edit().putInt(PREV, mPrefs.getInt(PREV, 0) + 1).commit()
    }

    private fun resetPrev() {
        mPrefs.edit().clear().apply()
    }

    override fun onStopJob(params: JobParameters): Boolean {
        Log.d(TAG, "onStopJob() called with: params = [$params]")
        // False asks JobScheduler not to reschedule a job the system stopped.
        return false

    }

    /**
     * A null bitmap is ignored. The analytics event is logged only if setBitmap did not throw.
     */
    fun setWallpaperBitmap(bitmap: Bitmap?) {
        bitmap?.run {
            try {
                wpm.setBitmap(this)

                IHDWallAnalytics.Impl.getService(this@SchedulerWallChangeService)?.logSetWallBackground()

            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    inner class TimerObserver(private val params: JobParameters) : Observer<Bitmap> {
        private val tag = "TimerObserver"

         var subscription: Subscription? = null

        override fun onCompleted() {
            Log.d(tag, "onCompleted() called")
            finishJob()
        }

        fun finishJob() {
            // True requests that the job be rescheduled, so the wallpaper keeps changing.
            jobFinished(params, true)
            subscription?.unsubscribe()
        }

        override fun onError(e: Throwable) {
            Log.d(tag, "onError() called with: e = [$e]")
            finishJob()
        }

        override fun onNext(bitmap: Bitmap) {
            Log.d(tag, "onNext() called with: bitmap = [$bitmap]")
            setWallpaperBitmap(bitmap)
            // The stream yields at most one bitmap, so the job finishes right after setting it.
            finishJob()
        }
    }

    companion object {
        const val TAG = "WallChangeService"
        const val PREV = "prev"

        fun randomInRange(min: Int, max: Int): Int {
            val r = Random()
            // Both ends are inclusive: min 0 and max 4 gives nextInt(5) + 0, which is 0..4.
            return r.nextInt(max - min + 1) + min
        }

        fun getRandomFile(folder: File): File? {
            val files = folder.listFiles()
            if (files.isNotEmpty()) {
                val index = randomInRange(0, files.size - 1)
                return files[index]
            }
            return null
        }
    }

}
