/*
 * Decodes QR codes from CameraX frames with ML Kit's barcode scanner, limited to the QR format,
 * and passes the first barcode's raw value to onQrCodeScanned. The scanner is created lazily from
 * the lazily built options. Each frame is closed once processing ends, or at once when it has no
 * image, so CameraX can deliver the next frame.
 */
package qrscanner3

import android.annotation.SuppressLint
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import app.qr.QrCodeInfo
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage

class MlKitQrAnalyzer(private val onQrCodeScanned: (QrCodeInfo) -> Unit): ImageAnalysis.Analyzer {

  private val options by lazy { createOptions() }

  private val scanner by lazy { createScanner() }

  @SuppressLint("UnsafeOptInUsageError")
  override fun analyze(imageProxy: ImageProxy) {
    imageProxy.image?.let { image ->
      scanner
        .process(InputImage.fromMediaImage(image, imageProxy.imageInfo.rotationDegrees))
        .addOnSuccessListener(::onMlKitResult)
        .addOnFailureListener { imageProxy.close() }
        .addOnCompleteListener { imageProxy.close() }
    } ?: imageProxy.close()
  }

  private fun onMlKitResult(results: List<Barcode>) {
    // Later barcodes in the same frame are dropped, and one with no raw value is skipped.
    results.firstOrNull()?.let { it.rawValue?.let { it1 -> onQrCodeScanned(QrCodeInfo(it1)) } }
  }

  private fun createOptions() = BarcodeScannerOptions.Builder().setBarcodeFormats(Barcode.FORMAT_QR_CODE).build()

  private fun createScanner() = BarcodeScanning.getClient(options)
}
