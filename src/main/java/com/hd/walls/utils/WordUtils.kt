/*
 * Title-cases text. capitalize uppercases the first character after each delimiter, and
 * formatTitle lowercases the text first.
 */
package com.hd.walls.utils

import android.text.TextUtils

object WordUtils {


    fun capitalize(str: String, vararg delimiters: Char?): String {
        val delimLen = delimiters.size
        // Empty text, or no delimiters, returns the input unchanged.
        if (TextUtils.isEmpty(str) || delimLen == 0) {
            return str
        }
        val buffer = str.toCharArray()
        var capitalizeNext = true
        for (i in buffer.indices) {
            val ch = buffer[i]
            if (isDelimiter(ch, delimiters.toList())) {
                capitalizeNext = true
            } else if (capitalizeNext) {
                // Only the first non-delimiter at the start or after a delimiter is changed; for
                // example, "hello world" with ' ' gives "Hello World".
                buffer[i] = Character.toTitleCase(ch)
                capitalizeNext = false
            }
        }
        return String(buffer)
    }

    fun formatTitle(str: String, vararg delimiters: Char?): String {
        val delimLen = delimiters.size
        if (str.length == 0 || delimLen == 0) {
            return str
        }

        // Lowercasing first makes "hELLO wORLD" with ' ' come out as "Hello World".
        return capitalize(str.lowercase(), *delimiters)
    }

    private fun isDelimiter(ch: Char, delimiters: List<Char?>?): Boolean {
        if (delimiters == null) {
            return Character.isWhitespace(ch)
        }
        for (delimiter in delimiters) {
            if (ch == delimiter) {
                return true
            }
        }
        return false
    }
}
