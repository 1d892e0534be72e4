/*
 * Shows one wallpaper inside the pager, with pinch and double-tap zoom, and can share its preview
 * as an image. The adapter creates it through newInstance, FragmentArgs fills wallImage in
 * onCreate, ButterKnife binds the views in onViewCreated, then Glide loads wallImage.main while a
 * PhotoViewAttacher drives zoom. Taps and scale changes reach the host activity if it implements
 * the nested listener interfaces.
 */
package com.hd.walls.swipedetails

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.annotation.LayoutRes
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment

import butterknife.BindView
import butterknife.ButterKnife

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.github.chrisbanes.photoview.PhotoViewAttacher
import com.hannesdorfmann.fragmentargs.FragmentArgs
import com.hannesdorfmann.fragmentargs.annotation.Arg
import com.hannesdorfmann.fragmentargs.bundler.ParcelerArgsBundler
import com.hd.walls.R
import com.hd.walls.analytics.IHDWallAnalytics
import com.hd.walls.base.addTo
import com.hd.walls.ext.displayWidthPixels
import com.hd.walls.ext.toastShort
import com.hd.walls.image.IImageLoader
import com.hd.walls.image.SimpleImageProcessListener
import com.hd.walls.image.ext.toBitmap
import com.hd.walls.objects.WallImage

import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.TimeUnit
import kotlin.math.abs

import rx.subjects.PublishSubject
import rx.subscriptions.CompositeSubscription

class DetailImageSwipeFragment: Fragment() {

    companion object {

        /**
         * Prefers the app's external cache when external storage is mounted, falling back to the
         * internal cache if externalCacheDir is still null; otherwise it uses the internal cache.
         */
        private fun getCacheDirectory(context: Context): File {
            val appCacheDir: File
            if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
                appCacheDir = context.externalCacheDir ?: context.cacheDir
            } else {
                appCacheDir = context.cacheDir
            }
            return appCacheDir
        }

