/*
 * Category record for Gson and Parceler: JSON keys cat_id and count_images fill id and imageCount,
 * and every field defaults to empty.
 */
package com.module.remote.api.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import org.parceler.Parcel

@Parcel
data class Category(
    @Expose
    val name: String = "",
    @Expose
    @SerializedName("cat_id")
    val id: String = "",
    @SerializedName("count_images")
    val imageCount: String = ""
)
