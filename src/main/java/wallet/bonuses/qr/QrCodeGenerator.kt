/*
 * Turns a string into a QR code bitmap off the caller's thread. generateQrCode runs the ZXing
 * encoding on the injected dispatcher, then toBitmap copies the resulting BitMatrix into an
 * RGB_565 bitmap one pixel at a time. An encoding failure yields null instead of an exception.
 */
package wallet.bonuses.qr

import android.graphics.Bitmap
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.QRCodeWriter
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class QrCodeGenerator(private val dispatcher: CoroutineDispatcher) {

    /**
     * Only WriterException is turned into null; any other exception type reaches the caller.
     */
    suspend fun generateQrCode(code: String): Bitmap? {
        return try {
            withContext(dispatcher) {
                // The hints set UTF-8 so non-ASCII text encodes correctly, the lowest
                // error-correction level, and no quiet-zone margin around the code.
                val hashMap = hashMapOf<EncodeHintType, Any>(
                    EncodeHintType.CHARACTER_SET to "UTF-8",
                    EncodeHintType.ERROR_CORRECTION to "L",
                    EncodeHintType.MARGIN to 0
                )
                // The 1500 by 1500 size is the requested output size; toBitmap reads the matrix's
                // own width and height.
                val matrix = QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 1500, 1500, hashMap)
                val bitMatrix = matrix.toBitmap()
                bitMatrix
            }
        } catch (exception: WriterException) {
            null
        }
    }

    private fun BitMatrix.toBitmap(): Bitmap {
        val width = this.width
        val height = this.height
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
        // At 1500 by 1500, this loop makes 2,250,000 setPixel calls, all on the injected
        // dispatcher.
        for (x in 0 until width) {
            for (y in 0 until height) {
                // 0 is drawn as black in RGB_565, -1 as white
                bitmap.setPixel(x, y, if (get(x, y)) 0 else -1)
            }
        }

        return bitmap
    }

    private companion object
}
