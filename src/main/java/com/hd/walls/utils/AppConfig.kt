package com.hd.walls.utils

import android.content.Context
import android.os.Environment
import android.util.Log
import com.hd.walls.R
import com.hd.walls.ext.getResolution
import java.io.File

object AppConfig {

    /**
     * The server's address, "https://walls-api.example/" unless the system property hdwalls.server
     * points it elsewhere (for example "http://127.0.0.1:18765/" for the stand-in server).
     */
    private val server: String? = System.getProperty("hdwalls.server")

    /**
     * The one script every request goes to; the request's query follows it directly.
     */
    @JvmField
    val SERVER_URL: String = (server ?: "https://walls-api.example/") + "app/app.php"

    @JvmField
    val API_URL: String = SERVER_URL

    @JvmField
    val BASE_URL: String = SERVER_URL

    /**
     * Host that image paths without "http" are relative to.
     */
    @JvmField
    val IMAGES_URL: String = server ?: "https://wallpapers.example/"

    /**
     * The display as "WxH", the form the server's download block reads.
     */
    @JvmStatic
    fun getDisplayResolution(context: Context): String = context.getResolution()

    /**
     * The external storage root is used unless that call throws; then the app's external cache dir
     * is used. Path: root/folder_name/folder_name_cache. The mkdirs result is ignored, so the
     * folder may not exist.
     */
    @JvmStatic
    fun getCacheFolder(context: Context): File {
        var storageDirectory: File? = null
        try {
            storageDirectory = Environment.getExternalStorageDirectory()
        } catch (e: Exception) {
            storageDirectory = context.externalCacheDir
        }

        val parentFolder = File(
                storageDirectory, context.getString(R.string.folder_name) + File.separator
                + context.getString(R.string.folder_name_cache))
        if (!parentFolder.exists()) {
            parentFolder.mkdirs()
        }
        return parentFolder
    }

    /**
     * Same root choice, giving root/folder_name. The mkdirs result is only logged.
     */
    @JvmStatic
    fun getHDFolder(context: Context): File {
        var storageDirectory: File? = null
        try {
            storageDirectory = Environment.getExternalStorageDirectory()
        } catch (e: Exception) {
            storageDirectory = context.externalCacheDir
        }

        val parentFolder = File(storageDirectory, context.getString(R.string.folder_name))
        if (!parentFolder.exists()) {
            Log.e("TAG", "getHDFolder: " + parentFolder.mkdirs())
        }
        return parentFolder
    }

    /**
     * The fallback root here is the download cache dir, not the app cache dir. Path:
     * root/folder_name/images_cropped.
     */
    fun getCroppedImagesFolder(context: Context): File {
        var storageDirectory: File? = null
        try {
            storageDirectory = Environment.getExternalStorageDirectory()
        } catch (e: Exception) {
            storageDirectory = Environment.getDownloadCacheDirectory()
        }

        val parentFolder = File(
                storageDirectory, context.getString(R.string.folder_name) + File.separator + "images_cropped"
        )
        if (!parentFolder.exists()) {
            parentFolder.mkdirs()
        }
        return parentFolder
    }


}
