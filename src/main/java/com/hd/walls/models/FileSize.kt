package com.hd.walls.models

import java.io.File

/**
 * Класс размера файла - хранит размер полного файла или размер файла для скачивания
 */
data class FileSize(
        var file: File? = null,
        var fileSize: Int = 0,
        var fullFileSize: Int = 0,
        var fullblock: String? = null
        )
