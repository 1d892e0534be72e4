/*
 * Loads remote images with Glide, either into an ImageView or only into Glide's caches, and
 * reports the outcome to an optional IProcessListener. initialize must run before loadImage,
 * preload or clear, because each of them reads the lateinit context and would throw otherwise.
 * Every callback returns false, so Glide still applies its own default handling after the listener
 * code runs.
 */
package com.hd.walls.image

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class GlideImageLoader() :
		IImageLoader {

	/**
	 * The interface's class name is the same key that IImageLoader.Impl.fromContext passes to
	 * getSystemService.
	 */
	private val serviceName: String = IImageLoader::class.java.name

	private lateinit var applicationContext: Context

	override fun loadImage(url: String?, imageView: ImageView,
	                       listener: IProcessListener?) {
		Glide.with(applicationContext)
				.load(url)
				.listener(object : RequestListener<Drawable> {
					override fun onLoadFailed(exception: GlideException?,
					                          model: Any?,
					                          target: Target<Drawable>?,
					                          isFirstResource: Boolean): Boolean {
						notifyFailure(exception, listener, url, imageView)
						return false
					}

					override fun onResourceReady(resource: Drawable?,
					                             model: Any?,
					                             target: Target<Drawable>?,
					                             dataSource: DataSource?,
					                             isFirstResource: Boolean): Boolean {
						// The drawable is set here by hand, and because false is returned, Glide's
						// ImageView target applies it as well.
						imageView.setImageDrawable(resource)
						if (listener != null) {
							// Unlike preload, this passes the resource on even when it is null.
							listener.onImageLoaded(url, imageView, resource)
						}
						return false
					}
				})
				.into(imageView)
	}

	override fun getServiceName(): String {
		return serviceName
	}

	override fun clear() {
		// Only Glide's in-memory caches are cleared; the disk cache is left as it is.
		Glide.get(applicationContext).clearMemory()
	}

	/**
	 * Fetches at SIZE_ORIGINAL with no target view, so the full-size image is decoded and cached;
	 * the returned future is not kept.
	 */
	override fun preload(url: String?, listener: IProcessListener?) {
		Glide.with(applicationContext)
				.load(url)
				.listener(object : RequestListener<Drawable> {
					override fun onResourceReady(resource: Drawable?,
					                             model: Any?,
					                             target: Target<Drawable>?,
					                             dataSource: DataSource?,
					                             isFirstResource: Boolean): Boolean {
						// There is no view, so the listener is called with a null view and only
						// when a resource exists.
						if (listener != null && resource != null) {
							listener.onImageLoaded(url, null, resource)
						}
						return false
					}

					override fun onLoadFailed(exception: GlideException?,
					                          model: Any?,
					                          target: Target<Drawable>?,
					                          isFirstResource: Boolean): Boolean {
						notifyFailure(exception, listener, url, null)
						return false
					}
				})
				.submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
	}

	override fun initialize(context: Context) {
		applicationContext = context
	}

	/**
	 * A null exception is reported as "Unknown error", while an exception with a null message
	 * passes null through.
	 */
	private fun notifyFailure(exception: Exception?,
	                          listener: IProcessListener?,
	                          url: String?,
	                          view: ImageView?) {
		if (listener != null) {
			listener.onImageLoadFailed(
					url,
					view,
					if (exception != null) exception.message else "Unknown error"
			)
		}
	}
}
