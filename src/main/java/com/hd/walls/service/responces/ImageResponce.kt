/*
 * Deserializes an images response holding images and a palette of color strings. parseColors turns
 * that palette into WallColor objects.
 */
package com.hd.walls.service.responces

import com.google.gson.annotations.SerializedName
import com.hd.walls.models.ImagesRequest
import com.hd.walls.objects.WallColor
import com.hd.walls.objects.WallImage
import java.io.Serializable

class ImageResponce : Serializable {

    @SerializedName("images")
    var images: List<WallImage> = emptyList()

    @SerializedName("palitra")
    var palitra: List<String> = emptyList()

    lateinit var request: ImagesRequest

    lateinit var colors: List<WallColor>

    // Fills colors from palitra; returns false if any entry contains a space
    fun parseColors(): Boolean {
        // Colors are assigned before the space check runs, so they are filled in even when the
        // method returns false.
        colors = palitra.map { WallColor(it) }
        palitra.forEach { if (it.contains(" ")) return false }
        return true
    }
}
