/*
 * Drives the vehicle photo step. init checks the order id and picks a starting state. Taking a
 * photo writes it to a timestamped file through the camera helper, downscales the returned bitmap
 * and switches to confirmation. Confirming Base64-encodes the bitmap, uploads it for the order and
 * then finishes with success. sourceState remembers which capture state to return to after a
 * reshoot or a failed capture, and currentState mirrors what the view shows. init must run before
 * any click handler, because the handlers read the lateinit fields it sets.
 */
package ru.altavan.app.ui.main.scooterRentFinish

import android.graphics.Bitmap
import android.graphics.Matrix
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ru.altavan.app.App
import ru.altavan.app.MainWithErrorHandling
import ru.altavan.app.data.repository.ordering.OrderingRepository
import ru.altavan.app.helper.CameraHelper
import ru.altavan.app.helper.PermissionHelper
import ru.altavan.app.ui.main.scooterRentFinish.VehiclePhotoCaptureActivity.Companion.EXTRA_BIKE_PHOTO
import ru.altavan.app.ui.main.scooterRentFinish.VehiclePhotoCaptureActivity.Companion.EXTRA_SCOOTER_PHOTO
import ru.altavan.app.utils.EncodeImageUtil

class VehiclePhotoCapturePresenter(
    private val view: VehiclePhotoContract.View,
    private val router: VehiclePhotoContract.Router,
    private val permissionHelper: PermissionHelper,
    private val cameraHelper: CameraHelper,
    private val orderingRepository: OrderingRepository,
    coroutineScope: CoroutineScope,
) : VehiclePhotoContract.Presenter, CoroutineScope by coroutineScope {

    companion object {
        /**
         * This is the largest allowed width and height in pixels after resizing.
         */
        private const val MAX_IMAGE_SIZE = 1080f
    }

    private lateinit var sourceState: VehiclePhotoContract.State
    private lateinit var currentState: VehiclePhotoContract.State
    /**
     * Holds the torch state last sent to both the camera helper and the view, so a click can
     * toggle it.
     */
    private var torchActive: Boolean = false
    private lateinit var orderId: String
    private var photoBitmap: Bitmap? = null
    private var photoBeingSaved: Boolean = false
    private var photoBeingSent: Boolean = false

    override fun init(orderId: String?, requestedPhoto: String?) {
        view.init(this)


        if (orderId.isNullOrEmpty()) {
            router.finishWithResult(ok = false)
        } else {
            this.orderId = orderId
            // A null or unrecognised requested photo starts directly in ConfirmPhoto, with no
            // bitmap yet.
            sourceState = when (requestedPhoto) {
                EXTRA_SCOOTER_PHOTO -> VehiclePhotoContract.State.TakeScooterPhoto
                EXTRA_BIKE_PHOTO -> VehiclePhotoContract.State.TakeBikePhoto
                else -> VehiclePhotoContract.State.ConfirmPhoto
            }
            setState(sourceState)
        }
    }

    override fun onTorchClicked() {
        setTorchActive(!torchActive)
    }

    override fun onReshootClicked() {
        // In confirmation, a reshoot returns to the remembered capture state and restarts the
        // camera, which onMakePhotoResult stopped. In a capture state, the same button closes the
        // screen with ok=false.
        if (currentState == VehiclePhotoContract.State.ConfirmPhoto) {
            setState(sourceState)
            cameraHelper.startCamera()
        } else {
            router.finishWithResult(ok = false)
        }
    }

    override fun onTakePhotoClicked() {
        // Taps are ignored while a capture is pending. The flag is cleared in the callback after
        // the result has been handled.
        if (photoBeingSaved) return

        // When permissions are missing, only one of them is requested per tap, so the user must
        // tap again after granting it.
        if (!checkAndRequestPermissions()) {
            return
        }

        // The file name is the local time formatted down to seconds plus ".jpg", and the file goes
        // in the app's internal files directory.
        val dateTime = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date()) + ".jpg"
        val imageFile = File(App.context.filesDir, dateTime)
        photoBeingSaved = true
        cameraHelper.makePhoto(imageFile) { bitmap ->
            onMakePhotoResult(bitmap?.resizeBitmap(MAX_IMAGE_SIZE))
            photoBeingSaved = false
        }
    }

    /**
     * A null bitmap returns to the capture state and leaves the camera running. A real bitmap
     * turns the torch off, stops the camera and shows confirmation.
     */
    private fun onMakePhotoResult(bitmap: Bitmap?) {
        photoBitmap = bitmap
        if (bitmap != null) {
            setTorchActive(false)
            cameraHelper.stopCamera()
            setState(VehiclePhotoContract.State.ConfirmPhoto)
        } else {
            setState(sourceState)
        }
    }

    private fun Bitmap.resizeBitmap(maxSideSize: Float): Bitmap {
        // Taking the smaller ratio keeps both sides within the limit while preserving the aspect
        // ratio. For example, 4000x3000 gives min(0.27, 0.36) = 0.27, so the result is 1080x810.
        // Images smaller than the limit are scaled up.
        val scale = (maxSideSize / width).coerceAtMost(maxSideSize / height)
        val matrix = Matrix()
        matrix.postScale(scale, scale)
        return Bitmap.createBitmap(this, 0, 0, width, height, matrix, true)
    }

    override fun onConfirmPhotoClicked() {
        // This does nothing until a capture has succeeded, or while an upload is in flight.
        if (photoBeingSent) return
        photoBitmap?.let {
            // The flag is set before encoding, so repeated taps cannot start a second upload.
            photoBeingSent = true
            val photoBase64 = EncodeImageUtil.encodeImage(it)
            sendPhoto(orderId, photoBase64)
        }
    }

    private fun sendPhoto(orderId: String, photoBase64: String) {
        // Errors are swallowed; the screen just stays open
        launch(Dispatchers.MainWithErrorHandling { photoBeingSent = false }) {
            orderingRepository.sendRentEndPhoto(orderId, photoBase64)
            // The screen finishes only after sendRentEndPhoto returns normally.
            router.finishWithResult(ok = true)
        }
    }

    /**
     * Returns true only when both permissions are granted. Each call requests at most one
     * permission, camera before storage.
     */
    private fun checkAndRequestPermissions(): Boolean {
        val hasCameraPermission = permissionHelper.checkCameraPermission()
        val hasStoragePermission = permissionHelper.checkStoragePermission()
        val allPermissionsGranted = hasCameraPermission && hasStoragePermission

        if (!hasCameraPermission) {
            permissionHelper.requestCameraPermission()
        } else if (!hasStoragePermission) {
            permissionHelper.requestStoragePermission()
        }

        return allPermissionsGranted
    }

    /**
     * onReshootClicked depends on currentState, so every state change goes through here to keep it
     * in step with the view.
     */
    private fun setState(state: VehiclePhotoContract.State) {
        currentState = state
        view.setState(state)
    }

    /**
     * The flag, the camera torch and the view icon are updated together so they cannot drift
     * apart.
     */
    private fun setTorchActive(active: Boolean) {
        torchActive = active
        cameraHelper.toggleTorch(torchActive)
        view.setTorchIcon(torchActive)
    }
}
