/*
 * Runs ML Kit QR-only detection on camera frames and turns each newly seen code into a QrState for
 * the listener. VisionProcessorBase calls detectInImage, then onSuccess or onFailure; onSuccess
 * skips repeats by raw value, resolves the state, recolors the frame and draws a BarcodeGraphic.
 * The frame color is shared state, changed both by local results and by states collected from the
 * QrColorManagerProvider flow. Error states clear lastBarcode after a delay so the same code can
 * be handled again.
 */
package ru.altavan.app.ui.main.qr.domain

import android.content.Context
import android.graphics.Color
import android.net.UrlQuerySanitizer
import android.os.Handler
import android.util.Log

import androidx.lifecycle.LifecycleCoroutineScope

import com.google.android.gms.tasks.Task
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.common.InputImage

import java.net.URL

import kotlinx.coroutines.launch

import ru.altavan.app.R
import ru.altavan.app.ui.main.qr.data.QrDomainErrorState
import ru.altavan.app.ui.main.qr.data.QrInProgressState
import ru.altavan.app.ui.main.qr.data.QrServerErrorState
import ru.altavan.app.ui.main.qr.data.QrState
import ru.altavan.app.ui.main.qr.data.QrSuccessState
import ru.altavan.app.ui.main.qr.data.QrUnknownErrorState
import ru.altavan.app.ui.main.qr.views.BarcodeGraphic
import ru.altavan.app.ui.main.qr.views.GraphicOverlay

class BarcodeScannerProcessor(
    private val context: Context,
    private val listener: BarcodeResultListener,
    private val lifecycleCoroutineScope: LifecycleCoroutineScope
) :
    VisionProcessorBase<List<Barcode>>(context) {

    companion object {
        private const val LEGACY_QR_HOST = "legacy-link.example"
        private const val ADVANCED_QR_HOST = "short-qr.example"
        private const val TAG = "BarcodeProcessor"
    }

    /**
     * Raw value of the last handled code; later frames of the same code are skipped until the
     * value changes or an error state resets it.
     */
    private var lastBarcode: String? = null
    /**
     * Color given to every BarcodeGraphic drawn; changed only through setFrameColor.
     */
    private var currentFrameColor: Int = Color.BLACK
    private val barcodeScanner: BarcodeScanner

    init {
        val options = BarcodeScannerOptions.Builder()
            .setBarcodeFormats(Barcode.FORMAT_QR_CODE)
            .build()
        barcodeScanner = BarcodeScanning.getClient(options)
        // Follow QR states published elsewhere to keep the frame color in sync
        lifecycleCoroutineScope.launch {
            // The collector runs in the lifecycle scope, so it stops when that scope is cancelled;
            // states emitted before it subscribes are not replayed.
            QrColorManagerProvider.instance.receiveChannel().collect {
                setFrameColor(it)
            }
        }
    }

    override fun stop() {
        super.stop()
        // The scanner is not reopened, so this processor cannot detect again after stop.
        barcodeScanner.close()
    }

    override fun detectInImage(image: InputImage): Task<List<Barcode>> {
        return barcodeScanner.process(image)
    }

    override fun onSuccess(
        barcodes: List<Barcode>,
        graphicOverlay: GraphicOverlay
    ) {
        // A graphic is added for every barcode on each frame, but state resolution and the
        // listener run only when the raw value differs from lastBarcode.
        barcodes.forEach { barcode ->
            if (lastBarcode != barcode.rawValue) {
                // A null raw value resolves as an empty string, which ends as QrUnknownErrorState.
                val state = resolveState(barcode.rawValue ?: "")
                lastBarcode = barcode.rawValue
                setFrameColor(state)
                listener.onReceiveBarcode(state)
            }
            val barcodeGraphic = BarcodeGraphic(graphicOverlay, barcode, currentFrameColor)
            graphicOverlay.add(barcodeGraphic)
        }
    }

    override fun onFailure(e: Exception) {
        Log.e(TAG, "Barcode detection failed $e")
    }

    private fun setFrameColor(state: QrState) {
        // Error states also schedule a 5000 ms reset of lastBarcode on the calling thread's
        // Looper, whether they come from a scan or from the shared flow.
        currentFrameColor = when (state) {
            is QrInProgressState -> Color.BLACK
            is QrSuccessState -> context.resources.getColor(R.color.green)
            is QrUnknownErrorState, is QrDomainErrorState, is QrServerErrorState -> {
                // Allow the same code to be scanned again after a while
                Handler().postDelayed({
                    lastBarcode = ""
                }, 5000)
                context.resources.getColor(R.color.red_design)
            }
        }
    }

    /**
     * Returns QrInProgressState with the extracted id, QrDomainErrorState for a URL on an unknown
     * host, or QrUnknownErrorState when no id was found.
     */
    private fun resolveState(scanResult: String?): QrState {
        var id = ""
        // For legacy payloads, after removing every "S." ignoring case, the id is the leading
        // digits of the first 8 characters, so "S.1234567890" yields "12345678".
        if (scanResult != null && scanResult.contains(LEGACY_QR_HOST)) {
            id = scanResult
                .replace("S.", "", true)
                .take(8)
                .takeWhile { it.isDigit() }
        }

        // Input that is not a URL throws here and is ignored, keeping any legacy id found above.
        try {
            val url = URL(scanResult)
            // A parsed URL on any other host returns a domain error at once, overriding a legacy
            // id.
            id = when (url.host) {
                context.getString(R.string.app_host) -> {
                    val query = UrlQuerySanitizer()
                    query.allowUnregisteredParamaters = true
                    query.parseUrl(scanResult)
                    // Reads the id query parameter, so "?id=42" gives "42".
                    query.getValue("id")
                }
                ADVANCED_QR_HOST -> {
                    val urlPath = url.toString()
                    urlPath.substring(urlPath.lastIndexOf("/") + 1, urlPath.length)
                }
                else -> return QrDomainErrorState(scanResult.toString())
            }
        } catch (e: Exception) {
        }
        // A blank id from any branch becomes QrUnknownErrorState.
        return if (id.isBlank()) QrUnknownErrorState(scanResult.toString()) else QrInProgressState(
            id
        )
    }
}
