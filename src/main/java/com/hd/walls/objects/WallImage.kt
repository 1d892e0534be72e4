/*
 * An image record mapped from JSON by Gson whose getters expand relative paths with
 * AppConfig.IMAGES_URL; reading _preview, id or views before they are set throws.
 */
package com.hd.walls.objects

import com.google.gson.annotations.SerializedName
import com.hd.walls.utils.AppConfig
import java.io.Serializable

class WallImage : Serializable {

    @SerializedName("preview")
    lateinit var _preview: String

    @SerializedName("main")
    var _main: String? = null

    @SerializedName("id")
    lateinit var id: String

    @SerializedName("views")
    lateinit var views: String

    @SerializedName("tags")
    var tags: String? = null

    @SerializedName("voted")
    var voted: Int = 0

    val preview: String
        get() = if (!_preview.contains("http")) AppConfig.IMAGES_URL + _preview else _preview

    val main: String
        get() = _main.let { main ->
            if (main == null) preview else {
                if (!main.contains("http")) {
                    AppConfig.IMAGES_URL + main
                } else {
                    main
                }
            }
        }

    /**
     * Equality and hashCode use id alone.
     */
    override fun equals(other: Any?): Boolean {

        if (this === other) return true

        if (javaClass != other?.javaClass) return false

        other as WallImage

        if (id != other.id) return false

        return true

    }

    override fun hashCode(): Int {

        return id.hashCode()

    }

}
