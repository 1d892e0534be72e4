/*
 * Joins the categoryIDs of a list with commas, skipping empty ones and favorites; for IDs "a",
 * "favorites", "", "b" it returns "a,b", and duplicates are kept.
 */
@file:JvmName("DrawerItemKt")

package com.hd.walls.objects

import android.text.TextUtils

fun List<DrawerItem>.toCategory(): String {
  val builder = StringBuilder()
  var separator = ""
  for (item in this) {
    val category = item.categoryID
    if (category != "" && category != "favorites" && !TextUtils.isEmpty(category)) {
      builder.append(separator)
      if (TextUtils.isEmpty(separator)) separator = ","
      builder.append(category)
    }
  }
  return builder.toString()
}