        /**
         * Goes through the FragmentArgs-generated builder, which stores the image in the
         * arguments, where FragmentArgs.inject reads it back in onCreate.
         */
        fun newInstance(image: WallImage): DetailImageSwipeFragment {
            return DetailImageSwipeFragmentBuilder(image).build()
        }
    }

    @BindView(R.id.imageView1)
    lateinit var imageView: ImageView

    @BindView(R.id.rootView)
    lateinit var rootView: View

    @BindView(R.id.progressBar)
    lateinit var progressBar: ProgressBar

    /**
     * Filled only by FragmentArgs.inject; reading it before onCreate throws because it is
     * lateinit.
     */
    @Arg(bundler = ParcelerArgsBundler::class)
    lateinit var wallImage: WallImage
    lateinit var attacher: PhotoViewAttacher
    /**
     * Both listeners are set in onAttach only when the host context implements them; otherwise
     * they stay null and taps and scale changes go nowhere.
     */
    var onImageSingleTapListener: OnImageSingleTapListener? = null
    var onScaleChangeListener: OnChangedScaleListener? = null
    @LayoutRes private val layoutRes = R.layout.fragment_dummy_section
    /**
     * Receives true on every scale step; onAttach sets up what consumes it.
     */
    private val scaleChangePublish = PublishSubject.create<Boolean>()
    private val disposables = CompositeSubscription()

    private fun actionShare(bitmap: Bitmap?) {

        val shareIntent = Intent(Intent.ACTION_SEND)

        val pathOfBmp = saveBitmap(bitmap)
        shareIntent.type = "image/*"
        // When saving fails the path is null, so the intent goes out with only the subject and
        // share text and no image stream.
        if (pathOfBmp != null) {
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(pathOfBmp))
        }
        shareIntent.putExtra(Intent.EXTRA_SUBJECT,getString(R.string.app_name))
        shareIntent.putExtra(Intent.EXTRA_TEXT,getString(R.string.text_for_share,getString(R.string.url_to_google_play)))
        startActivity(shareIntent)
    }

    private fun saveBitmap(bitmap: Bitmap?): String? {
        if (bitmap != null) {
            val context = requireContext()
            val path = getCacheDirectory(context).absolutePath + "/ImagesForShare"
            try {
                val pathFile = File(path)

                if (!pathFile.exists()) {
                    pathFile.mkdirs()
                }

                // add path
                val fileImg = File(pathFile, "image.png")

                // Every share writes the same ImagesForShare/image.png, replacing the file from
                // the previous share.
                val fOut = FileOutputStream(fileImg)

                // The quality argument is ignored for PNG, which is lossless.
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, fOut)
                fOut.flush()
                fOut.close()

                // Returns a content URI rather than a file path, so the receiving app can read the
                // file; the authority must match a FileProvider declared for packageName plus
                // .provider, or getUriForFile throws and null is returned.
                return FileProvider.getUriForFile(context, context.packageName + ".provider", fileImg).toString()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        return null
    }

    private fun shareImage() {
        val context = requireContext()
        // Logs the share, then loads the preview rather than the main image and shares it once
        // loaded; on a failed load nothing is shared.
        IHDWallAnalytics.Impl.getService(context)?.logShare(wallImage.id)
        val imageLoader = IImageLoader.Impl.fromContext(context)
        imageLoader?.preload(wallImage.preview, object : SimpleImageProcessListener() {
            lateinit var dialog: ProgressDialog

            override fun onImageLoaded(imageUri: String?, view: View?, loadedDrawable: Drawable?) {
                try {
                    dialog.dismiss()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // A null drawable yields a null bitmap, which actionShare turns into a share
                // without an image.
                val bitmap = loadedDrawable?.toBitmap()
                actionShare(bitmap)
            }

            override fun onImageLoadFailed(imageUri: String?, view: View?, failReason: String?) {
                try {
                    dialog.dismiss()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        })
    }

    /**
     * Walks the view tree depth-first and clears each background's callback, so background
     * drawables no longer refer back to views being destroyed.
     */
    private fun unbindDrawables(view: View) {
        if (view.background != null) {
            view.background.callback = null
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                unbindDrawables(view.getChildAt(i))
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnImageSingleTapListener) {
            onImageSingleTapListener = context
        }

        if (context is OnChangedScaleListener) {
            onScaleChangeListener = context
        }

        // Scale events are debounced to the last one after 1000 ms of quiet, then passed to a
        // no-op action; the subscription is held in disposables and ended in onDetach.
        scaleChangePublish
            .asObservable()
            .debounce(1000L, TimeUnit.MILLISECONDS)
            .doOnNext(IgnoreBooleanAction)
            .subscribe()
            .addTo(disposables)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        FragmentArgs.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(layoutRes, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        unbindDrawables(rootView)
    }

    override fun onDetach() {
        super.onDetach()
        disposables.unsubscribe()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binding must come first; every view field used below is lateinit and filled here.
        ButterKnife.bind(this, view)

        progressBar.visibility = View.VISIBLE

        // Zoom is limited to 1x–5x; the display width is read once here and used by the portrait
        // double-tap math.
        attacher = PhotoViewAttacher(imageView)
        attacher.minimumScale = 1.0f
        attacher.maximumScale = 5.0f
        val size = requireContext().displayWidthPixels

        attacher.setOnScaleChangeListener { scaleFactor, focusX, focusY ->
            scaleChangePublish.onNext(true)
            // Read once this step's scale is applied, so the host sees where the zoom stands.
            imageView.post { onScaleChangeListener?.onChangedScale(attacher.scale) }
        }


        attacher.setOnDoubleTapListener(object : GestureDetector.OnDoubleTapListener {
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                // Only confirmed single taps reach the host, not the first tap of a double tap.
                if (onImageSingleTapListener != null) {
                    onImageSingleTapListener?.onSingleTap()
                }

                return false
            }

            override fun onDoubleTap(e: MotionEvent): Boolean {

                if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    // Height in pixels the image would have if scaled to the display width: for a
                    // 1000x2000 image on a 1080-pixel screen, 1080 / 1000 * 2000 = 2160.
                    val scale: Float = size / imageView.drawable.intrinsicWidth.toFloat() * imageView.drawable.intrinsicHeight.toFloat()

                    // A double tap at the fill-height scale (as clamped below) resets to 1x. The
                    // zoom animation ends within float rounding of its target (5 may be 4.9999995).
                    // Otherwise it zooms so the image fills the view height: 1920 / 540 ≈ 3.56.
                    if (abs(attacher.scale - (imageView.height / scale).coerceIn(attacher.minimumScale, attacher.maximumScale)) < 0.001f) {
                        attacher.setScale(1.0f, e.x, e.y, true)
                    } else {
                        var needscale = imageView.height / scale

                        // Clamped to the attacher's range: with the 2160 above and a 1920-pixel
                        // view, 1920 / 2160 ≈ 0.89 becomes 1.0.
                        if (needscale > attacher.maximumScale) {
                            needscale = attacher.maximumScale
                        } else if (needscale < attacher.minimumScale) {
                            needscale = attacher.minimumScale
                        }

                        attacher.setScale(needscale, e.x, e.y, true)
                    }
                } else {

                    // In landscape a double tap toggles between 1x and the 5x maximum, with the
                    // same rounding tolerance as portrait.
                    if (abs(attacher.scale - 5.0f) < 0.001f) {
                        attacher.setScale(1.0f, e.x, e.y, true)
                    } else {
                        attacher.setScale(5.0f, e.x, e.y, true)
                    }
                }
                return false
            }

            override fun onDoubleTapEvent(e: MotionEvent): Boolean {
                return false
            }

        })

        imageView.visibility = View.INVISIBLE

        // dontAnimate turns off Glide's transition, so the drawable is set in one step.
        Glide.with(requireContext())
            .load(wallImage.main)
            .dontAnimate().into(object : CustomViewTarget<ImageView, Drawable>(imageView) {
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    // The try covers callbacks that arrive after the fragment has left its
                    // activity, where requireActivity and getString throw IllegalStateException.
                    try {
                        progressBar.visibility = View.GONE
                        imageView.setImageResource(android.R.drawable.ic_dialog_alert)
                        imageView.visibility = View.VISIBLE
                        requireActivity().toastShort(
                            getString(R.string.errror_server_not_available) +
                                    getString(R.string.s_error, "Unknown error"))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onResourceCleared(placeholder: Drawable?) {

                }

                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    try {
                        imageView.setImageDrawable(resource)
                        progressBar.visibility = View.GONE
                        imageView.visibility = View.VISIBLE
                        // update recomputes the attacher's matrix for the new drawable's size;
                        // without it zoom and fit would follow the old drawable.
                        attacher.update()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })

        // Runs before the asynchronous load finishes, so it applies to whatever drawable the view
        // holds at that moment.
        attacher.update()
    }

    /**
     * Implemented by the host activity to learn of a confirmed single tap on the image.
     */
    interface OnImageSingleTapListener {
        fun onSingleTap()
    }

    interface OnChangedScaleListener {
        fun onChangedScale(scale: Float)
    }
}
