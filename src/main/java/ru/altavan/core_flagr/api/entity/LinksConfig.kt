package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import s8.c_2

/**
 * All links are nullable with defaults; transportRulesUrl alone defaults to null, every other link
 * to an empty string.
 */
data class LinksConfig(
    @c_2("legal_screen_url")
    val legalUrl: String? = "",
    @c_2("auth_privacy_url")
    val privacyUrl: String? = "",
    @c_2("auth_eula_url")
    val eulaUrl: String? = "",
    @c_2("rules_url")
    val rulesUrl: String? = "",
    @c_2("insurance_url")
    val insuranceUrl: String? = "",
    @c_2("mts_prime_url")
    val mtsPrimeUrl: String? = "",
    @c_2("mts_prime_rules_url")
    val mtsPrimeRulesUrl: String? = "",
    @c_2("mts_prime_cashback_url")
    val mtsPrimeCashbackUrl: String? = "",
    @c_2("transport_rules_url")
    val transportRulesUrl: String? = null,
    @c_2("boost_rules_url")
    val boostRulesUrl: String? = "",
) : FlagrConfigValue {

    companion object {
        private const val JET_DEFAULT_RULES_URL = "https://scooter-share.example/rules/index.html"
        private const val URENT_DEFAULT_RULES_URL = "https://m.support.example/help"

        /**
         * Only rulesUrl differs by brand; every other link keeps its constructor default.
         */
        fun getDefaultLinksConfig(isUrent: Boolean) = if (isUrent) {
            LinksConfig(rulesUrl = URENT_DEFAULT_RULES_URL)
        } else {
            LinksConfig(rulesUrl = JET_DEFAULT_RULES_URL)
        }
    }
}
