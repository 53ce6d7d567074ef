/*
 * Creates an empty image file and returns a URI for it that can be passed to another app, such as
 * a camera, to write a photo into.
 */
package ru.altavan.app.utils

import android.content.Context
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider

object FileExtensions {

    @Suppress("DEPRECATION")
    fun getUriForFile(context: Context): Uri {
        val uri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(
                context,
                "ru.altavan.app.provider",
                FileUtil.createImageFile().absoluteFile
            )
        } else {
            Uri.fromFile(FileUtil.createImageFile().absoluteFile)
        }
        return uri
    }
}
