/*
 * Builds an authorization URL and a URL scheme from remote flag config. buildAuthorizationUrl
 * reads PridaViaConfig for the base URL, client id and scope. encodeRedirectUri then checks the
 * CyviRioDeeplinkConfig flag to choose which redirect URI to percent-encode into the query.
 * resolveScheme reads the same flag to choose between "altavan" and "https".
 */
package app.phone2

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.URLEncoder
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.CyviRioDeeplinkConfig
import ru.altavan.core_flagr.api.entity.PridaViaConfig

class DeeplinkRedirectResolver(
    private val flagrConfigRepository: FlagrConfigRepository,
) {
    // The app deeplink is used when the flag is on, otherwise the web redirect.
    private suspend fun encodeRedirectUri(
        config: PridaViaConfig?,
    ): String = URLEncoder.encode(
        if (flagrConfigRepository.getFlagrConfig(CyviRioDeeplinkConfig::class.java).isEnabled ?: false) {
            // A null config or a missing URI encodes to an empty string, which leaves redirect_uri
            // with no value.
            config?.deeplinkUri ?: ""
        } else {
            config?.mosRedirectUri ?: ""
        },
        "UTF-8"
    )

    suspend fun buildAuthorizationUrl(): String {
        val pridaViaConfig =
            flagrConfigRepository.getFlagrConfig(PridaViaConfig::class.java)
        val mosBaseUrlAuth = pridaViaConfig.mosBaseUrlAuth ?: ""
        val mosClientId = pridaViaConfig.mosClientId ?: ""
        val mosScope = pridaViaConfig.mosScope ?: ""
        return withContext(Dispatchers.Default) {
            // Only the redirect URI is URL-encoded; the base URL, client id and scope go into the
            // string exactly as read.
            val encodedRedirectUri = encodeRedirectUri(pridaViaConfig)
            "$mosBaseUrlAuth?${"client_id=$mosClientId"}&${"scope=$mosScope"}&response_type=code&${"redirect_uri=$encodedRedirectUri"}"
        }
    }

    suspend fun resolveScheme(): String {
        // A null isEnabled counts as off, so the result is "https".
        return if (flagrConfigRepository.getFlagrConfig(CyviRioDeeplinkConfig::class.java).isEnabled == true) "altavan" else "https"
    }

    companion object
}
