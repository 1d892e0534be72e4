/*
 * Shows a swipeable pager of wallpaper images, with buttons to like, download, crop-and-set or
 * fully set the image on screen. onCreate builds the pager and its adapter, then loadUi fills the
 * shared wallImages list and jumps to the starting position. currentWallImageObject reads the page
 * now shown, and every button works on it. Download and wallpaper actions pass through
 * checkPermissions, then a network check, then DownloadCatalogue; the plain wallpaper path goes on
 * to performCrop, whose crop fallback reports back in onActivityResult.
 */
package com.hd.walls.swipedetails

import activitystarter.MakeActivityStarter
import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.ActionBar
import androidx.core.content.FileProvider
import androidx.viewpager.widget.ViewPager
import butterknife.BindView
import butterknife.OnClick
import com.hd.walls.R
import com.hd.walls.TheApplication
import com.hd.walls.adapters.SimpleAnimationListener
import com.hd.walls.analytics.IHDWallAnalytics
import com.hd.walls.base.AdsActivity
import com.hd.walls.base.async
import com.hd.walls.base.execute
import com.hd.walls.base.sync
import com.hd.walls.events.WallImagesWrapper
import com.hd.walls.ext.deleteFolder
import com.hd.walls.ext.displayHeightPixels
import com.hd.walls.ext.drawable
import com.hd.walls.ext.replace
import com.hd.walls.ext.setAsWallpaper
import com.hd.walls.module.components.PreferenceModule
import com.hd.walls.objects.WallImage
import com.hd.walls.service.QueryManager
import com.hd.walls.slidingtabscolors.utils.ContentHolder
import com.hd.walls.ui.start.StartActivity
import com.hd.walls.utils.AppConfig
import com.hd.walls.utils.GooglePlayAppRater
import com.hd.walls.utils.transforms.SimpleParallaxPageTransformer
import com.tbruyelle.rxpermissions.RxPermissions
import java.io.File
import java.util.ArrayList
import rx.subscriptions.CompositeSubscription

/**
 * Listens to the detail fragments: single taps toggle the action bar and button panel, and zoom
 * changes lock or unlock swiping between pages.
 */
@MakeActivityStarter
class SwipeDetailsActivity : AdsActivity(), DetailImageSwipeFragment.OnImageSingleTapListener, DetailImageSwipeFragment.OnChangedScaleListener {

    /**
     * Null until performCrop runs; it then holds the FileProvider URI of the empty crop target,
     * and onActivityResult reads it to find the cropped file.
     */
    var croppedFileUri: Uri? = null

    val layoutRes: Int
        get() = R.layout.activity_swipe_details

    /**
     * Lazy, so the permission helper is only created against this activity when a button first
     * needs it.
     */
    private val rxPermissions: RxPermissions by lazy { RxPermissions(this) }

    internal val queryManager by lazy { QueryManager.getInstance(this) }

    var actionBar: ActionBar? = null

    /**
     * First stage of the like animation. Its start sends the current image to updateImage and
     * passes the result to handleSetLike. Its end chains anim2, whose end restores the button
     * alphas.
     */
    private val anim: Animation by lazy {
        AnimationUtils.loadAnimation(this, R.anim.heart_anim).apply {
            setAnimationListener(object : SimpleAnimationListener() {
                override fun onAnimationEnd(animation: Animation) {
                    likeImageView.startAnimation(anim2)
                }

                override fun onAnimationStart(animation: Animation) {
                    currentWallImageObject?.let {
                        queryManager.apiService.updateImage(it).async()
                                .doOnNext { handleSetLike(it) }.subscribe()
                    }
                }
            })
        }
    }

    @field:BindView(R.id.downloadButton)
    lateinit var downloadButton: ImageView

    @field:BindView(R.id.wallpaperButton)
    lateinit var wallpaperButton: ImageView

    @field:BindView(R.id.fullWallpaperButton)
    lateinit var fullWallpaperButton: ImageView

    @field:BindView(R.id.likeImageView)
    lateinit var likeImageView: ImageView

