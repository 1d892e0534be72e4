package com.hd.walls.ext

import java.io.File

/**
 * Deletes the folder and the files directly inside it
 *
 */
fun File.deleteFolder() {
    val dir = this
    // Not recursive: a non-empty subfolder is left in place, and then the final delete returns
    // false silently.
    if (dir.isDirectory && dir.exists()) {
        val children = dir.list()
        if (children != null) {
            for (child in children) {
                val tempFile = File(dir, child)
                if (tempFile.exists()) {
                    tempFile.delete()
                }
            }
        }
        // Delete the directory itself
        dir.delete()
    }
}
