/*
 * One-time actions the view model asks the screen to perform; QrScannerScreen maps each one to a
 * toast, settings, vibration, detail dialog or back navigation.
 */
package ru.altavan.app.offline.scanner

sealed class ScannerSideEffect {
    data object Vibrate : ScannerSideEffect()
    data object Finish : ScannerSideEffect()
    data class ShowError(val message: String) : ScannerSideEffect()
    data class ShowErrorMessage(val resId: Int) : ScannerSideEffect()
    data class ShowSettings(val packageName: String) : ScannerSideEffect()
    data class ShowOfflineModeDetail(val identifier: String) : ScannerSideEffect()
}
