/*
 * A color value from JSON; equality uses only color, not isSelected, and colorInt parses it once
 * as #color, giving null when it cannot be parsed.
 */
package com.hd.walls.objects

import android.graphics.Color

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class WallColor(
  @SerializedName("color") val color: String
) : Serializable {

  var isSelected: Boolean = false

  fun getColorText(): String = color

  val colorInt: Int? by lazy {
    try {
      Color.parseColor("#$color")
    } catch (e: Exception) {
      null
    }
  }

}
