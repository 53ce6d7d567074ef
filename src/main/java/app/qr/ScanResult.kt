/*
 * Possible scan outcomes: a transport or powerbank identifier, or an error message.
 */
package app.qr

sealed class ScanResult {
    data class Transport(val identifier: String) : ScanResult()
    data class Powerbank(private val identifier: String) : ScanResult()
    data class None(val errorMessage: String) : ScanResult()
}
