/*
 * Shows one WallImage on a detail screen and turns the user's like, download and set-wallpaper
 * actions into presenter calls. The image is read from the fragment arguments, or from saved state
 * when the fragment is recreated. onCreateView then inflates the layout and sets up the parallax
 * scroll view, the image view and a DetailsViewHolder. The holder reports user actions back
 * through the DetailsViewListener callbacks, and these check the network before passing the work
 * to CardFragmentPresenter, which reports votes back through displaySetLike. The image travels
 * between Bundles wrapped with Parceler under KEY_WallImage, which both create and
 * onSaveInstanceState write.
 */
package com.hd.walls.carddetails

import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.hd.walls.R
import com.hd.walls.activities.SettingsActivity
import com.hd.walls.base.BaseFragment
import com.hd.walls.base.mvpr.IBaseRouter
import com.hd.walls.objects.WallImage
import com.hd.walls.presenters.CardFragmentPresenter
import com.hd.walls.presenters.viewcallback.CardFragmentView
import com.hd.walls.utils.AppConfig
import java.io.File
import org.parceler.Parcels

class CardFragment : BaseFragment<IBaseRouter>(), CardFragmentView, DetailsViewHolder.DetailsViewListener {

    private var wallImage: WallImage? = null
    override lateinit var presenter: CardFragmentPresenter

    private var rootView: View? = null
    private var viewHolder: DetailsViewHolder? = null

    override fun createPresenter() {
        presenter = CardFragmentPresenter(this)
    }

    /**
     * Needs onCreateView to have run first, because viewHolder is only assigned there, in
     * initDescriptionLayout.
     */
    override fun displaySetLike(vote: Int) {
        viewHolder!!.applyVote(vote)
    }

    /**
     * The image passed in by the holder is not used; the presenter always gets the fragment's own
     * wallImage.
     */
    override fun onLikeClicked(wallImage: WallImage) {
        presenter.likeImage(this.wallImage)
    }

    override fun onDownloadClicked() {
        if (!isNetworkConnected()) {
            showNetworkErrorDialog()
        } else {
            // The saved file is named after the image id, so an id of 42 is checked as 42.jpg
            // inside AppConfig.getHDFolder; if that file exists, a toast is shown and no save is
            // started.
            val pictureFile = "${AppConfig.getHDFolder(context!!)}/${wallImage!!.id}.jpg"
            if (File(pictureFile).exists()) {
                Toast.makeText(activity, getString(R.string.already_saved, getString(R.string.folder_name)), Toast.LENGTH_SHORT).show()
            } else {
                presenter.saveImage(wallImage)
            }
        }
    }

    override fun onSetWallpaperClicked() {
        if (isNetworkConnected()) {
            presenter.setAsWallpaper(wallImage)
        } else {
            showNetworkErrorDialog()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        val arguments = arguments

        // The non-null assertion means the fragment must be created with an arguments Bundle, as
        // create does.
        if (arguments!!.containsKey(KEY_WallImage)) {
            wallImage = Parcels.unwrap(arguments.getParcelable(KEY_WallImage))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // When the fragment is recreated, the image stored by onSaveInstanceState is used instead
        // of the original arguments.
        if (savedInstanceState != null) {
            wallImage = Parcels.unwrap(savedInstanceState.getParcelable(KEY_WallImage))
        } else {
            val arguments = arguments!!

            if (arguments.containsKey(KEY_WallImage)) {
                wallImage = Parcels.unwrap(arguments.getParcelable(KEY_WallImage))
            }
        }
        // rootView is kept so that onDestroyView can walk the same hierarchy and detach the
        // drawable callbacks.
        val view = inflater.inflate(R.layout.fragment_new_card, container, false).also { rootView = it }
        initScrollView(view)
        initImageView(view, wallImage)
        initDescriptionLayout(view, wallImage)
        return view
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // It uses the same key and Parceler wrapping as create, so onCreateView reads either
        // Bundle the same way.
        outState.putParcelable(KEY_WallImage, Parcels.wrap(wallImage))
    }

    override fun onDestroyView() {
        super.onDestroyView()

        rootView?.let { unbindDrawables(it) }
    }

    override fun onResume() {
        super.onResume()
    }

    private fun initDescriptionLayout(view: View, data: WallImage?) {
        viewHolder = DetailsViewHolder(view, view.context, this).apply { bind(data) }
    }

    private fun initImageView(view: View, data: WallImage?) {
        val imageView = view.findViewById<MaterialImageView>(R.id.materialImageView)

        imageView.setImageLoadListener(object : MaterialImageHelper.OnImageLoadListener {
            override fun onImageLoadFailed() {

            }

            override fun onImageLoaded(imageView: ImageView, bitmap: Bitmap) {

            }
        })

        // When animation is turned off in settings, the image view is paused before its URL is
        // set.
        if (!SettingsActivity.isAnimationEnabled()) {
            imageView.pause()
        }
        // The image must be non-null by this point; its main URL is what gets loaded into the
        // view.
        imageView.setImageUrl(data!!.main, 0)
        imageView.setOnClickListener { }
    }

    private fun initScrollView(view: View) {
        val parallaxScrollView = view.findViewById<ExtandedParallaxScrollView>(R.id.parallaxScrollView)
        parallaxScrollView.setOnScroll(object : ExtandedParallaxScrollView.OnScroll {
            override fun onScrollProgress(progress: Float) {
                val supportActionBar = (activity as AppCompatActivity).supportActionBar
                val mActionBarBackgroundDrawable = ColorDrawable(resources.getColor(R.color.action_bar_color))
                mActionBarBackgroundDrawable.alpha = 0

                // The progress is scaled from 0–100 to an alpha of 0–255; for example, a progress
                // of 50 gives 50/100*255 = 127.5, which rounds to 128, so the action bar is about
                // half opaque.
                val progressInt = Math.round(progress / 100 * 255)
                mActionBarBackgroundDrawable.alpha = progressInt
                supportActionBar!!.setBackgroundDrawable(mActionBarBackgroundDrawable)
            }
        })
    }

    /**
     * Goes recursively through the whole view tree and clears the callback on each background
     * drawable, so no drawable still refers to the views being destroyed.
     */
    private fun unbindDrawables(view: View) {
        view.background?.setCallback(null)
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                unbindDrawables(view.getChildAt(i))
            }
        }
    }

    companion object {


        const val KEY_WallImage = "WallImage"

        /**
         * Parceler wrapping lets the plain WallImage object be stored as a Parcelable; a null
         * image is accepted at this point.
         */
        fun create(wallImage: WallImage?): CardFragment {
            val fragment = CardFragment()
            val bundle = Bundle()
            bundle.putParcelable(KEY_WallImage, Parcels.wrap(wallImage))
            fragment.arguments = bundle
            return fragment
        }

        @JvmStatic
        fun newInstance(wallImage: WallImage?) = create(wallImage)
    }
}
