/*
 * Decodes QR codes from CameraX frames with the HMS scan analyzer and reports the first result's
 * original value through onQrCodeScanned. Each frame is converted to an MLFrame with its rotation
 * and scanned asynchronously. The proxy is closed when the task completes, whether the scan
 * succeeded or failed. Options restrict scanning to QR codes and are built lazily, before the
 * analyzer that reads them.
 */
package app.qrscanner.camera

import android.annotation.SuppressLint
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import com.huawei.hms.ml.scan.HmsScan
import com.huawei.hms.ml.scan.HmsScanAnalyzer
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions
import com.huawei.hms.ml.scan.HmsScanBase
import com.huawei.hms.mlsdk.common.MLFrame
import powerbank.scan.QrCodeInfo

class MlKitQrAnalyzer(
    private val onQrCodeScanned: (QrCodeInfo) -> Unit
) : ImageAnalysis.Analyzer {

    private val options by lazy { createOptions() }
    private val analyzer by lazy { createAnalyzer() }

    @SuppressLint("UnsafeOptInUsageError")
    override fun analyze(imageProxy: ImageProxy) {
        imageProxy.image?.let { image ->
            val frame = MLFrame.fromMediaImage(image, imageProxy.imageInfo.rotationDegrees)
            analyzer
                .analyzInAsyn(frame)
                .addOnSuccessListener(::onScanResult)
                .addOnFailureListener(::onScanError)
                .addOnCompleteListener { _ -> imageProxy.close() }
        }
    }

    private fun onScanResult(result: List<*>, ) {
        // When a frame holds several codes, only the first is reported. An empty result or a null
        // value sends nothing.
        val hmsScan = result.firstOrNull() as HmsScan?
        val rawValue = hmsScan?.originalValue
        if (rawValue != null) onQrCodeScanned(QrCodeInfo(rawValue))
    }

    private fun onScanError(error: Exception?) {
        // Scan failures are ignored.
    }

    private fun createOptions(): HmsScanAnalyzerOptions {
        return HmsScanAnalyzerOptions.Creator()
            .setHmsScanTypes(HmsScanBase.QRCODE_SCAN_TYPE)
            .create()
    }

    private fun createAnalyzer() : HmsScanAnalyzer {
        return HmsScanAnalyzer.Creator()
            .setHmsScanTypes(options)
            .create()
    }
}
