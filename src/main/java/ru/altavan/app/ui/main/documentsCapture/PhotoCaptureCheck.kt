/*
 * Acts as the callback run after the camera library finishes saving a photo. It stops the camera,
 * builds a URI for the file (a FileProvider content URI on Android N and above), and decodes the
 * file to confirm it holds a readable image. It then calls the success action with that URI, or
 * shows a toast and calls onFail.
 */
package ru.altavan.app.ui.main.documentsCapture

import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.widget.Toast

import androidx.core.content.FileProvider

import ru.altavan.app.R

import java.io.File
import java.io.FileNotFoundException

class PhotoCaptureCheck(
        val activity: DocumentsCaptureActivity,
        val file: File,
        val onPictureTakenAction: (Uri) -> Unit,
        val onFail: () -> Unit
) : (Unit?) -> Unit {
    override fun invoke(result: Unit?) {
        activity.fotoapparat.stop()

        val selectedImage = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(activity, "ru.altavan.app.provider", file.absoluteFile)
        } else {
            Uri.fromFile(file.absoluteFile)
        }
        // The bitmap is decoded only as a check and then dropped. A missing file, a null stream or
        // undecodable data all lead to the failure branch.
        val bitmap = try {
            activity.contentResolver.openInputStream(selectedImage)?.use {
                BitmapFactory.decodeStream(it)
            }
        } catch (e: FileNotFoundException) {
            null
        }

        if (bitmap != null) {
            onPictureTakenAction(selectedImage)
        } else {
            Toast.makeText(activity, R.string.photo_capture_error, Toast.LENGTH_SHORT).show()
            onFail()
        }
    }
}
