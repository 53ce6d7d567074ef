/*
 * Creates temporary JPEG files in the app's external Pictures directory and writes upright copies
 * of photos into them. rotatePhoto creates its target file first, then reads the source URI twice:
 * once to decode the pixels and once to read the EXIF orientation.
 */
package ru.altavan.app.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.os.Environment
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import ru.altavan.app.App

object FileUtil {

    /**
     * Создает пустой файл для хранения фотографии
     *
     * @return возвращает конечный файл
     * @throws IOException если файл не получилось создать
     */
    fun createImageFile(): File {
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        // createTempFile adds a random part after the timestamp prefix, so two calls within the
        // same second still get different files.
        val newFile: File = File.createTempFile(
            "IMG_" + timeStamp + "_",
            ".jpeg",
            App.context.getExternalFilesDir(
                Environment.DIRECTORY_PICTURES
            )
        )
        newFile.deleteOnExit()
        return newFile
    }

    /** A copy of the photo at [uri] in a new file, turned upright by its EXIF orientation. */
    fun rotatePhoto(context: Context, uri: Uri): File {
        val file = createImageFile()
        // If the URI can't be opened or decoded, the new file is returned still empty. A second
        // stream is opened below because decoding has already consumed this one.
        val bitmap = context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) } ?: return file
        val degrees = context.contentResolver.openInputStream(uri)?.use {
            when (ExifInterface(it).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                ExifInterface.ORIENTATION_ROTATE_90 -> 90f
                ExifInterface.ORIENTATION_ROTATE_180 -> 180f
                ExifInterface.ORIENTATION_ROTATE_270 -> 270f
                else -> 0f
            }
        } ?: 0f
        // For 90 or 270 degrees the width and height swap, so a 4000×3000 photo becomes 3000×4000.
        val upright = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, Matrix().apply { postRotate(degrees) }, true)
        file.outputStream().use { upright.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        return file
    }
}
