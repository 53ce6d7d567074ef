package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import s8.c_2

/**
 * Every property is nullable with a null default, so an instance can carry any subset of the
 * values. The companion defaults rely on this and set only a few fields.
 */
data class SupportAddressConfig(
    @c_2("is_unauthorized_support_enabled") val isUnauthorizedSupportEnabled: Boolean? = null,
    @c_2("support_tg_channel") val supportTelegram: String? = null,
    @c_2("support_email") val supportEmail: String? = null,
    @c_2("support_whatsapp_channel") val supportWhatsapp: String? = null,
    @c_2("support_viber_channel") val supportViber: String? = null,
    @c_2("support_tg") val jetTg: JetTg? = null,
    @c_2("support_whatsapp") val jetWhatsapp: JetWhatsapp? = null,
    @c_2("support_viber") val jetViber: JetViber? = null,
    @c_2("support_facebook") val facebookLink: String? = null,
    @c_2("support_max") val supportMax: String? = null
) : FlagrConfigValue {

    /**
     * JetTg and JetWhatsapp list the same ten country keys in the same order.
     */
    data class JetTg(
        @c_2("country_ua") val countryUa: String?,
        @c_2("country_kz") val countryKz: String?,
        @c_2("country_am") val countryAm: String?,
        @c_2("country_rb") val countryRb: String?,
        @c_2("country_az") val countryAz: String?,
        @c_2("country_rs") val countryRs: String?,
        @c_2("country_kg") val countryKg: String?,
        @c_2("country_uz") val countryUz: String?,
        @c_2("country_ge") val countryGe: String?,
        @c_2("country_br") val countryBr: String?
    )

    data class JetWhatsapp(
        @c_2("country_ua") val countryUa: String?,
        @c_2("country_kz") val countryKz: String?,
        @c_2("country_am") val countryAm: String?,
        @c_2("country_rb") val countryRb: String?,
        @c_2("country_az") val countryAz: String?,
        @c_2("country_rs") val countryRs: String?,
        @c_2("country_kg") val countryKg: String?,
        @c_2("country_uz") val countryUz: String?,
        @c_2("country_ge") val countryGe: String?,
        @c_2("country_br") val countryBr: String?
    )

    /**
     * JetViber has only two countries, and neither default sets one, so jetViber stays null unless
     * another source supplies it.
     */
    data class JetViber(
        @c_2("country_ua") val countryUa: String?,
        @c_2("country_kz") val countryKz: String?,
    )

    companion object {
        private const val URENT_DEFAULT_EMAIL_SUPPORT = "support@scooters.example"
        private const val JET_DEFAULT_EMAIL_SUPPORT = "support@sharing.example"

        private const val URENT_DEFAULT_TELEGRAM_SUPPORT = "https://t.me/example_support_bot"
        private const val JET_DEFAULT_TELEGRAM_SUPPORT = "http://t.me/example_bot_kz"

        /**
         * countryRs, countryKg and countryGe reuse the kz bot, which is the same link as
         * JET_DEFAULT_TELEGRAM_SUPPORT.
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
        /**
         * countryAm, countryRb, countryAz and countryRs share one number, and countryUz and
         * countryGe share another.
         */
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
         * Both branches enable unauthorized support. The isUrent branch sets only the single
         * telegram and email values and leaves every per-country object null. The other branch
         * adds the telegram and whatsapp objects but no viber one.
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
