/*
 * Scanner state: bottomPadding alone is required; permission is nullable but defaults to true.
 */
package app.qrscanner

data class QrScannerState(
    val cameraPermissionGranted: Boolean? = true,
    val scannedData: String? = null,
    val bottomPadding: Int,
    val isFlashing: Boolean = false,
    val scanFromPowerStationSheet: Boolean = false,
    val transportId: String? = null,
    val isScannerInFocus: Boolean = true,
)
