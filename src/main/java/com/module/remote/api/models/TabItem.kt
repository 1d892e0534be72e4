/*
 * Tab model whose defaulted fields allow the no-argument TabItem() construction.
 */
package com.module.remote.api.models

import com.google.gson.annotations.Expose

data class TabItem(
    @Expose
    val id: Int = 0,
    @Expose
    val name: String = "",
)
