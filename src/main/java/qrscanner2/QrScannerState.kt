/*
 * Immutable scanner state; camera permission is nullable and defaults to granted.
 */
package qrscanner2

data class QrScannerState(
    val isCameraPermissionGranted: Boolean? = true,
    val scannedData: String? = null,
    val isFlashing: Boolean = false,
    val transportId: String? = null,
    val isScannerInFocus: Boolean = true,
)
