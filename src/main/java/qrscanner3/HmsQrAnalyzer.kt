/*
 * Decodes QR codes from CameraX frames with the HMS scan kit and passes the first result's value
 * to onQrCodeScanned. The options and the analyzer are built lazily on the first frame, and the
 * options come first because createAnalyzer reads them. Each frame is closed when the async task
 * ends, or at once when it has no image, so CameraX can deliver the next one.
 */
package qrscanner3

import android.annotation.SuppressLint
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import app.qr.QrCodeInfo
import com.huawei.hms.ml.scan.HmsScan
import com.huawei.hms.ml.scan.HmsScanAnalyzer
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions
import com.huawei.hms.ml.scan.HmsScanBase
import com.huawei.hms.mlsdk.common.MLFrame

class HmsQrAnalyzer(private val onQrCodeScanned: (QrCodeInfo) -> Unit): ImageAnalysis.Analyzer {

  private val options by lazy { createOptions() }

  private val analyzer by lazy { createAnalyzer() }

  @SuppressLint("UnsafeOptInUsageError")
  override fun analyze(imageProxy: ImageProxy) {
    imageProxy.image?.let { image ->
      val rotationDegrees = imageProxy.imageInfo.rotationDegrees
      // The rotation is passed so the decoder sees the frame upright.
      val frame = MLFrame.fromMediaImage(image, rotationDegrees)
      analyzer
        .analyzInAsyn(frame)
        .addOnSuccessListener(::onHmsScanResult)
        .addOnFailureListener { imageProxy.close() }
        .addOnCompleteListener { imageProxy.close() }
    } ?: imageProxy.close()
  }

  private fun onHmsScanResult(results: List<HmsScan>) {
    // Only the first result is used, and a result with a null value is ignored.
    results.firstOrNull()?.let {
      it.originalValue?.let { it1 -> onQrCodeScanned(QrCodeInfo(it1)) }
    }
  }

  private fun createOptions() = HmsScanAnalyzerOptions.Creator().setHmsScanTypes(HmsScanBase.QRCODE_SCAN_TYPE).create()

  private fun createAnalyzer() = HmsScanAnalyzer.Creator().setHmsScanTypes(options).create()
}
