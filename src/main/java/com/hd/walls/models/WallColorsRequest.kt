/*
 * Mutable request data: optional block and categories, plus non-null colors.
 */
package com.hd.walls.models

data class WallColorsRequest(
    var block: String ?= null,
    var categories: String ?= null,
    var colors: String = ""
)
