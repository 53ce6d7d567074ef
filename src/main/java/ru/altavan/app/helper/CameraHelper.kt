/*
 * Wraps a camera library instance bound to the activity's camera view and ties it to that
 * activity's lifecycle. Registering in init lets onCreate build the camera, and onStart and onStop
 * start and stop it. Callers can also start or stop it by hand, switch the flash between modes,
 * and take a photo. These calls need the camera to be built first.
 */
package ru.altavan.app.helper

import android.graphics.Bitmap
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import io.fotoapparat.Fotoapparat
import io.fotoapparat.configuration.CameraConfiguration
import io.fotoapparat.configuration.UpdateConfiguration
import io.fotoapparat.selector.autoRedEye
import io.fotoapparat.selector.firstAvailable
import io.fotoapparat.selector.highestSensorSensitivity
import io.fotoapparat.selector.manualJpegQuality
import io.fotoapparat.selector.off
import io.fotoapparat.selector.torch
import io.fotoapparat.view.CameraView
import java.io.File
import ru.altavan.app.R

/**
 * The activity layout must contain R.id.cameraView by the time ON_CREATE reaches this observer.
 */
class CameraHelper(private val activity: AppCompatActivity) : DefaultLifecycleObserver {

    /**
     * Calls made before onCreate runs fail, because this is still uninitialized.
     */
    private lateinit var camera: Fotoapparat

    init {
        // If the activity is already created or started, the lifecycle replays those events, so
        // the camera is still built and started.
        activity.lifecycle.addObserver(this)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        initCameraView()
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        camera.start()
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        camera.stop()
    }

    fun toggleTorch(flash: Boolean) {
        // On: torch if the device supports it, else auto red-eye. Off: auto red-eye, else flash
        // off.
        val scene = if (flash) firstAvailable(torch(), autoRedEye()) else firstAvailable(autoRedEye(), off())
        camera.updateConfiguration(
            UpdateConfiguration(
                flashMode = scene
            )
        )
    }

    fun makePhoto(fileToSavePhoto: File, onResult: (Bitmap?) -> Unit) {
        // One capture is both written to the file and decoded into a bitmap.
        camera.takePicture().apply {
            saveToFile(fileToSavePhoto)
            toBitmap().whenAvailable {
                // onResult receives null when no bitmap is produced.
                onResult(it?.bitmap)
            }
        }
    }

    fun startCamera() {
        camera.start()
    }

    fun stopCamera() {
        camera.stop()
    }

    private fun initCameraView() {
        camera = Fotoapparat(
            context = activity,
            view = activity.findViewById<CameraView>(R.id.cameraView),
            cameraConfiguration = CameraConfiguration(
                flashMode = firstAvailable(
                    autoRedEye(),
                    off()
                ),
                jpegQuality = manualJpegQuality(100),
                sensorSensitivity = highestSensorSensitivity()
            )
        )
    }
}
