/*
 * Holds the link addresses read from a flag payload, each mapped from its serialized JSON key. The
 * companion builds a fallback instance in which only the rules link is set.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import com.google.gson.annotations.SerializedName

data class LinksConfig(
    @SerializedName("legal_screen_url")
    val legalUrl: String? = "",
    @SerializedName("auth_privacy_url")
    val privacyUrl: String? = "",
    @SerializedName("auth_eula_url")
    val eulaUrl: String? = "",
    @SerializedName("rules_url")
    val rulesUrl: String? = "",
    @SerializedName("insurance_url")
    val insuranceUrl: String? = "",
    @SerializedName("mts_prime_url")
    val mtsPrimeUrl: String? = "",
    @SerializedName("mts_prime_rules_url")
    val mtsPrimeRulesUrl: String? = "",
    @SerializedName("mts_prime_cashback_url")
    val mtsPrimeCashbackUrl: String? = "",
    @SerializedName("transport_rules_url")
    val transportRulesUrl: String? = null,
    @SerializedName("boost_rules_url")
    val boostRulesUrl: String? = "",
) : FlagrConfigValue {

    companion object {
        private const val JET_DEFAULT_RULES_URL = "https://scooter-share.example/rules/index.html"
        private const val URENT_DEFAULT_RULES_URL = "https://m.support.example/help"

        /**
         * isUrent true selects URENT_DEFAULT_RULES_URL and false selects JET_DEFAULT_RULES_URL.
         * Every other link keeps its constructor default: an empty string, except
         * transportRulesUrl, which stays null.
         */
        fun getDefaultLinksConfig(isUrent: Boolean) = if (isUrent) {
            LinksConfig(rulesUrl = URENT_DEFAULT_RULES_URL)
        } else {
            LinksConfig(rulesUrl = JET_DEFAULT_RULES_URL)
        }
    }
}
