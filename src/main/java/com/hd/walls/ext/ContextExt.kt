/*
 * Kotlin extension helpers for UI code: toasts, color, drawable and dimension lookups, hiding the
 * keyboard, display size queries, replacing a list's contents and computing a bitmap sample size.
 * The toast overloads that take a resource id first resolve the string and then call the text
 * overloads. The View and Fragment variants delegate to their Context.
 */
package com.hd.walls.ext

import android.app.Activity
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.util.DisplayMetrics
import android.view.Display
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

fun Context.toastShort(@StringRes stringId: Int) {
    return toastShort(getString(stringId))
}

fun Context.toastLong(@StringRes msgId: Int) {
    return toastLong(getString(msgId))
}

fun Context.toastShort(text: String) {
    Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
}

fun Context.toastLong(string: String) {
    Toast.makeText(this, string, Toast.LENGTH_LONG).show()
}

fun Context.color(@ColorRes colorId: Int): Int = ContextCompat.getColor(this, colorId)

fun Activity.color(@ColorRes colorId: Int): Int = ContextCompat.getColor(this, colorId)

fun View.color(@ColorRes colorId: Int): Int = context.color(colorId)

/**
 * requireContext throws IllegalStateException while the fragment is detached, so this lookup only
 * works while the fragment is attached.
 */
fun Fragment.color(@ColorRes colorId: Int): Int = requireContext().color(colorId)

fun Context.drawable(@DrawableRes drawableId: Int): Drawable? = ContextCompat.getDrawable(this, drawableId)

fun View.drawable(@DrawableRes drawableId: Int): Drawable? = context.drawable(drawableId)

/**
 * Returns the dimension converted to whole pixels, as getDimensionPixelSize gives it.
 */
fun View.dimen(@DimenRes dimenId: Int): Int = resources.getDimensionPixelSize(dimenId)

fun Context.hideKeyboard(view: View) {
    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(view.windowToken, 0)
}

@Suppress("DEPRECATION")
val Context.displayWidthPixels: Int
    get() {
        val wm = applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val metrics = DisplayMetrics()
        wm.defaultDisplay.getMetrics(metrics)
        return metrics.widthPixels
    }

@Suppress("DEPRECATION")
val Context.displayWidthReal: Int
    get() {
        val wm = applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val point = Point()
        wm.defaultDisplay.getRealSize(point)
        return point.x

    }

@Suppress("DEPRECATION")
val Context.displayHeightPixels: Int
    get() {
        // The nullable casts mean that when there is no window manager, the metrics keep their
        // defaults and the height comes back as 0.
        val wm: WindowManager? = applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager?
        val display: Display? = wm?.defaultDisplay
        val metrics = DisplayMetrics()
        display?.getMetrics(metrics)
        return metrics.heightPixels
    }

@Suppress("DEPRECATION")
val Context.displayHeightReal: Int
    get() {
        val wm = applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        val point = Point()
        display.getRealSize(point)
        return point.y
    }

/**
 * For example, a display of 1080 by 2340 pixels gives "1080x2340".
 */
fun Context.getResolution(): String = "${displayWidthReal}x${displayHeightReal}"

/**
 * Passing null leaves the list unchanged; passing an empty list clears it.
 */
fun <T> MutableList<T>.replace(newItems: List<T>?) {
    if (newItems != null) {
        clear()
        addAll(newItems)
    }
}

/**
 * Only outHeight and outWidth are read, so options must already hold the image bounds. For
 * example, a 4000x3000 image with a requested size of 1000x750 has halves of 2000x1500. At 1 the
 * loop passes both tests (1500>750 and 2000>1000) and doubles to 2. At 2 the height test gives
 * 750>750, which is false, so it returns 2. An image already within the requested bounds gives 1.
 */
fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
    // Raw height and width of image
    val height = options.outHeight
    val width = options.outWidth
    var inSampleSize = 1

    if (height > reqHeight || width > reqWidth) {

        val halfHeight = height / 2
        val halfWidth = width / 2

        // Calculate the largest inSampleSize value that is a power of 2 and keeps both
        // height and width larger than the requested height and width.
        while (halfHeight / inSampleSize > reqHeight && halfWidth / inSampleSize > reqWidth) {
            inSampleSize *= 2
        }
    }

    return inSampleSize
}
