/*
 * Turns scanned QR text into a ScanResult. validate first tries to read a transport code from
 * known link shapes. If that throws, it consults the remote PowerbankConfig flag to decide between
 * a powerbank result and an error message. resolveCode chooses a branch by substring or host, and
 * extractCode cuts short-link text down to digits. matchesAnyPattern tests the configured regexes
 * against the whole text.
 */
package app.qr

import android.app.Application
import android.net.Uri
import app.resources2.ResourceIds
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.PowerbankConfig

class QrCodeResolver(
    private val application: Application,
    private val flagrConfigRepository: FlagrConfigRepository,
    private val appHost: String,
) {

    /**
     * Any exception from resolveCode means "not a transport code", so the flag config is fetched
     * only on that failure path.
     */
    suspend fun validate(scannedData: String): ScanResult {
        return try {
            val code = resolveCode(scannedData)

            ScanResult.Transport(code)
        } catch (ex: Exception) {
            val config = flagrConfigRepository.getFlagrConfig(PowerbankConfig::class.java)
            // A QrCodeException carries its own message id; every other exception is reported as
            // abNoBikeAtStation.
            val exId = if (ex is QrCodeException) ex.errorId else ResourceIds.abNoBikeAtStation
            // Comparing with true treats a null flag as disabled.
            if (config.isEnabled == true) {
                if (matchesAnyPattern(scannedData, config.qrRegexes ?: emptyList())) {
                    ScanResult.Powerbank(scannedData)
                } else {
                    ScanResult.None(application.getString(exId))
                }
            } else {
                ScanResult.None(application.getString(exId))
            }
        }
    }

    private fun resolveCode(scannedData: String): String {
        val parsedUri = Uri.parse(scannedData)
        // Branch order matters. The shortlink.example substring test runs before any host test, so
        // it also catches that text in a query. Short or scan links with a "p" path segment skip
        // their branch and end at the QrCodeException below.
        val result = when {
            scannedData.contains("shortlink.example") -> extractCode(scannedData)
            parsedUri.host == appHost -> parsedUri.getQueryParameter("id")
            listOf("short.example", "scan.example").contains(parsedUri.host) &&
                parsedUri.pathSegments.contains("p").not() -> parsedUri.lastPathSegment
            parsedUri.host == "code.example" -> parsedUri.lastPathSegment
            // Text without a scheme, such as a bare code, is relative and throws a plain
            // Exception.
            parsedUri.isRelative -> throw Exception()
            else -> throw QrCodeException(errorId = ResourceIds.abBadQrCode)
        }

        // A missing id parameter, an empty last segment or a lack of trailing digits all fail here
        // the same way.
        if (result.isNullOrBlank()) throw Exception()
        return result
    }

    // Keeps only the trailing digits, at most CODE_LENGTH of them
    private fun extractCode(inputString: String): String {
        // For "abc123456789" the trailing digit run is "123456789", and take keeps its first
        // eight: "12345678".
        val str = inputString.replace("S.", "", true)

        return str.reversed()
            .takeWhile(Char::isDigit)
            .reversed()
            .take(CODE_LENGTH)
    }

    private fun matchesAnyPattern(scannedData: String, regexPatterns: List<String>): Boolean {
        if (regexPatterns.isEmpty()) return false
        // Regex.matches succeeds only when a pattern matches the entire scanned text, not just
        // part of it.
        return regexPatterns.any { Regex(it).matches(scannedData) }
    }

    companion object {
        private const val CODE_LENGTH = 8
    }
}
