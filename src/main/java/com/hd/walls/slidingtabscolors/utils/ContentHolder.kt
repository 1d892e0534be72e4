/*
 * Process-wide holder for one shared WallImage list; reading it before setItemsList has run
 * throws, because the field is lateinit.
 */
package com.hd.walls.slidingtabscolors.utils

import com.hd.walls.objects.WallImage

object ContentHolder {

    private lateinit var itemsList: List<WallImage>

    fun getItemsList(): List<WallImage> {
        return itemsList
    }

    fun setItemsList(itemsList: List<WallImage>) {
        this.itemsList = itemsList
    }
}
