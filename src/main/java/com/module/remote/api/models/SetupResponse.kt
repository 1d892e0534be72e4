/*
 * Gson response holding the category and sorts lists, both null when absent, plus a statusCode
 * that defaults to 200.
 */
package com.module.remote.api.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import org.parceler.Parcel

@Parcel
data class SetupResponse(

    @Expose
    @SerializedName("category")
    val categoryList:List<Category>? = null,
    @Expose
    @SerializedName("sorts")
    val tabList:List<TabItem>? = null,
    @Expose
    val statusCode :Int = 200
)
