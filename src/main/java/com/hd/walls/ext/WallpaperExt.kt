/*
 * Installs an image file as the system wallpaper, in two ways. setAsWallpaper decodes the file at
 * full size and hands WallpaperManager a scaled copy of the same dimensions. setFullWallpaper
 * first decodes only the bounds, picks a sample size for a target of twice the display width by
 * the display height, and decodes in RGB_565. Both skip files that are not existing regular files.
 * After setBitmap, both show a success toast and run the callback, and both show an error toast
 * when decoding yields null.
 */
package com.hd.walls.ext

import android.annotation.TargetApi
import android.app.WallpaperManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import com.hd.walls.R
import java.io.BufferedInputStream
import java.io.File

@TargetApi(Build.VERSION_CODES.KITKAT)
fun Context.setAsWallpaper(file: File, onSetWallPaper: () -> Unit) {
    if (file.isFile && file.exists()) {
        val inputStream = BufferedInputStream(file.inputStream())

        // use closes the stream once decoding finishes; decodeStream returns null for data it
        // cannot decode.
        val wallpaper = inputStream.use { BitmapFactory.decodeStream(it) }
        val bitmap = wallpaper?.let { Bitmap.createScaledBitmap(it, it.width, it.height, true) }

        if (bitmap != null) {
            val wallpaperManager = WallpaperManager.getInstance(applicationContext)
            wallpaperManager.setBitmap(bitmap)
            wallpaper.recycle()
            bitmap.recycle()
            toastShort(R.string.wallpaper_is_set)
            onSetWallPaper()
            return
        }
        toastShort(R.string.undefined_error)
    }
}

@Throws(Exception::class)
fun Context.setFullWallpaper(file: File, onSetWallPaper: () -> Unit) {
    if (file.isFile && file.exists()) {
        val layoutHeight = displayHeightReal
        // On a 1080 by 1920 display the target is 2160 by 1920.
        val layoutWidth = 2 * displayWidthReal

        val bounds = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
            BitmapFactory.decodeFile(file.path, this)
            inSampleSize = calculateInSampleSize(this, layoutWidth, layoutHeight)

            inPreferredConfig = Bitmap.Config.RGB_565
            // The bounds pass above only filled outWidth and outHeight, which
            // calculateInSampleSize reads; resetting the flag makes the next decode return pixels.
            inJustDecodeBounds = false
            inDither = true
        }

        val bitmap = BitmapFactory.decodeFile(file.path, bounds)

        if (bitmap != null) {
            val wallpaperManager = WallpaperManager.getInstance(applicationContext)
            wallpaperManager.suggestDesiredDimensions(layoutWidth, layoutHeight)
            wallpaperManager.setBitmap(bitmap)
            bitmap.recycle()

            toastShort(R.string.wallpaper_is_set)
            onSetWallPaper()
            return
        }

        toastShort(R.string.undefined_error)
    }
}