    @field:BindView(R.id.viewPager)
    lateinit var viewPager: DeactivableViewPager

    @field:BindView(R.id.panelLayout)
    lateinit var btnsPanel: LinearLayout

    /**
     * Selects the list source in loadArray: false, the default, reads ContentHolder; true reads
     * the stored WallImagesWrapper.
     */
    var fromNotification: Boolean = false

    /**
     * Page index that loadUi moves the pager to; the default 0 is the first image.
     */
    var position: Int = 0

    /**
     * Filled in place by loadArray, so this reference never changes; indexes line up with pager
     * positions.
     */
    val wallImages: MutableList<WallImage> = ArrayList()

    lateinit var adapter: DetailImagePagerAdapter

    /**
     * Second stage of the like animation; it only starts from anim's end listener.
     */
    private val anim2: Animation by lazy {
        AnimationUtils.loadAnimation(this, R.anim.heart_anim2).apply {
            setAnimationListener(object : SimpleAnimationListener() {
                override fun onAnimationEnd(animation: Animation) {
                    applyAlpha()
                }
            })
        }
    }

    /**
     * Drawable alpha runs from 0 to 255. Portrait gives all four buttons full opacity (255); any
     * other orientation gives 128, about half. Runs after a page change, after the like animation
     * and after a configuration change.
     */
    internal fun applyAlpha() {
        val alpha = if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) MAX_ALPHA else HALF_ALPHA
        likeImageView.drawable.alpha = alpha
        downloadButton.drawable.alpha = alpha
        wallpaperButton.drawable.alpha = alpha
        fullWallpaperButton.drawable.alpha = alpha
    }

    /**
     * Asks for both storage permissions; reduce ANDs the grant flags into one value. For example,
     * true and false reduce to false, which the filter drops, so function runs only when both are
     * granted. The subscription goes into compositeSubscription so onDestroy can cancel it.
     */
    private fun checkPermissions(function: () -> Unit) {
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .sync()
                .reduce({ t, t2 -> t && t2 })
                .filter { it == true }
                .async()
                .doOnNext { function.invoke() }
                .execute(compositeSubscription)
    }

    /**
     * Null whenever the list is not longer than the current index; an empty list at page 0 gives
     * null, which is why every caller uses ?.let.
     */
    internal val currentWallImageObject: WallImage?
        get() {
            if (wallImages.size > viewPager.currentItem) {
                return wallImages[viewPager.currentItem]
            }
            return null
        }

    val iconLike = R.drawable.ic_like

    val iconDislike = R.drawable.ic_dislike

    /**
     * A result for any image other than the one on screen is ignored, compared with ==. voted 1
     * shows the like icon and 0 the dislike icon; null or any other value leaves the icon
     * unchanged.
     */
    internal fun handleSetLike(voteResult: WallImage?) {
        if (currentWallImageObject == voteResult) {
            when (voteResult?.voted) {
                1 -> {
                    likeImageView.setImageDrawable(drawable(iconLike))
                }
                0 -> {
                    likeImageView.setImageDrawable(drawable(iconDislike))
                }
            }
        }
    }

    /**
     * Holds the permission subscriptions and is unsubscribed in onDestroy.
     */
    val compositeSubscription = CompositeSubscription()

    private fun initListenersForViews() {
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Logs the swipe and resets the like icon for the new page. Unlike handleSetLike, a
            // null image or any voted value other than 1 shows the dislike icon here.
            override fun onPageSelected(position: Int) {

                IHDWallAnalytics.Impl.getService(this@SwipeDetailsActivity)?.logSwipeInDetail()

                when (currentWallImageObject?.voted) {
                    1 -> {
                        likeImageView.setImageResource(iconLike)
                    }
                    else -> likeImageView.setImageResource(iconDislike)
                }

                applyAlpha()
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }

    /**
     * On the notification path the preference value is cast to WallImagesWrapper, so a value of
     * any other type throws ClassCastException.
     */
    private fun loadArray() {
        if (fromNotification) {
            wallImages.replace((PreferenceModule.getWallImagesPreference().value as WallImagesWrapper).images)
        } else {
            wallImages.replace(ContentHolder.getItemsList())
        }
    }

    /**
     * The list must be filled and handed to the adapter before currentItem is set, so the pager
     * has pages to move to. The like icon is then set for whatever page ended up current.
     */
    private fun loadUi() {
        loadArray()

        adapter.addImages(wallImages)
        viewPager.currentItem = position

        likeImageView.setImageResource(if (currentWallImageObject?.voted == 1) iconLike else iconDislike)
    }

    /**
     * Returns true without inflating anything, so no menu items appear; the home arrow is still
     * handled in onOptionsItemSelected.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return true
    }

    @SuppressLint("RestrictedApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A restored instance is closed at once rather than rebuilt, so none of the setup below
        // runs for it.
        if (savedInstanceState != null) {
            finish()
        } else {
            setContentView(layoutRes)

            actionBar = supportActionBar
            actionBar?.setDisplayHomeAsUpEnabled(true)
            actionBar?.setShowHideAnimationEnabled(true)

            // The banner area starts hidden before addBaner is called; onConfigurationChanged
            // repeats the same pair.
            setLayoutBaseVisibility(View.INVISIBLE)
            addBaner()

            viewPager.setPageTransformer(true, SimpleParallaxPageTransformer())
            adapter = DetailImagePagerAdapter(supportFragmentManager)
            viewPager.adapter = adapter

            initListenersForViews()

            // Keeps three pages on each side of the current one alive in the adapter.
            viewPager.offscreenPageLimit = 3

            loadUi()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels pending permission requests before the root view's drawables are released.
        compositeSubscription.unsubscribe()

        if (findViewById<View>(R.id.rootView) != null) {
            unbindDrawables(findViewById(R.id.rootView))
        }

    }

    /**
     * Rebuilds the list from the current fields. The new intent is neither stored nor read here,
     * so position and fromNotification keep their old values.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        loadUi()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // When the app's visibility flag is false, the start screen is opened first, so
                // finishing does not leave the user with nothing on screen.
                if (!TheApplication.isActivityVisible) {
                    startActivity(Intent(applicationContext, StartActivity::class.java))
                }

                finish()
                return true
            }
            else ->
                return false
        }
    }

    override fun onRetryRequest() {
        super.onRetryRequest()

        // Relaunches with the current page index under the Starter's position key, then closes this
        // instance.
        startActivity(intent.putExtra(SwipeDetailsActivityStarter.POSITION_KEY, viewPager.currentItem))
        finish()
    }

    /**
     * Toggles both bars with a 250 ms fade. The panel's visibility only changes at the end of the
     * fade, because AlphaAnimation alone does not change it. Nothing happens when there is no
     * action bar.
     */
    override fun onSingleTap() {
        if (actionBar != null && actionBar!!.isShowing) {
            actionBar!!.hide()

            val anim = AlphaAnimation(1.0f, 0.0f)
            anim.interpolator = AccelerateInterpolator()
            anim.duration = 250
            anim.setAnimationListener(object : SimpleAnimationListener() {
                override fun onAnimationEnd(animation: Animation) {
                    btnsPanel.visibility = View.INVISIBLE
                }
            })
            btnsPanel.startAnimation(anim)
        } else if (actionBar != null) {
            actionBar!!.show()

            val anim = AlphaAnimation(0.0f, 1.0f)
            anim.interpolator = DecelerateInterpolator()
            anim.duration = 250
            anim.setAnimationListener(object : SimpleAnimationListener() {
                override fun onAnimationEnd(animation: Animation) {
                    btnsPanel.visibility = View.VISIBLE
                }
            })
            btnsPanel.startAnimation(anim)

        }
    }

    /**
     * ButterKnife routes all four buttons here; the like button only starts the animation, and the
     * update request is sent from anim's start.
     */
    @OnClick(R.id.downloadButton, R.id.wallpaperButton, R.id.fullWallpaperButton, R.id.likeImageView)
    fun viewOnClick(v: View) {
        when (v.id) {
            R.id.downloadButton -> {
                onDownload()
            }
            R.id.wallpaperButton -> {
                onWallpaper()
            }
            R.id.fullWallpaperButton -> {
                onFullWallpaper()
            }
            R.id.likeImageView -> {
                likeImageView.startAnimation(anim)
            }
        }
    }

    /**
     * The target file is the image id plus ".jpg" in the HD folder; for id "abc" that is
     * "abc.jpg". If it already exists, a toast is shown and nothing is downloaded. The analytics
     * event is logged before that check, so it counts repeat taps too.
     */
    private fun onDownload() {
        checkPermissions {
            if (networkUtil.isNetworkAvailable()) {
                currentWallImageObject?.let { wallImage ->
                    val hdFolder = AppConfig.getHDFolder(this)

                    val imgName = wallImage.id

                    IHDWallAnalytics.Impl.getService(this)?.logDownloadImage(imgName)

                    val file = File(hdFolder, "$imgName.jpg")
                    if (file.exists()) {
                        toastShort(getString(R.string.already_saved, getString(R.string.folder_name)))
                    } else {
                        DownloadCatalogue(this, wallImage, target = WallTarget.Download).execute()
                    }
                }
            } else {
                showNetworkErrorDialog()
            }
        }
    }

    /**
     * Downloads with the FullWallpaper target; on completion it logs setting type 2 and may show
     * the rate dialog.
     */
    private fun onFullWallpaper() {
        checkPermissions {
            if (networkUtil.isNetworkAvailable()) {
                currentWallImageObject?.let { wallImage ->
                    DownloadCatalogue(this, wallImage, onComplete = {
                        IHDWallAnalytics.Impl.getService(this)?.logKeySettingImage(2, wallImage.id)
                        GooglePlayAppRater.showRateDialogIfNeeded(this)
                    }, target = WallTarget.FullWallpaper).execute()
                }
            } else {
                showNetworkErrorDialog()
            }
        }
    }

    /**
     * Downloads with the Wallpaper target; the callback receives the saved file, logs setting type
     * 1 and hands the file to performCrop.
     */
    private fun onWallpaper() {
        checkPermissions {
            if (networkUtil.isNetworkAvailable()) {
                currentWallImageObject?.let { wallImage ->
                    DownloadCatalogue(this, wallImage, { file ->

                        IHDWallAnalytics.Impl.getService(this)?.logKeySettingImage(1, wallImage.id)

                        GooglePlayAppRater.showRateDialogIfNeeded(this)

                        performCrop(file)

                    }, WallTarget.Wallpaper).execute()
                }
            } else {
                showNetworkErrorDialog()
            }
        }
    }

    /**
     * Returns quietly if the downloaded file is missing. The crop intent is built first but only
     * used as a fallback when no app answers the "set as" chooser.
     */
    private fun performCrop(file: File) {
        if (!file.exists()) {
            return
        }

        // The same display height feeds both aspect and output sizes, so the crop is square; a
        // height of 1920 asks for a 1920 by 1920 result.
        val wallpaperHeight = displayHeightPixels

        val uri: Uri = FileProvider.getUriForFile(applicationContext, applicationContext.packageName + ".provider", file)

        try {
            // call the standard crop action intent (the user device may not
            //support it)

            val croppedImagesFolder = AppConfig.getCroppedImagesFolder(applicationContext)

            // For "abc.jpg" the target is "abc_cropped.jpg" in the crop folder.
            val croppedFile = File(croppedImagesFolder, file.nameWithoutExtension + "_cropped." + file.extension)
            // Creates the target so the crop activity writes into an existing file; if the file
            // already exists this returns false and the file is reused.
            croppedFile.createNewFile()
            croppedFileUri = FileProvider.getUriForFile(applicationContext, applicationContext.packageName + ".provider", croppedFile)

            val intent = Intent("com.android.camera.action.CROP")
            // Read and write grants let the crop activity read the source URI and write to the
            // output URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            intent.setDataAndType(uri, "image/*")
            //indicate aspect of desired crop
            intent.putExtra("crop", "true")
            intent.putExtra("aspectX", wallpaperHeight)
            intent.putExtra("aspectY", wallpaperHeight)
            intent.putExtra("outputX", wallpaperHeight)
            intent.putExtra("outputY", wallpaperHeight)
            intent.putExtra("scale", true)
            intent.putExtra("return-data", true)
            intent.putExtra(MediaStore.EXTRA_OUTPUT, croppedFileUri)
            try {
                val attachIntent = Intent(Intent.ACTION_ATTACH_DATA)
                attachIntent.addCategory(Intent.CATEGORY_DEFAULT)
                attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                attachIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                attachIntent.setDataAndType(uri, "image/*")
                attachIntent.putExtra("mimeType", "image/*")

                val chooser = Intent.createChooser(attachIntent, getString(R.string.set_as))

                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                chooser.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                chooser.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                try {
                    startActivity(chooser)

                    IHDWallAnalytics.Impl.getService(this)?.logSetWallWithFrame(file.nameWithoutExtension)

                    // The crop target is only needed by the crop fallback, which clears it in
                    // onActivityResult.
                    croppedImagesFolder.deleteFolder()
                } catch (ex: ActivityNotFoundException) {

                    //fall back to the crop intent
                    startActivityForResult(intent, PIC_CROP)
                }
            } catch (anfe: ActivityNotFoundException) {
                // Reached when the crop fallback itself finds no activity; the fallback's
                // ActivityNotFoundException escapes the inner catch and lands here.
                val errorMessage = getString(R.string.error_activity_not_found)
                toastLong(errorMessage)
            }
        } catch (e: Exception) {
            // Any other failure, including file creation, is only printed, and the user gets no
            // message.
            e.printStackTrace()
        }
    }

    /**
     * Handles only the PIC_CROP request. A RESULT_OK with null data returns before the crop folder
     * is deleted.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == PIC_CROP) {
            when (resultCode) {
                Activity.RESULT_OK -> {
                    if (data == null) {
                        return
                    }

                    // croppedFileUri was set in performCrop and is the FileProvider URI of the file
                    // passed as EXTRA_OUTPUT to the crop activity; its last segment is that name.
                    croppedFileUri?.let { File(AppConfig.getCroppedImagesFolder(applicationContext), it.lastPathSegment!!) }?.let { cropedFile ->
                        setAsWallpaper(cropedFile) {
                            // The analytics event gets the cropped file name, "abc_cropped.jpg"
                            // for image "abc".
                            IHDWallAnalytics.Impl.getService(this)?.logSetWallWithFrame(cropedFile.name)
                            GooglePlayAppRater.showRateDialogIfNeeded(this)
                        }
                    }

                    // The crop folder is deleted right after setAsWallpaper is called, in the same
                    // pass.
                    val croppedImagesFolder = AppConfig.getCroppedImagesFolder(applicationContext)
                    croppedImagesFolder.deleteFolder()
                }
                // A cancelled crop only clears the crop folder; any other result code leaves it in
                // place.
                Activity.RESULT_CANCELED -> {
                    //handle cancel
                    AppConfig.getCroppedImagesFolder(applicationContext).deleteFolder()
                }
            }
        }
    }

    /**
     * At scale 1 or less, paging is enabled. A zoom such as 1.5 disables paging, so panning the
     * image does not swipe to the next page.
     */
    override fun onChangedScale(scale: Float) {
        if (scale <= 1f) {
            viewPager.activate()
        } else {
            viewPager.deactivate()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // The guard covers a call that arrives before binding, for example on a restored instance
        // that finished before setContentView.
        if (::likeImageView.isInitialized) {
            applyAlpha()
        }

        setLayoutBaseVisibility(View.INVISIBLE)
        addBaner()
    }

    /**
     * MAX_ALPHA and HALF_ALPHA lie in the 0 to 255 drawable alpha range; PIC_CROP is the request
     * code that onActivityResult matches.
     */
    companion object {

        const val PIC_CROP = 0

        const val PIC_SET_WALL = 1

        const val MAX_ALPHA = 255

        const val HALF_ALPHA = 128
    }
}
