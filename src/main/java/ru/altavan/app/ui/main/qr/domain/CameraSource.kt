/*
 * Opens the first back camera, turns its preview to match the display, sets flash and continuous
 * focus where supported, and sizes the overlay to the upright frame. Every preview frame then
 * goes, with its width, height and rotation, to whichever processor is set at that moment. start,
 * stop and release are synchronized on the instance. A second start while a camera is open does
 * nothing. stop closes the camera but keeps the processor, so a later start reuses it.
 */
package ru.altavan.app.ui.main.qr.domain

import android.app.Activity
import android.hardware.Camera
import android.view.Surface
import android.view.SurfaceHolder
import java.io.IOException
import java.nio.ByteBuffer
import ru.altavan.app.ui.main.qr.data.FrameMetadata
import ru.altavan.app.ui.main.qr.views.GraphicOverlay

/**
 * The back camera: shows its preview on a surface and hands each preview frame to the frame
 * processor with the overlay to draw on. [flashMode] takes the camera's flash modes ("off",
 * "torch").
 */
@Suppress("DEPRECATION")
class CameraSource(private val activity: Activity, private val graphicOverlay: GraphicOverlay?) {

    private var camera: Camera? = null
    private var processor: VisionImageProcessor? = null

    /**
     * The value is stored even while no camera is open and is applied at the next start. While a
     * camera is open, a mode the camera does not list is stored but not applied.
     */
    var flashMode: String? = Camera.Parameters.FLASH_MODE_OFF
        set(value) {
            field = value
            camera?.let { it.parameters = it.parameters.apply { if (value in supportedFlashModes.orEmpty()) flashMode = value } }
        }

    @Synchronized
    fun setMachineLearningFrameProcessor(processor: VisionImageProcessor) {
        // The processor being replaced is stopped first, so only one processor is live.
        this.processor?.stop()
        this.processor = processor
    }

    @Synchronized
    @Throws(IOException::class)
    fun start(holder: SurfaceHolder): CameraSource {
        if (camera != null) return this
        val info = Camera.CameraInfo()
        // info is filled anew for each id and firstOrNull stops at the first back camera, so
        // afterwards info describes the chosen camera.
        val id = (0 until Camera.getNumberOfCameras()).firstOrNull {
            Camera.getCameraInfo(it, info)
            info.facing == Camera.CameraInfo.CAMERA_FACING_BACK
        } ?: throw IOException("No back camera")
        val cam = Camera.open(id) ?: throw IOException("The camera could not be opened")
        val displayDegrees = when (activity.windowManager.defaultDisplay.rotation) {
            Surface.ROTATION_90 -> 90
            Surface.ROTATION_180 -> 180
            Surface.ROTATION_270 -> 270
            else -> 0
        }
        // Adding 360 keeps the value non-negative before the modulo. For example, sensor 90 with
        // display 0 gives 90, and sensor 90 with display 270 gives (90 - 270 + 360) % 360 = 180.
        val rotation = (info.orientation - displayDegrees + 360) % 360
        val size = try {
            cam.setDisplayOrientation(rotation)
            cam.parameters = cam.parameters.apply {
                if (this@CameraSource.flashMode in supportedFlashModes.orEmpty()) flashMode = this@CameraSource.flashMode
                if (Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE in supportedFocusModes.orEmpty()) focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE
            }
            cam.parameters.previewSize
        } catch (e: RuntimeException) {
            cam.release()
            throw e
        }
        // At 90 or 270 the upright frame has its sides swapped. A 640x480 preview at 90 gives the
        // overlay 480x640.
        if (rotation % 180 == 0) graphicOverlay?.setImageSourceInfo(size.width, size.height)
        else graphicOverlay?.setImageSourceInfo(size.height, size.width)
        // The lambda captures this start's size and rotation but reads processor on every frame,
        // so a replacement takes effect on the next frame. Frames are dropped while there is no
        // overlay.
        cam.setPreviewCallback { data, _ ->
            val overlay = graphicOverlay ?: return@setPreviewCallback
            processor?.processByteBuffer(ByteBuffer.wrap(data), FrameMetadata(size.width, size.height, rotation), overlay)
        }
        try {
            cam.setPreviewDisplay(holder)
            cam.startPreview()
        } catch (e: IOException) {
            cam.release()
            throw e
        }
        // camera is set only after every step succeeded, so after a failed start it is still null
        // and the next start tries again.
        camera = cam
        return this
    }

    @Synchronized
    fun stop() {
        camera?.apply {
            // The callback is cleared before stopPreview and release, so no frame reaches the
            // processor after that.
            setPreviewCallback(null)
            stopPreview()
            release()
        }
        camera = null
    }

    /** Stops the camera and the frame processor. */
    @Synchronized
    fun release() {
        stop()
        processor?.stop()
        // With processor null, frames after a later start are dropped until a new processor is
        // set.
        processor = null
    }
}
