/*
 * Turns a scanned string into a ScanResult by first parsing known link formats for a transport id.
 * Any exception from that parse leads to a powerbank regex check under a flag config, or else to a
 * logged, localized error.
 */
package powerbank.scan

import android.app.Application
import android.net.Uri
import app.boost.error.ErrorCodeException
import app.resources2.ResourceIds
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.PowerbankConfig

/**
 * Normalizes raw QR/barcode values into a [ScanResult].
 */
class QrScanResolver(
    private val application: Application,
    private val flagrConfigRepository: FlagrConfigRepository,
    private val appHost: String,
    private val loggingInteractor: QrScannerAnalytics,
) {

    /**
     * Tries to parse transport-related QR formats first. If parsing fails but the code
     * matches one of the configured powerbank regexes, returns [ScanResult.Powerbank].
     * Otherwise returns [ScanResult.None] with a user-facing message.
     */
    suspend fun resolve(scannedData: String): ScanResult {
      return try {
        ScanResult.Transport(parseScannedCode(scannedData))
    } catch (exception: Exception) {
        val config = flagrConfigRepository.getFlagrConfig(PowerbankConfig::class.java)
        // ErrorCodeException supplies its own message id, as it does for unsupported hosts. Other
        // exceptions, such as a blank id or relative input, get the generic parse error.
        val messageResId = if (exception is ErrorCodeException) {
            exception.errorId
        } else {
            ResourceIds.qrCodeParseError
        }
        // A null isEnabled counts as off. A powerbank match returns before logging, so only
        // unresolved codes are reported.
        if (config.isEnabled == true && matchesAnyRegex(scannedData, config.qrRegexes.orEmpty())) {
            return ScanResult.Powerbank(scannedData)
        }
        loggingInteractor.logQrResolvingError(exception, scannedData)
        ScanResult.None(application.getString(messageResId))
    }
    }

    private fun parseScannedCode(scannedData: String): String {
        val uri = Uri.parse(scannedData)
        val code = when {
            scannedData.contains("qr.onelink.example") ->
                extractNumericId(scannedData)
            uri.host == appHost ->
                uri.getQueryParameter("id")
            // When one of these hosts has a "p" path segment, it falls through to the later
            // branches and normally ends as unsupported.
            uri.host in listOf("short.example", "q.partner.example") &&
                !uri.pathSegments.contains("p") ->
                uri.lastPathSegment
            uri.host == "station.example" ->
                uri.lastPathSegment
            uri.isRelative -> throw Exception()
            else -> throw ErrorCodeException(ResourceIds.unsupportedQrCodeError)
        }.orEmpty()

        // A null id from getQueryParameter or lastPathSegment becomes empty through orEmpty and
        // fails here too.
        if (code.isBlank()) {
            throw Exception()
        }

        return code
    }

    private fun matchesAnyRegex(scannedData: String, regexPatterns: List<String>): Boolean {
        if (regexPatterns.isEmpty()) {
            return false
        }

        // Regex.matches requires the whole string to fit the pattern, not just a substring.
        return regexPatterns.any { pattern ->
            pattern.toRegex().matches(scannedData)
        }
    }

    private fun extractNumericId(scannedData: String): String {
        // For "x S.123456789", removing the prefix gives "x 123456789", the trailing run is nine
        // digits, and take keeps "12345678". A string ending in a non-digit yields an empty id.
        val withoutPrefix = scannedData.replace("S.", "", ignoreCase = true)
        val trailingDigits = withoutPrefix.takeLastWhile { it.isDigit() }
        return trailingDigits.take(ID_LENGTH)
    }

    private companion object {
        const val ID_LENGTH = 8
    }
}
