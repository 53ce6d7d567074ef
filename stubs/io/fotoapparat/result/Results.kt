// Stand-in for Fotoapparat results (io.fotoapparat.result): a taken photo, saved to a file or decoded to a bitmap.
package io.fotoapparat.result

import android.graphics.Bitmap
import java.io.File

/** A value that is ready now or is missing (null) when the camera could not give it. */
class PendingResult<T> internal constructor(private val value: T?) {
    /** Calls [callback] with the value, or with null when there is none. */
    fun whenAvailable(callback: (T?) -> Unit) = callback(value)
}

class BitmapPhoto(val bitmap: Bitmap, val rotationDegrees: Int)

/** A photo taken by the camera: [frame] is null when no picture could be taken. */
class PhotoResult internal constructor(private val frame: Bitmap?, private val jpegQuality: Int) {

    /** Writes the photo as JPEG into [file]. */
    fun saveToFile(file: File): PendingResult<Unit> {
        val bitmap = frame ?: return PendingResult(null)
        val saved = runCatching {
            file.absoluteFile.parentFile?.mkdirs()
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, jpegQuality, it) }
        }.getOrDefault(false)
        return PendingResult(if (saved) Unit else null)
    }

    fun toBitmap(): PendingResult<BitmapPhoto> = PendingResult(frame?.let { BitmapPhoto(it, 0) })
}
