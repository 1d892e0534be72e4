/*
 * Describes a request for a list of images; updateValuesFrom copies every field at once and
 * getFileName joins them into one string.
 */
package com.hd.walls.models

import org.parceler.Parcel

/**
 * @description Класс запроса списка картинок
 */
@Parcel
data class ImagesRequest(
        var sort: Int = 0,
        var category: String? = null,
        var selectedColor: String? = null,
        var language: String? = null,
        var offset: Int = 0,
        var searchText: String? = null,
        var block: String? = null
) {
    /**
     * A null request leaves every field unchanged.
     */
    fun updateValuesFrom(request: ImagesRequest?) {
        if (request != null) {
            sort = request.sort
            category = request.category
            selectedColor = request.selectedColor
            language = request.language
            offset = request.offset
            searchText = request.searchText
            block = request.block

        }
    }

    /**
     * Null fields are written as "null": category "nature", sort 1, offset 0 and the rest null
     * give "nature1nullnull0nullnull".
     */
    fun getFileName(): String {
        return "" + category + sort + selectedColor + language + offset + searchText + block
    }
}
