/*
 * Maps an incoming Intent's data URI to a DeepLinkRoute by matching its host against the
 * configured DeeplinkHosts and reading the path segment or query value that host uses. Unknown
 * hosts and any exception raised while parsing both give null. Whether the intent's action counts
 * as NFC is passed into the transport routes.
 */
package deeplink2

import android.content.Intent
import android.net.UrlQuerySanitizer
import android.nfc.NfcAdapter
import app.deeplink2.DeepLinkRoute
import ru.altavan.app.deeplink.domain.entity.DeeplinkHosts

class DeeplinkParser(
    private val deeplinkHosts: DeeplinkHosts
) {

    fun parse(intent: Intent): DeepLinkRoute? {
        return try {
            val uri = intent.data
            val isNfc = intent.isNfcIntent()
            when (uri?.host) {
                // Reads the id query value with a sanitizer that accepts any parameter name; a
                // missing id makes the non-null assertion throw, and the catch below turns that
                // into null.
                deeplinkHosts.appHost1 -> {
                    val safeUrlSanitizer = UrlQuerySanitizer().apply {
                        allowUnregisteredParamaters = true
                        parseUrl(uri.toString())
                    }
                    DeepLinkRoute.Transport2(
                        scanId = safeUrlSanitizer.getValue("id")!!,
                        fromNFC = isNfc
                    )
                }

                deeplinkHosts.appHost2, deeplinkHosts.doubleGisHost -> {
                    // The device id is the last path segment; a URI with no path returns null from
                    // parse.
                    val deviceId = uri?.lastPathSegment ?: return null
                    val referralCode = uri.getQueryParameter(PARAM_REFERRAL_CODE)?.toString()
                    // Any "/p/" in the full URI string, query included, selects a power bank:
                    // host/p/123?ref=abc gives PowerBank("123", "abc"), while host/s/123 gives
                    // Transport2 with scanId "123" and no refCode.
                    if (uri.toString().contains("/p/")) {
                        DeepLinkRoute.PowerBank(
                            powerBankId = deviceId,
                            refCode = referralCode
                        )
                    } else {
                        DeepLinkRoute.Transport2(
                            scanId = deviceId,
                            refCode = referralCode,
                            fromNFC = isNfc
                        )
                    }
                }

                deeplinkHosts.cyviRioLinkHostOld -> {
                    // The old host passes a missing code on as null, while the two hosts below
                    // turn it into an empty string.
                    DeepLinkRoute.CyviRioOld(uri?.getQueryParameter(PARAM_MOS_ID_CODE))
                }

                deeplinkHosts.cyviRioLinkHost -> {
                    val code = uri?.getQueryParameter(PARAM_MOS_ID_CODE).orEmpty()
                    DeepLinkRoute.PridaViaResult(code = code)
                }

                deeplinkHosts.emongoliaLinkHost -> {
                    val code = uri?.getQueryParameter(PARAM_EMONGOLIA_CODE).orEmpty()
                    DeepLinkRoute.EMongoliaVerificationResult(code = code)
                }

                else -> null
            }
        } catch (e: Exception) {
            // Any failure while reading the URI, including the missing id above, is reported as no
            // route.
            null
        }
    }

    private fun Intent.isNfcIntent(): Boolean =
        NfcAdapter.ACTION_NDEF_DISCOVERED.contains(action.toString())

    private companion object {
        const val PARAM_REFERRAL_CODE = "ref"

        const val PARAM_MOS_ID_CODE = "code"

        const val PARAM_EMONGOLIA_CODE = "code"
    }
}
