/*
 * Mutable drawer entry: name, image resource id and background color.
 */
package com.hd.walls.objects

data class Drawer(
    var itemName: String = "",
    var imgResID: Int = 0,
    var bgColor: Int = 0
)
