package image

import android.graphics.Bitmap
import android.util.Base64
import java.io.ByteArrayOutputStream

/** A photo as the gateway takes it in order/photos: JPEG, Base64 without line breaks. */
object ImageEncoder {

    private const val JPEG_QUALITY = 90

    fun toBase64(bitmap: Bitmap): String {
        val bytes = ByteArrayOutputStream().use { out ->
            bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out)
            out.toByteArray()
        }
        return Base64.encodeToString(bytes, Base64.NO_WRAP)
    }
}
