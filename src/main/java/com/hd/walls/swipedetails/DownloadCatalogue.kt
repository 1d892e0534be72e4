/*
 * Downloads one wallpaper image over HTTP into the app's HD folder on a background thread, shows a
 * non-cancelable progress dialog with a percentage, then acts on the saved file according to the
 * WallTarget. onPreExecute creates the dialog, doInBackground fills the shared file and totalSize
 * fields and returns the value read from the response headers, and onPostExecute reads file to
 * pick a follow-up action before dismissing the dialog. A file that already exists for the image
 * id is reused, and its body is not read again.
 */
package com.hd.walls.swipedetails

import android.app.ProgressDialog
import android.content.Context
import android.media.MediaScannerConnection
import android.os.AsyncTask
import android.util.Log
import com.hd.walls.R
import com.hd.walls.analytics.IHDWallAnalytics
import com.hd.walls.ext.getResolution
import com.hd.walls.ext.setFullWallpaper
import com.hd.walls.ext.toastShort
import com.hd.walls.objects.WallImage
import com.hd.walls.utils.AppConfig
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.nio.charset.Charset
import java.util.Properties

/**
 * onComplete is only invoked for the Wallpaper and FullWallpaper targets; Download just shows a
 * toast.
 */
class DownloadCatalogue(
        private val context: Context,
        private val wallImageObject: WallImage,
        private var onComplete: ((file: File) -> Unit)? = null,
        private var target: WallTarget
) : AsyncTask<String, String, String>() {

    /**
     * Kept as text because progress values travel to onProgressUpdate as Strings;
     * HttpURLConnection reports -1 when the length is unknown.
     */
    private var totalSize: String? = null
    var file: File? = null
    private lateinit var progressDialog: ProgressDialog
    /**
     * Built once at construction, so the display resolution is read then; for example,
     * FullWallpaper appends "&auto_crop=true" while the other two targets add nothing.
     */
    private var requestUrl: String = "${AppConfig.SERVER_URL}?block=download&image_id=${wallImageObject.id}&display=${context.getResolution()}" +
            when (target) {
                WallTarget.Download, WallTarget.Wallpaper -> ""
                WallTarget.FullWallpaper -> "&auto_crop=true"
            }

    val TAG = "DownloadCatalogue"

    override fun onPreExecute() {
        super.onPreExecute()

        // progressDialog is lateinit, so onProgressUpdate and onPostExecute rely on this having
        // run first.
        progressDialog = ProgressDialog(context)
        progressDialog.setMessage(context.getString(R.string.loading))
        progressDialog.isIndeterminate = false
        progressDialog.setCancelable(false)
        progressDialog.show()
    }

    override fun doInBackground(vararg args: String?): String? {
        var imagePath: String? = null
        try {
            Log.e(TAG, "perform: GET: " + requestUrl)
            val url = URL(requestUrl)
            val urlConnection = url.openConnection() as HttpURLConnection
            urlConnection.requestMethod = "GET"
            urlConnection.doOutput = false
            urlConnection.readTimeout = 60000
            urlConnection.connectTimeout = 20000

            urlConnection.connect()

            totalSize = urlConnection.contentLength.toString()

            // The header parameters are read as properties, one per line
            var fileName = urlConnection.getHeaderField("Content-Disposition")
            // Example: a header "attachment; a=1; full_block=7" becomes " a=1\n full_block=7", and
            // Properties.load ignores leading whitespace, so full_block reads as "7".
            fileName = fileName.replace("attachment;", "")
            fileName = fileName.replace(";".toRegex(), "\n")
            val inputStream = ByteArrayInputStream(fileName.toByteArray(charset("UTF-8")))
            val properties = Properties()
            properties.load(inputStream)
            imagePath = properties.getProperty("full_block")

            // The file is named by image id alone, so a second request for the same id takes the
            // existing-file path.
            val fileHD = File(AppConfig.getHDFolder(context), wallImageObject.id + ".jpg")
            this.file = fileHD
            if (!fileHD.exists()) {
                val outputStream = FileOutputStream(fileHD)
                val responseStream = urlConnection.inputStream
                var downloadedSize = "0"
                var read = 0
                val bufferSize = 1024
                val buffers = ByteArray(bufferSize)
                // read returns -1 at end of stream, which ends the loop.
                while (responseStream
                                .read(buffers).also { read = it } > 0) {
                    outputStream.write(buffers, 0, read)
                    // The running total is parsed and re-serialised each chunk, for example "1024"
                    // plus 1024 read gives "2048".
                    downloadedSize = (downloadedSize.toInt() + read).toString()
                    if (totalSize != "null" && !totalSize.isNullOrEmpty()) {
                        publishProgress(downloadedSize, totalSize)
                    }
                }
                outputStream.close()
            }
        } catch (e: Exception) {
            // A failed download must not leave an empty or partial file that later runs take as
            // saved.
            file?.delete()
            e.printStackTrace()
        }

        // Null if an exception is thrown before the header is parsed.
        return imagePath
    }

    override fun onPostExecute(downloadImageUrl: String?) {
        if (!downloadImageUrl.isNullOrEmpty()) {
            downloadImageUrl.toInt()
        }
        // A local copy lets the compiler smart-cast the mutable property to non-null.
        val file = file
        if (file != null && file.exists()) {
            when (target) {
                WallTarget.Wallpaper -> onComplete?.invoke(file)
                WallTarget.FullWallpaper -> {
                    if (file.exists()) {
                        try {
                            context.setFullWallpaper(file, {
                                onComplete?.invoke(file)
                            })

                            // Logged right after setFullWallpaper returns, not from its completion
                            // callback.
                            IHDWallAnalytics.Impl.getService(context)?.logSetWallWithoutFrame(file.name)
                        } catch (e: Exception) {
                            context.toastShort(R.string.undefined_error)
                            e.printStackTrace()
                        }
                    }
                }
                WallTarget.Download -> {
                    if (file.exists()) {
                        context.toastShort(context.getString(R.string.was_saved, context.getString(R.string.folder_name)))
                    }
                }
            }

            if(file.exists()) {
                // Tell the media scanner about the new file so that it is
                // immediately available to the user.
                MediaScannerConnection.scanFile(context,
                        arrayOf(file.absolutePath), null
                ) { _, _ ->
                }
            }
        }

        // Any exception from dismiss is only printed, so onPostExecute always finishes.
        try {
            progressDialog.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onProgressUpdate(vararg values: String?) {
        super.onProgressUpdate(*values)
        // Missing values default to 0.0 and 1.0, so a null total cannot divide by zero.
        val downloadedSize = values[0]?.toDouble() ?: 0.0
        val total = values[1]?.toDouble() ?: 1.0
        // Example: 512 of 2048 gives 0.25 × 100 = 25.
        val progress = (downloadedSize / total * 100).toInt()
        progressDialog.setMessage(context.getString(R.string.downloading) + progress + "% / " + 100 + "% ...")
    }
}
