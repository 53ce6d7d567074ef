/*
 * Shows a back-camera preview in Compose and sends its frames to a QR analyzer, reporting decoded
 * values through onQrCodeScanned. CameraView remembers one ImageAnalysis and one single-thread
 * executor across recompositions and hands both to createPreviewView, which attaches the analyzer
 * and binds preview and analysis to the lifecycle owner. When CameraView leaves composition, the
 * analyzer is cleared and the executor shut down. The torch is switched through the camera that
 * the analysis use case is bound to.
 */
package qrscanner3

import android.annotation.SuppressLint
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
import androidx.lifecycle.LifecycleOwner
import app.qr.QrCodeInfo
import app.ui.testing.tag as tagged
import appstate.AppStateChecker
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

@SuppressLint("RestrictedApi")
@Composable
fun CameraView(onQrCodeScanned: (QrCodeInfo) -> Unit, torchOn: Boolean) {
  val context = LocalContext.current
  // Evaluated once, so the analyzer choice stays fixed for as long as this composable stays in
  // composition.
  val isGmsInstalled = remember { AppStateChecker.isGmsAvailable(context) }
  // KEEP_ONLY_LATEST drops frames that arrive while the analyzer is busy, so each scan works on
  // the newest frame instead of a backlog.
  val analysis = remember { ImageAnalysis.Builder().setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST).build() }
  val service = remember { Executors.newSingleThreadExecutor() }
  // Clearing the analyzer before shutdown stops CameraX from handing further frames to an executor
  // that no longer accepts work.
  DisposableEffect(service) {
    onDispose {
      analysis.clearAnalyzer()
      service.shutdown()
    }
  }
  Column(modifier = Modifier.fillMaxSize()) {
    val owner = LocalLifecycleOwner.current
    val cameraProviderFuture = remember { ProcessCameraProvider.getInstance(context) }
    // The factory runs only when the view is created, so camera binding happens once and is not
    // repeated on recomposition.
    AndroidView(
      factory = { context -> createPreviewView(analysis, service, isGmsInstalled, onQrCodeScanned, cameraProviderFuture, owner, context) },
      modifier = Modifier.fillMaxSize().tagged("CameraPreview")
    )
  }
  // The camera is null until binding has succeeded, and the safe calls then do nothing; the effect
  // reruns each time torchOn changes.
  LaunchedEffect(torchOn) {
    analysis.camera?.cameraControl?.enableTorch(torchOn)
  }
}

private fun createPreviewView(
  analysis: ImageAnalysis,
  service: ExecutorService,
  useMlKit: Boolean,
  onQrCodeScanned: (QrCodeInfo) -> Unit,
  cameraProviderFuture: ListenableFuture<ProcessCameraProvider>,
  owner: LifecycleOwner,
  context: Context
): PreviewView {
  val previewView = PreviewView(context)
  previewView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
  // COMPATIBLE makes the preview render through a TextureView.
  previewView.implementationMode = PreviewView.ImplementationMode.COMPATIBLE
  val preview = Preview.Builder().build()
  val cameraSelector = CameraSelector.Builder().requireLensFacing(CameraSelector.LENS_FACING_BACK).build()
  preview.setSurfaceProvider(previewView.surfaceProvider)
  // ML Kit needs Google Play services; otherwise fall back to the Huawei scanner
  val analyzer = if (useMlKit) MlKitQrAnalyzer(onQrCodeScanned) else HmsQrAnalyzer(onQrCodeScanned)
  // Every frame is analysed on the single executor thread, one at a time.
  analysis.setAnalyzer(service, analyzer)
  try {
    // get() blocks until the provider is ready; unbinding first clears earlier use cases so
    // preview and analysis are bound together. A failure is only printed, and the view is returned
    // without a live camera.
    cameraProviderFuture.get().unbindAll()
    cameraProviderFuture.get().bindToLifecycle(owner, cameraSelector, preview, analysis)
  } catch (e: Exception) {
    e.printStackTrace()
  }
  return previewView
}
