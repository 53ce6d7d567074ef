/*
 * Shows a full-screen back-camera preview in Compose and feeds its frames to a QR analyzer that
 * reports decoded values through onQrCodeScanned. The AndroidView factory builds the preview view,
 * attaches the remembered ImageAnalysis to a single-thread executor and binds both preview and
 * analysis to the current lifecycle owner. The same ImageAnalysis instance is later used to reach
 * the bound camera for the torch. It is detached, together with the executor, when the composable
 * leaves composition.
 */
package app.qrscanner.camera

import android.content.Context
import android.view.ViewGroup
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.viewinterop.AndroidView
import java.util.concurrent.Executors
import appstate.AppStateChecker
import powerbank.scan.QrCodeInfo
import uikit.semanticTag

@Composable
fun CameraView(
    onQrCodeScanned: (QrCodeInfo) -> Unit,
    isTorchOn: Boolean
) {
    val context = LocalContext.current
    // Checked once and remembered, so the choice of analyzer stays fixed across recompositions.
    val useGmsScanner = remember { AppStateChecker.isGmsAvailable(context) }

    val imageAnalysis = remember {
        // With keep-only-latest, frames that arrive while the analyzer is busy are dropped except
        // the newest: if three arrive during one analysis, only the third is analyzed next.
        ImageAnalysis.Builder()
            .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
            .build()
    }

    val analysisExecutor = remember { Executors.newSingleThreadExecutor() }
    DisposableEffect(analysisExecutor) {
        onDispose {
            // The analyzer is cleared before shutdown so that no further frames are handed to an
            // executor that no longer accepts tasks.
            imageAnalysis.clearAnalyzer()
            analysisExecutor.shutdown()
        }
    }
    val lifecycleOwner = LocalLifecycleOwner.current
    val cameraProviderFuture = remember { ProcessCameraProvider.getInstance(context) }
    val localPreviewView: (Context) -> PreviewView = remember(
        imageAnalysis,
        analysisExecutor,
        onQrCodeScanned,
        cameraProviderFuture,
        lifecycleOwner
    ) {
        { cxt ->
            val previewView = PreviewView(cxt).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                implementationMode = PreviewView.ImplementationMode.COMPATIBLE
            }

            val preview = Preview.Builder().build()
            val cameraSelector = CameraSelector.Builder().requireLensFacing(CameraSelector.LENS_FACING_BACK).build()
            preview.setSurfaceProvider(previewView.surfaceProvider)
            imageAnalysis.setAnalyzer(
                analysisExecutor,
                if (useGmsScanner) {
                    MlKitBarcodeAnalyzer(onQrCodeScanned)
                } else {
                    MlKitQrAnalyzer(onQrCodeScanned)
                }
            )

            try {
                // Earlier bindings are released first. A binding failure is only printed, which
                // leaves the preview blank.
                cameraProviderFuture.get().unbindAll()
                cameraProviderFuture.get().bindToLifecycle(lifecycleOwner, cameraSelector, preview, imageAnalysis)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            previewView
        }
    }

    Column(Modifier.fillMaxSize()) {
        AndroidView(
            factory = localPreviewView,
            modifier = Modifier
                .fillMaxSize()
                .semanticTag("CameraPreview")
        )
    }
    LaunchedEffect(isTorchOn) {
        // camera stays null until binding succeeds, so a torch change made before then has no
        // effect.
        imageAnalysis.camera?.cameraControl?.enableTorch(isTorchOn)
    }
}
