/*
 * Turns scanner-screen events into state updates and one-off side effects for a QR scanner.
 * onEvent sends each ScannerEvent to a private handler, and each handler launches in
 * viewModelScope to update QrScannerState or emit a ScannerSideEffect. Scanned codes go through
 * QrCodeResolver.validate, and the result picks vibration, a detail message or an error.
 * scannedData holds the last handled code so that repeats are dropped, and the Transport and None
 * paths clear it after two seconds.
 */
package ru.altavan.app.offline.scanner

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.mvi.BaseViewModel
import app.qr.QrCodeResolver
import app.qr.ScanResult
import qrscanner2.QrScannerState

class ScannerViewModel(
    private val qrTypeResolver: QrCodeResolver,
) : BaseViewModel<QrScannerState, ScannerSideEffect, ScannerEvent>(
    QrScannerState()
) {

    override fun onEvent(event: ScannerEvent) {
        when (event) {
            is ScannerEvent.OnQrCodeScanned -> handleCode(event.scannedData)
            is ScannerEvent.OnCheckedPermission -> setFlashlightEnabled(event.isPermissionGranted)
            ScannerEvent.OnFlushClicked -> toggleFlashlight()
            ScannerEvent.OnCloseClicked -> emitStart()
            is ScannerEvent.OnSettingsClicked -> emitResult(event.packageName)
            is ScannerEvent.OnResume -> setManualInputEnabled(event.isPermissionGranted)
        }
    }

    private fun setFlashlightEnabled(isPermissionGranted: Boolean) {
        viewModelScope.launch {
            updateState {
                it.copy(isCameraPermissionGranted = isPermissionGranted)
            }
        }
    }

    private fun toggleFlashlight() {
        viewModelScope.launch {
            updateState {
                it.copy(isFlashing = !it.isFlashing)
            }
        }
    }

    private fun setManualInputEnabled(isEnabled: Boolean) {
        viewModelScope.launch {
            updateState {
                it.copy(isCameraPermissionGranted = isEnabled)
            }
        }
    }

    private fun emitResult(packageName: String) {
        viewModelScope.launch {
            emitSideEffect(ScannerSideEffect.ShowSettings(packageName))
        }
    }

    private fun emitStart() {
        viewModelScope.launch {
            emitSideEffect(ScannerSideEffect.Finish)
        }
    }

    private fun showErrorMessage(message: String) {
        viewModelScope.launch {
            emitSideEffect(ScannerSideEffect.Vibrate)
            emitSideEffect(ScannerSideEffect.ShowOfflineModeDetail(message))
            clearMessageAfterDelay()
        }
    }

    private fun showErrorAndReset(message: String) {
        viewModelScope.launch {
            emitSideEffect(ScannerSideEffect.ShowError(message))
            clearMessageAfterDelay()
        }
    }

    // Resets the last scanned code after a pause so the same code can be scanned again
    private fun clearMessageAfterDelay() {
        viewModelScope.launch {
            // The reset runs in its own coroutine, so callers return at once; a code rejected at
            // t=0 is accepted again from about t=2 s.
            delay(2_000)
            updateState {
                it.copy(
                    scannedData = null
                )
            }
        }
    }

    private fun handleCode(code: String) {
        viewModelScope.launch {
            val current = currentState
            // A code equal to scannedData is dropped, and so is any code while the scanner is out
            // of focus.
            if (current.scannedData == code || !current.isScannerInFocus) return@launch
            // The code is stored before validate runs, so later callbacks carrying the same code
            // hit the check above.
            updateState {
                it.copy(
                    scannedData = code
                )
            }
            when (val result = qrTypeResolver.validate(code)) {
                is ScanResult.Transport -> showErrorMessage(result.identifier)
                is ScanResult.Powerbank -> emitSideEffect(ScannerSideEffect.Vibrate)
                is ScanResult.None -> {
                    // Vibrate is emitted here because showErrorAndReset adds only ShowError and
                    // the delayed reset.
                    emitSideEffect(ScannerSideEffect.Vibrate)
                    showErrorAndReset(result.errorMessage)
                }
            }
        }
    }

    private companion object
}
