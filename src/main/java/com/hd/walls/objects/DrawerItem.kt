/*
 * One drawer entry mapped from JSON by Gson; isSelected uses the key selected.
 */
package com.hd.walls.objects

import com.google.gson.annotations.SerializedName

class DrawerItem(
    @SerializedName("itemName") var itemName: String = "",
    @SerializedName("itemCount") var itemCount: String = "",
    @SerializedName("categoryID") var categoryID: String = "",
    @SerializedName("imgResID") var imgResID: Int = 0,
) {

    @SerializedName("selected")
    var isSelected: Boolean = false

    /**
     * Equality and hashCode use categoryID alone, so items with the same category but different
     * names or counts count as duplicates in sets and maps.
     */
    override fun equals(other: Any?): Boolean {

        if (this === other) return true

        if (javaClass != other?.javaClass) return false

        other as DrawerItem

        if (categoryID != other.categoryID) return false

        return true

    }

    override fun hashCode(): Int {

        return categoryID.hashCode()

    }

}
