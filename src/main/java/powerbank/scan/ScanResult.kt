package powerbank.scan

/**
 * Normalized result of scanning an unknown QR/barcode value.
 */
sealed class ScanResult {
    data class Transport(
        val identifier: String,
    ) : ScanResult()

    data class Powerbank(
        val identifier: String,
    ) : ScanResult()

    /**
     * errorMessage holds display text already resolved from a resource id.
     */
    data class None(
        val errorMessage: String,
    ) : ScanResult()
}
