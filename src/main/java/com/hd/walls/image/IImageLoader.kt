/*
 * Defines the image loader contract as both a cache and an application service; Impl looks up the
 * registered instance by the interface name or builds a new Glide loader.
 */
package com.hd.walls.image

import android.content.Context
import android.widget.ImageView

import com.hd.walls.core.IApplicationService

interface IImageLoader : IImageCache, IApplicationService {

	fun loadImage(url: String?, imageView: ImageView,
	              listener: IProcessListener?)

	fun preload(url: String?, listener: IProcessListener?)

	object Impl {
		fun fromContext(context: Context): IImageLoader? {
			return context.getApplicationContext().getSystemService(IImageLoader::class.java.name) as IImageLoader?
		}

		// The returned loader still needs initialize before it is used.
		fun createDefault(): IImageLoader {
			return GlideImageLoader()
		}
	}

	companion object
}
