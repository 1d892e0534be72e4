package com.hd.walls.models

import com.google.gson.annotations.SerializedName

/**
 * App settings container
 */
data class AppSettings(
		@SerializedName("prevVersion")
		var prevVersion: Int = 0) {

}
