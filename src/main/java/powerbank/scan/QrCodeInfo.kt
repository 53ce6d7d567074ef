package powerbank.scan

/**
 * Represents the raw QR code string scanned by a user.
 */
data class QrCodeInfo(
    val scannedData: String,
)
