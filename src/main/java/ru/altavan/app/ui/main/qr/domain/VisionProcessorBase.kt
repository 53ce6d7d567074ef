/*
 * Both frame paths, NV21 byte buffers and bitmaps, funnel into detect. Subclasses supply the
 * detector call and the success and failure handlers. busy lets one detection run at a time. stop
 * is permanent, because isShutdown is never reset.
 */
package ru.altavan.app.ui.main.qr.domain

import android.content.Context
import android.graphics.Bitmap
import com.google.android.gms.tasks.Task
import com.google.mlkit.vision.common.InputImage
import java.nio.ByteBuffer
import ru.altavan.app.ui.main.qr.data.FrameMetadata
import ru.altavan.app.ui.main.qr.views.GraphicOverlay

/**
 * Runs a detector over camera frames one at a time (frames that come while one is being
 * detected are dropped) and hands each result to [onSuccess] with a cleared overlay.
 */
abstract class VisionProcessorBase<T>(context: Context) : VisionImageProcessor {

    /**
     * Set before detection starts and cleared in the complete listener, so it is freed after both
     * success and failure.
     */
    private var busy = false
    private var isShutdown = false

    abstract fun detectInImage(image: InputImage): Task<T>

    abstract fun onSuccess(results: T, graphicOverlay: GraphicOverlay)

    abstract fun onFailure(e: Exception)

    override fun processByteBuffer(data: ByteBuffer, frameMetadata: FrameMetadata, graphicOverlay: GraphicOverlay) {
        detect(
            InputImage.fromByteBuffer(data, frameMetadata.width, frameMetadata.height, frameMetadata.rotation, InputImage.IMAGE_FORMAT_NV21),
            graphicOverlay
        )
    }

    override fun processBitmap(bitmap: Bitmap, graphicOverlay: GraphicOverlay) {
        // Bitmaps are taken as already upright, with rotation 0.
        detect(InputImage.fromBitmap(bitmap, 0), graphicOverlay)
    }

    private fun detect(image: InputImage, graphicOverlay: GraphicOverlay) {
        if (busy || isShutdown) return
        busy = true
        detectInImage(image)
            .addOnSuccessListener {
                // A result arriving after stop is discarded, but busy is still cleared by the
                // complete listener.
                if (!isShutdown) {
                    // Clearing first, then letting onSuccess add graphics, then invalidating means
                    // each drawn frame shows only the latest result.
                    graphicOverlay.clear()
                    onSuccess(it, graphicOverlay)
                    graphicOverlay.postInvalidate()
                }
            }
            .addOnFailureListener { onFailure(it) }
            .addOnCompleteListener { busy = false }
    }

    override fun stop() {
        isShutdown = true
    }
}
