/*
 * Holds raw scanned QR text; as a data class it compares by value.
 */
package app.qr

data class QrCodeInfo(
    val scannedData: String,
)
