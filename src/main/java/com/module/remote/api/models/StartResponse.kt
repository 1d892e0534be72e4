/*
 * Gson response shaped like SetupResponse, but with non-null lists that default to empty;
 * StartResponse$$Parcelable carries it through a Parcel.
 */
package com.module.remote.api.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import org.parceler.Parcel

@Parcel
data class StartResponse(

    @Expose
    @SerializedName("category")
    val categoryList:List<Category> = ArrayList<Category>(),
    @Expose
    @SerializedName("sorts")
    val tabList:List<TabItem> = ArrayList<TabItem>(),
    @Expose
    val statusCode :Int = 200
)
