/*
 * Decodes QR codes from CameraX frames with the ML Kit barcode scanner and passes the first
 * decoded raw value to onQrCodeScanned. The scanner options and client are created lazily on the
 * first frame. The client reads the options, so the options are built first. Each frame's proxy is
 * closed when its scan task completes, which lets the camera deliver the next frame.
 */
package app.qrscanner.camera

import android.annotation.SuppressLint
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import powerbank.scan.QrCodeInfo

class MlKitBarcodeAnalyzer(
    private val onQrCodeScanned: (QrCodeInfo) -> Unit,
) : ImageAnalysis.Analyzer {
    private val options by lazy { createOptions() }
    private val analyzer by lazy { createAnalyzer() }

    @SuppressLint("UnsafeOptInUsageError")
    override fun analyze(imageProxy: ImageProxy) {
        imageProxy.image?.let { image ->
            val inputImage = InputImage.fromMediaImage(image, imageProxy.imageInfo.rotationDegrees)
            analyzer
                .process(inputImage)
                .addOnSuccessListener(::onBarcodesResult)
                .addOnFailureListener { imageProxy.close() }
                .addOnCompleteListener { _ -> imageProxy.close() }
        }
    }

    /**
     * Only the first barcode counts. An empty list, or a barcode without a raw value, produces no
     * callback.
     */
    private fun onBarcodesResult(barcodes: List<*>) {
        val barcode = barcodes.firstOrNull() as Barcode?
        if (barcode != null) {
            barcode.rawValue?.also { rawValue ->
                onQrCodeScanned(QrCodeInfo(rawValue))
            }
        }
    }

    private fun createOptions(): BarcodeScannerOptions {
        return BarcodeScannerOptions.Builder().setBarcodeFormats(Barcode.FORMAT_QR_CODE).build()
    }

    private fun createAnalyzer(): BarcodeScanner {
        return BarcodeScanning.getClient(options)
    }
}
