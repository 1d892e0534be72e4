package com.hd.walls.service.responces

import com.google.gson.annotations.SerializedName
import com.hd.walls.models.WallColorsRequest
import com.hd.walls.objects.WallColor

class WallColorResponce {

    @SerializedName("palitra")
    var palitra: List<String> = emptyList()

    lateinit var colors: List<WallColor>

    fun setRequest(request: WallColorsRequest) {
    }

    // Fills colors from palitra; returns false if any entry contains a space
    fun parseColors(): Boolean {
        colors = palitra.map { WallColor(it) }
        palitra.forEach { if (it.contains(" ")) return false }
        return true
    }
}
