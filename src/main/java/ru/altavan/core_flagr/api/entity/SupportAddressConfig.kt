/*
 * Holds the support contact settings read from JSON through Gson's SerializedName keys and exposed
 * as a FlagrConfigValue. The top-level fields carry single links or addresses, and three nested
 * classes carry per-country link sets for Telegram, WhatsApp and Viber. Every field is nullable,
 * so a key that is missing from the payload leaves its property null. The companion object builds
 * a fallback instance, choosing one of two preset shapes from a boolean flag.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import com.google.gson.annotations.SerializedName

/**
 * All constructor parameters default to null, so callers and the companion factory set only the
 * fields they need. Consumers must therefore handle null for any field.
 */
data class SupportAddressConfig(
    @SerializedName("is_unauthorized_support_enabled") val isUnauthorizedSupportEnabled: Boolean? = null,
    @SerializedName("support_tg_channel") val supportTelegram: String? = null,
    @SerializedName("support_email") val supportEmail: String? = null,
    @SerializedName("support_whatsapp_channel") val supportWhatsapp: String? = null,
    @SerializedName("support_viber_channel") val supportViber: String? = null,
    @SerializedName("support_tg") val jetTg: JetTg? = null,
    @SerializedName("support_whatsapp") val jetWhatsapp: JetWhatsapp? = null,
    @SerializedName("support_viber") val jetViber: JetViber? = null,
    @SerializedName("support_facebook") val facebookLink: String? = null,
    @SerializedName("support_max") val supportMax: String? = null
) : FlagrConfigValue {

    /**
     * Maps the JSON keys with the "country_" prefix to one Telegram link per country. These
     * parameters have no defaults, so any key absent from the payload is left null.
     */
    data class JetTg(
        @SerializedName("country_ua") val countryUa: String?,
        @SerializedName("country_kz") val countryKz: String?,
        @SerializedName("country_am") val countryAm: String?,
        @SerializedName("country_rb") val countryRb: String?,
        @SerializedName("country_az") val countryAz: String?,
        @SerializedName("country_rs") val countryRs: String?,
        @SerializedName("country_kg") val countryKg: String?,
        @SerializedName("country_uz") val countryUz: String?,
        @SerializedName("country_ge") val countryGe: String?,
        @SerializedName("country_br") val countryBr: String?
    )

    /**
     * Has the same ten country keys as JetTg, holding WhatsApp links instead.
     */
    data class JetWhatsapp(
        @SerializedName("country_ua") val countryUa: String?,
        @SerializedName("country_kz") val countryKz: String?,
        @SerializedName("country_am") val countryAm: String?,
        @SerializedName("country_rb") val countryRb: String?,
        @SerializedName("country_az") val countryAz: String?,
        @SerializedName("country_rs") val countryRs: String?,
        @SerializedName("country_kg") val countryKg: String?,
        @SerializedName("country_uz") val countryUz: String?,
        @SerializedName("country_ge") val countryGe: String?,
        @SerializedName("country_br") val countryBr: String?
    )

    /**
     * Covers only the ua and kz country keys, unlike the ten keys in the Telegram and WhatsApp
     * sets.
     */
    data class JetViber(
        @SerializedName("country_ua") val countryUa: String?,
        @SerializedName("country_kz") val countryKz: String?,
    )

    /**
     * Keeps the preset values private, so the factory below is the only way to obtain them.
     */
    companion object {
        private const val URENT_DEFAULT_EMAIL_SUPPORT = "support@scooters.example"
        private const val JET_DEFAULT_EMAIL_SUPPORT = "support@sharing.example"

        private const val URENT_DEFAULT_TELEGRAM_SUPPORT = "https://t.me/example_support_bot"
        private const val JET_DEFAULT_TELEGRAM_SUPPORT = "http://t.me/example_bot_kz"

        /**
         * Several countries in this set reuse the same link value.
         */
        private val JET_DEFAULT_TELEGRAMS_SUPPORT = JetTg(
            countryUa = "http://t.me/example_bot_ua",
            countryKz = "http://t.me/example_bot_kz",
            countryAm = "http://t.me/example_bot_am",
            countryRb = "http://t.me/example_bot_by",
            countryAz = "http://t.me/example_bot_az",
            countryRs = "http://t.me/example_bot_kz",
            countryKg = "http://t.me/example_bot_kz",
            countryUz = "http://t.me/example_bot_uz",
            countryGe = "http://t.me/example_bot_kz",
            countryBr = "http://t.me/example_bot_br"
        )
        private val JET_DEFAULT_WHATS_APPS_SUPPORT = JetWhatsapp(
            countryUa = "https://api.whatsapp.com/send?phone=10000000001",
            countryKz = "",
            countryAm = "https://api.whatsapp.com/send?phone=10000000002",
            countryRb = "https://api.whatsapp.com/send?phone=10000000002",
            countryAz = "https://api.whatsapp.com/send?phone=10000000002",
            countryRs = "https://api.whatsapp.com/send?phone=10000000002",
            countryKg = "",
            countryUz = "https://api.whatsapp.com/send?phone=10000000003",
            countryGe = "https://api.whatsapp.com/send?phone=10000000003",
            countryBr = "https://api.whatsapp.com/send?phone=10000000004"
        )

        /**
         * When isUrent is true, the result sets only the unauthorized-support flag, the Telegram
         * link and the email, and leaves every other field null. When isUrent is false, it also
         * fills jetTg and jetWhatsapp, while jetViber, the WhatsApp and Viber channel links,
         * facebookLink and supportMax stay null. Both branches set isUnauthorizedSupportEnabled to
         * true.
         */
        fun getDefaultSupportAddressConfig(isUrent: Boolean) = if (isUrent) SupportAddressConfig(
            isUnauthorizedSupportEnabled = true,
            supportTelegram = URENT_DEFAULT_TELEGRAM_SUPPORT,
            supportEmail = URENT_DEFAULT_EMAIL_SUPPORT
        ) else SupportAddressConfig(
            isUnauthorizedSupportEnabled = true,
            supportTelegram = JET_DEFAULT_TELEGRAM_SUPPORT,
            supportEmail = JET_DEFAULT_EMAIL_SUPPORT,
            jetTg = JET_DEFAULT_TELEGRAMS_SUPPORT,
            jetWhatsapp = JET_DEFAULT_WHATS_APPS_SUPPORT,
        )
    }
}
