package com.hd.walls.image.ext

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

/**
 * Convert Drawable to Bitmap
 *
 * @return - bitmap object
 */
fun Drawable.toBitmap(): Bitmap {
	// Try to get bitmap object
	if (this is BitmapDrawable) {
		// An existing bitmap is returned as is, without drawing.
		bitmap?.let { return it }
	}

	// Drawables without intrinsic size, such as ColorDrawable with -1, get a 1x1 bitmap.
	val bitmap = if (intrinsicWidth <= 0 || intrinsicHeight <= 0) {
		Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888) // Single color bitmap will be created of 1x1 pixel
	} else {
		Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888)
	}
	val canvas = Canvas(bitmap)
	// Bounds must cover the canvas, or draw renders nothing or only part.
	setBounds(0, 0, canvas.width, canvas.height)
	draw(canvas)
	return bitmap
}
