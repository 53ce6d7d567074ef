/*
 * Decodes an image from a content Uri off the main thread, then fits it to a size bound and turns
 * it upright. The rotation comes from the EXIF data of the file at path, not from the bitmap, so
 * path must point to the same image.
 */
package app.datetime

import android.app.Application
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ImageLoader(private val application: Application) {

    /**
     * Only the three plain rotations map to angles, and every other orientation value, mirrored
     * ones included, gives 0.
     */
    private fun exifRotation(path: String): Float {
        val orientation = ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
        return when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90f
            ExifInterface.ORIENTATION_ROTATE_180 -> 180f
            ExifInterface.ORIENTATION_ROTATE_270 -> 270f
            else -> 0f
        }
    }

    suspend fun loadBitmap(uri: Uri): Bitmap {
        return withContext(Dispatchers.IO) {
            // ImageDecoder needs API 28, so older devices use the MediaStore call.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                MediaStore.Images.Media.getBitmap(application.contentResolver, uri)
            } else {
                val source = ImageDecoder.createSource(application.contentResolver, uri)
                ImageDecoder.decodeBitmap(source)
            }
        }
    }

    fun scaleAndRotate(bitmap: Bitmap, maxSideSize: Float, path: String): Bitmap {
        val maxScale = maxSideSize / bitmap.width
        // The smaller ratio keeps both sides within the bound, so 4000x3000 with 1000 gives 0.25,
        // or 1000x750. Smaller images get a scale above 1 and grow.
        val scale = bitmap.height.let {
            val test = maxSideSize / it
            maxScale.coerceAtMost(test)
        }
        val matrix = Matrix()
        matrix.postScale(scale, scale)
        matrix.postRotate(exifRotation(path))
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    companion object
}
