/*
 * Builds one wallpaper grid cell that shows an image, a vote icon and a count, and reports taps to
 * an ItemGridAdapter.IMyViewHolderClicks listener. The init block inflates the layout and binds
 * the views before renderView runs. renderView is called again for each new position and resets
 * the cell each time. A tap on likeLayout plays the first heart animation. When that animation
 * ends, the listener's long-click callback fires and the second animation starts.
 */
package com.hd.walls.adapters

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife

import com.hd.walls.R
import com.hd.walls.ext.dimen
import com.hd.walls.image.IImageLoader
import com.hd.walls.image.SimpleImageProcessListener
import com.hd.walls.objects.WallImage

class WallItemView(context: Context) : FrameLayout(context) {

    /**
     * Both animations belong to this view and are reused on every render, so each renderView call
     * replaces the previous end listener.
     */
    private val anim: Animation = AnimationUtils.loadAnimation(context, R.anim.heart_anim)
    private val anim2: Animation = AnimationUtils.loadAnimation(context, R.anim.heart_anim2)

    val layoutRes: Int = R.layout.view_item_wall

    @BindView(R.id.imageView)
    lateinit var imageView: ImageView

    @BindView(R.id.likeCountView)
    lateinit var likeCountView: TextView

    @BindView(R.id.likeImageView)
    lateinit var likeImageView: ImageView

    @BindView(R.id.likeLayout)
    lateinit var likeLayout: View

    init {
        inflate(context, R.layout.view_item_wall, this)
        // Binding has to follow inflate, because the @BindView fields are looked up among the
        // children that inflate just added.
        ButterKnife.bind(this)

        layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                dimen(R.dimen.view_item_wall_item_height))
    }

    fun renderView(position: Int, imageObject: WallImage, listener: ItemGridAdapter.IMyViewHolderClicks) {
        imageView.setOnClickListener { listener.onItemClick(position) }
        // Because of this listener, the long-click callback gets the position from the latest
        // render and fires only after the heart animation has finished.
        anim.setAnimationListener(object : SimpleAnimationListener() {
            override fun onAnimationEnd(animation: Animation) {
                listener.onItemLongClick(position)
                likeImageView.startAnimation(anim2)
            }
        })

        // Only the value 1 shows the like icon; 0, negatives and any other number show the dislike
        // icon.
        when (imageObject.voted) {
            1 -> {
                likeImageView.setImageResource(R.drawable.ic_like)
            }
            else -> {
                likeImageView.setImageResource(R.drawable.ic_dislike)
            }
        }

        likeCountView.text = imageObject.views
        likeLayout.setOnClickListener {
            likeImageView.startAnimation(anim)
        }
        // The old drawable is cleared and the view made fully transparent, so a reused cell shows
        // nothing from its previous image until the new one fades in.
        imageView.setImageDrawable(null)
        imageView.alpha = 0F
        imageView.visibility = View.VISIBLE
        // Position 0 loads the main image and every other position loads the preview.
        val url: String = if (position == 0) {
            imageObject.main
        } else {
            imageObject.preview
        }
        // If fromContext returns null, nothing is loaded and imageView stays at alpha 0.
        IImageLoader.Impl.fromContext(context)?.run {
            loadImage(url, imageView, object : SimpleImageProcessListener() {
                // On load, the image fades from 0 to 1 over DURATION, which is 100 ms, and the
                // like controls appear.
                override fun onImageLoaded(url: String?, view: View?, backgroundWallImage: Drawable?) {
                    imageView.animate()
                            .alpha(1f)
                            .setDuration(DURATION.toLong())
                            .start()
                    likeLayout.visibility = View.VISIBLE
                }
            })
        }
    }

    companion object {
        const val DURATION = 100
    }


}
