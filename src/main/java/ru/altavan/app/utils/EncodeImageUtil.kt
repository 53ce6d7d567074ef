package ru.altavan.app.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object EncodeImageUtil {

    /**
     * @param realImage - входное изображение
     * @param maxImageSize - максимальный размер стороны изображения
     * @param filter - если true, при масштабировании пиксели сглаживаются
     * @return Возвращает изображение, вписанное в квадрат maxImageSize на maxImageSize
     */
    private fun scaleDown(realImage: Bitmap, maxImageSize: Float, filter: Boolean): Bitmap {
        // The smaller of the two ratios makes the longer side exactly maxImageSize, e.g. 1440x1080
        // with 720 gives ratio 0.5 and 720x540. Images smaller than the box are scaled up, e.g.
        // 360x270 becomes 720x540.
        val ratio = Math.min(
                maxImageSize / realImage.width,
                maxImageSize / realImage.height)
        val width = Math.round(ratio * realImage.width)
        val height = Math.round(ratio * realImage.height)
        return Bitmap.createScaledBitmap(realImage, width, height, filter)
    }

    @Suppress("MemberVisibilityCanBePrivate")
    fun compressImage(originBitmap: Bitmap): String {
        val outStream = ByteArrayOutputStream()
        // Keeps the original dimensions and always uses quality 70, unlike encodeImage, which
        // scales first and lets the caller pick the quality.
        originBitmap.compress(Bitmap.CompressFormat.JPEG, 70, outStream)
        var image = Base64.encodeToString(outStream.toByteArray(), Base64.DEFAULT)
        image = "data:image/jpeg;base64,$image"
        return image
    }

    /**
     * Сокращает Bitmap, чтобы его размер был <= 720*720,
     * возвращает сжатое изображение в формате "base64".
     *
     * @param originBitmap Оригинальная фотография.
     * @param maxImageSize Максимальный размер стороны изображения.
     * @param toQuality От 0 до 100, при 0 изображение будет сжато по размеру,
     * при 100 по качеству.
     * @return Изображение JPEG в виде data URI в формате "base64".
     */
    fun encodeImage(originBitmap: Bitmap, maxImageSize: Float = 720f, toQuality: Int = 100): String {
        val realImage = scaleDown(originBitmap, maxImageSize, true)
        val byteArrayOutputStream = ByteArrayOutputStream()
        realImage.compress(
            Bitmap.CompressFormat.JPEG,
            toQuality,
            byteArrayOutputStream
        )
        // Recycled only after compress, because the pixels are needed until the JPEG bytes are in
        // the stream.
        if (realImage !== originBitmap) realImage.recycle()
        val imageBytes: ByteArray = byteArrayOutputStream.toByteArray()
        val image: String = Base64.encodeToString(imageBytes, Base64.DEFAULT)

        return "data:image/jpeg;base64,$image"

    }

    /**
     * Runs on the IO dispatcher. Returns null when the bitmap is null or when scaling or encoding
     * throws any exception.
     */
    suspend fun encodeImageSuspend(originBitmap: Bitmap?, maxImageSize: Float = 720f, toQuality: Int = 100): String? {
        return withContext(Dispatchers.IO) {
            try {
                originBitmap?.let {
                    val realImage = scaleDown(it, maxImageSize, true)
                    val byteArrayOutputStream = ByteArrayOutputStream()
                    realImage.compress(
                        Bitmap.CompressFormat.JPEG,
                        toQuality,
                        byteArrayOutputStream
                    )
                    if (realImage !== it) realImage.recycle()
                    val imageBytes: ByteArray = byteArrayOutputStream.toByteArray()
                    val image: String = Base64.encodeToString(imageBytes, Base64.DEFAULT)

                    "data:image/jpeg;base64,$image"
                }
            } catch (e: Exception) {
                null
            }
        }
    }
    /**
     * Функция возвращает измененное изображение
     */
    fun scaleImage64(imageSrc: String, maxImageSize: Float = 400f): String {
        // Expects a data URI such as "data:image/jpeg;base64,<payload>" and decodes the part after
        // the first comma. Input without a comma throws IndexOutOfBoundsException. Flag 0 is
        // Base64.DEFAULT.
        val bytes: ByteArray = Base64.decode(imageSrc.split(",")[1], 0)
        val bitmap = BitmapFactory.decodeByteArray(
            bytes,
            0,
            bytes.size
        )
        // Re-encodes with a 400 px limit by default and quality 70.
        return encodeImage(bitmap, maxImageSize, 70)
    }


    /**
     * Корректно сжимает изображение относительно ширины что бы не растягивало
     * scaleImage64 сжимает в пропорциях ширина и высота, поэтому кажется, что изображение растянуто по сторонам
     */
    fun encodeImageWithSize(originBitmap: Bitmap, maxImageSize: Float = 720f, toQuality: Int = 100): String {
        val realImage = scaleDownWidth(originBitmap, maxImageSize, true)
        val byteArrayOutputStream = ByteArrayOutputStream()
        realImage.compress(
            Bitmap.CompressFormat.JPEG,
            toQuality,
            byteArrayOutputStream
        )
        if (realImage !== originBitmap) realImage.recycle()
        val imageBytes: ByteArray = byteArrayOutputStream.toByteArray()
        val image: String = Base64.encodeToString(imageBytes, Base64.DEFAULT)

        return "data:image/jpeg;base64,$image"
    }


    /**
     * Масштабирует битмап так, чтобы он вписывался в квадрат со стороной maxImageSize * 2
     */
    private fun scaleDownWidth(realImage: Bitmap, maxImageSize: Float, filter: Boolean): Bitmap {
        // The box is twice maxImageSize, so the default 720 allows 1440. For example, 2000x1000
        // gives ratio 0.72 and 1440x720.
        val imageSize = maxImageSize * 2
        val ratio: Float = Math.min(
            imageSize / realImage.width,
            imageSize / realImage.height
        )
        val width = Math.round(ratio * realImage.width)
        val height = Math.round(ratio * realImage.height)
        return Bitmap.createScaledBitmap(realImage, width, height, filter)
    }
}
