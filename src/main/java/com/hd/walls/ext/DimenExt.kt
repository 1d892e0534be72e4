package com.hd.walls.ext

import android.content.Context
import android.util.TypedValue
import androidx.annotation.Px

/**
 * Converts dp to pixel
 *
 * @param dp
 * @param context
 * @return an int value to represent Pixels equivalent to dp according to device
 */
@Px
fun dpToPx(dp: Float, context: Context): Int = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).toInt()
