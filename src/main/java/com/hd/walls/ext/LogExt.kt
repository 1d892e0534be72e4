/*
 * Logs a named value at error level under the tag "Log" and returns it unchanged, so a call can
 * wrap an expression.
 */
package com.hd.walls.ext

import android.util.Log

fun logIntegerValue(text: Int?,variableName: String): Int? {
    Log.e("Log", "$variableName: $text")
    return text
}
fun logStringValue(text: String?,variableName: String): String? {
    Log.e("Log", "$variableName: $text")
    return text
}
