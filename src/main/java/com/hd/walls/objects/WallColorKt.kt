@file:JvmName("WallColorKt")

package com.hd.walls.objects

// Joins the selected colors with "-", skipping empty entries.
fun List<WallColor>.toParam() = filter { it.isSelected }.map { it.getColorText() }.run {
  // reduceRight throws on an empty list, so no selection returns "". For example ["ff0000", "",
  // "00ff00"] gives "ff0000-00ff00".
  if (isEmpty()) "" else reduceRight { s, acc -> if (s.isEmpty()) acc else if (acc.isEmpty()) s else "$s-$acc" }
}
