package app.datetime

import android.graphics.Bitmap
import android.util.Base64
import java.io.ByteArrayOutputStream

/**
 * Prepares a picked photo for upload as the profile avatar: scaled so that its longer side is at
 * most [MAX_SIDE] pixels, JPEG-compressed and Base64-encoded, as ProfileRepository2.updateAvatar
 * takes it. Null when the bitmap cannot be encoded.
 */
object ImageProcessor {

    private const val MAX_SIDE = 1080f
    private const val JPEG_QUALITY = 90

    fun scaleAndRotate(bitmap: Bitmap): String? = runCatching {
        val scale = (MAX_SIDE / maxOf(bitmap.width, bitmap.height)).coerceAtMost(1f)
        val scaled = if (scale < 1f) {
            Bitmap.createScaledBitmap(bitmap, (bitmap.width * scale).toInt(), (bitmap.height * scale).toInt(), true)
        } else {
            bitmap
        }
        val bytes = ByteArrayOutputStream().use { out ->
            if (!scaled.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out)) return@runCatching null
            out.toByteArray()
        }
        Base64.encodeToString(bytes, Base64.NO_WRAP)
    }.getOrNull()
}
