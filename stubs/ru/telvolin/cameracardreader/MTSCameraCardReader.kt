// Stand-in for the camera bank-card reader (ru.telvolin.cameracardreader): a preview that shows nothing and recognizes no card.
package ru.telvolin.cameracardreader

import android.content.Context
import android.content.pm.PackageManager
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner

/** Told what the reader recognizes; every method is optional. */
interface MTSCameraCardReaderCallback {
    fun onCardRecognized(cardNumber: String, expiryDate: String?) {}
    fun onError(error: Throwable) {}
}

class MTSCameraCardReaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr)

class MTSCameraCardReader {
    var isRecognizing: Boolean = false
        private set
    var isTorchOn: Boolean = false
        private set

    private var callback: MTSCameraCardReaderCallback? = null

    fun startRecognition(owner: LifecycleOwner, callback: MTSCameraCardReaderCallback, preview: MTSCameraCardReaderView) {
        this.callback = callback
        isRecognizing = true
    }

    fun stopRecognition() {
        isRecognizing = false
        callback = null
        isTorchOn = false
    }

    fun torchON() {
        isTorchOn = true
    }

    fun torchOFF() {
        isTorchOn = false
    }

    companion object {
        /** Whether the device has any camera. */
        @JvmStatic
        fun isCameraAvailable(context: Context): Boolean =
            context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)
    }
}
