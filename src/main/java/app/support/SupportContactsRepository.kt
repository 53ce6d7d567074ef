/*
 * Resolves support contact details and links, mostly by reading a typed config object from
 * FlagrConfigRepository and turning null fields into empty strings. The three messenger lookups
 * first pick a region code and then map it to a per-country contact, with a global contact as the
 * fallback. The region code comes from a value in AppDataStore (only when a refresh token exists),
 * then from the caller's selected region, then from the phone helper's network country. The class
 * keeps no state of its own beyond its four collaborators.
 */
package app.support

import app.datastore.AppDataStore
import app.datetime.PhoneHelper
import core.subscription.UserPreferences
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.RalneVikConfig
import ru.altavan.core_flagr.api.entity.LinksConfig
import ru.altavan.core_flagr.api.entity.SupportAddressConfig

class SupportContactsRepository(
    private val flagrConfigRepository: FlagrConfigRepository,
    private val dataStoreRepository: AppDataStore,
    private val encryptedSettingsRepository: UserPreferences,
    private val phoneNumberManager: PhoneHelper
) {

    /**
     * A null field becomes an empty string, so callers test for blank rather than null.
     */
    suspend fun fetchFacebookLink(): String {
        val supportData = flagrConfigRepository.getFlagrConfig(SupportAddressConfig::class.java)
        return supportData.facebookLink.orEmpty()
    }

    suspend fun fetchRulesUrl(): String {
        val linksData = flagrConfigRepository.getFlagrConfig(LinksConfig::class.java)
        return linksData.rulesUrl.orEmpty()
    }

    suspend fun isRalneVikEnabled(): Boolean {
        val chatData = flagrConfigRepository.getFlagrConfig(RalneVikConfig::class.java)
        return chatData.isEnabled
    }

    suspend fun fetchSupportMax(): String {
        val supportData = flagrConfigRepository.getFlagrConfig(SupportAddressConfig::class.java)
        return supportData.supportMax.orEmpty()
    }

    /**
     * Returns the locale from UserPreferences unchanged, null included; no config lookup is made.
     */
    suspend fun fetchSecureSetting(): String? =
        encryptedSettingsRepository.getLocale()

    suspend fun fetchSupportEmail(): String {
        val supportData = flagrConfigRepository.getFlagrConfig(SupportAddressConfig::class.java)
        return supportData.supportEmail.orEmpty()
    }

    suspend fun fetchSupportTelegram(selectedRegionCode: String?): String {
        // A non-blank refresh token counts as signed in; without one, the stored value is never
        // read.
        val hasUser = !encryptedSettingsRepository.getRefreshToken().isNullOrBlank()
        val supportData = flagrConfigRepository.getFlagrConfig(SupportAddressConfig::class.java)

        // ifBlank also skips a whitespace-only stored value. A non-null but empty
        // selectedRegionCode is used as is, matches no country and so reaches the global fallback.
        val user: String = if (hasUser) dataStoreRepository.getPromoCode().orEmpty() else ""
        // Stored value for a signed-in user, else the selected region, else the network country
        val drop = user.ifBlank { selectedRegionCode ?: phoneNumberManager.getNetworkCountry() }
        // Uppercasing makes the match case-insensitive, so a stored "kz" selects countryKz. An
        // unknown code, or a null jetTg block, yields null.
        val regionContact = when (drop.uppercase()) {
            "UZ" -> supportData.jetTg?.countryUz
            "RS" -> supportData.jetTg?.countryRs
            "BY" -> supportData.jetTg?.countryRb
            "KZ" -> supportData.jetTg?.countryKz
            "AZ" -> supportData.jetTg?.countryAz
            "GE" -> supportData.jetTg?.countryGe
            "BR" -> supportData.jetTg?.countryBr
            "KG" -> supportData.jetTg?.countryKg
            "AM" -> supportData.jetTg?.countryAm
            "UA" -> supportData.jetTg?.countryUa
            else -> null
        }
        // A regional value that is an empty string is not null, so it is returned instead of
        // supportTelegram.
        return regionContact ?: supportData.supportTelegram.orEmpty()
    }

    suspend fun fetchSupportViber(selectedRegionCode: String?): String {
        val hasUser = !encryptedSettingsRepository.getRefreshToken().isNullOrBlank()
        val supportData = flagrConfigRepository.getFlagrConfig(SupportAddressConfig::class.java)

        val user: String = if (hasUser) dataStoreRepository.getPromoCode().orEmpty() else ""
        val drop = user.ifBlank { selectedRegionCode ?: phoneNumberManager.getNetworkCountry() }
        // Only KZ and UA have regional Viber entries. Unlike the Telegram and WhatsApp lookups, a
        // blank regional value here also falls back to supportViber.
        return when (drop.uppercase()) {
            "KZ" -> supportData.jetViber?.countryKz?.takeIf { it.isNotBlank() } ?: supportData.supportViber.orEmpty()
            "UA" -> supportData.jetViber?.countryUa?.takeIf { it.isNotBlank() } ?: supportData.supportViber.orEmpty()
            else -> supportData.supportViber.orEmpty()
        }
    }

    suspend fun fetchSupportWhatsapp(selectedRegionCode: String?): String {
        val hasUser = !encryptedSettingsRepository.getRefreshToken().isNullOrBlank()
        val supportData = flagrConfigRepository.getFlagrConfig(SupportAddressConfig::class.java)

        val user: String = if (hasUser) dataStoreRepository.getPromoCode().orEmpty() else ""
        val drop = user.ifBlank { selectedRegionCode ?: phoneNumberManager.getNetworkCountry() }
        // Same resolution as Telegram. For example, a network country of "am" with no stored value
        // and no selection gives jetWhatsapp.countryAm, or supportWhatsapp if that is null.
        val regionContact = when (drop.uppercase()) {
            "UZ" -> supportData.jetWhatsapp?.countryUz
            "RS" -> supportData.jetWhatsapp?.countryRs
            "BY" -> supportData.jetWhatsapp?.countryRb
            "KZ" -> supportData.jetWhatsapp?.countryKz
            "AZ" -> supportData.jetWhatsapp?.countryAz
            "GE" -> supportData.jetWhatsapp?.countryGe
            "KG" -> supportData.jetWhatsapp?.countryKg
            "AM" -> supportData.jetWhatsapp?.countryAm
            "BR" -> supportData.jetWhatsapp?.countryBr
            "UA" -> supportData.jetWhatsapp?.countryUa
            else -> null
        }
        return regionContact ?: supportData.supportWhatsapp.orEmpty()
    }
}
