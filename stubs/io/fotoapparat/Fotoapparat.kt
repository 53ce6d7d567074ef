// Stand-in for Fotoapparat (io.fotoapparat.Fotoapparat): a camera with no sensor; while started, a picture is a blank frame.
package io.fotoapparat

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import io.fotoapparat.configuration.CameraConfiguration
import io.fotoapparat.configuration.UpdateConfiguration
import io.fotoapparat.parameter.Flash
import io.fotoapparat.parameter.LensPosition
import io.fotoapparat.result.PhotoResult
import io.fotoapparat.selector.LensPositionSelector
import io.fotoapparat.selector.back
import io.fotoapparat.view.CameraView

class Fotoapparat @JvmOverloads constructor(
    private val context: Context,
    private val view: CameraView,
    lensPosition: LensPositionSelector = back(),
    private var cameraConfiguration: CameraConfiguration = CameraConfiguration()
) {
    /** What the stand-in device offers: both lenses, no flash unit, a fixed ISO range. */
    private val lenses = listOf(LensPosition.Back, LensPosition.Front)
    /**
     * Only Flash.Off is offered, so selectors such as torch() or autoFlash() resolve to null here,
     * while Fotoapparat offers the flash modes the device's camera reports.
     */
    private val flashModes = listOf<Flash>(Flash.Off)
    private val sensitivities = listOf(100, 200, 400, 800)

    private var lens: LensPosition? = lensPosition(lenses)
    private var started = false

    /** The settings chosen by the current configuration. */
    var flash: Flash? = cameraConfiguration.flashMode(flashModes)
        private set
    var jpegQuality: Int = cameraConfiguration.jpegQuality(0..100) ?: DEFAULT_QUALITY
        private set
    var sensorSensitivity: Int? = cameraConfiguration.sensorSensitivity?.invoke(sensitivities)
        private set

    val isStarted: Boolean get() = started

    fun start() {
        started = lens != null
    }

    fun stop() {
        started = false
    }

    fun switchTo(lensPosition: LensPositionSelector, cameraConfiguration: CameraConfiguration) {
        lens = lensPosition(lenses)
        this.cameraConfiguration = cameraConfiguration
        flash = cameraConfiguration.flashMode(flashModes)
        jpegQuality = cameraConfiguration.jpegQuality(0..100) ?: DEFAULT_QUALITY
        sensorSensitivity = cameraConfiguration.sensorSensitivity?.invoke(sensitivities)
        if (lens == null) started = false
    }

    fun updateConfiguration(updateConfiguration: UpdateConfiguration) {
        updateConfiguration.flashMode?.let { flash = it(flashModes) }
        updateConfiguration.jpegQuality?.let { jpegQuality = it(0..100) ?: jpegQuality }
        updateConfiguration.sensorSensitivity?.let { sensorSensitivity = it(sensitivities) }
    }

    /** A blank frame the size of the preview while the camera runs; nothing when it is stopped. */
    fun takePicture(): PhotoResult {
        if (!started) return PhotoResult(null, jpegQuality)
        val width = view.width.takeIf { it > 0 } ?: DEFAULT_WIDTH
        val height = view.height.takeIf { it > 0 } ?: DEFAULT_HEIGHT
        // The picture is a black bitmap the size of the preview, or 640x480 before layout, whereas
        // Fotoapparat returns the image captured by the camera.
        val frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLACK) }
        return PhotoResult(frame, jpegQuality)
    }

    private companion object {
        const val DEFAULT_QUALITY = 90
        const val DEFAULT_WIDTH = 640
        const val DEFAULT_HEIGHT = 480
    }
}
