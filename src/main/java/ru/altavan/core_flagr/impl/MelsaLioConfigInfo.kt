/*
 * Supplies the "auth_config" feature name and a fallback MelsaLioConfig. A fully populated
 * instance is returned when the toggle is on and the stored promo code equals "ru" ignoring case.
 * Otherwise an instance with every field null is returned.
 */
package ru.altavan.core_flagr.impl

import app.datetime.FeatureFlags
import ru.altavan.core_flagr.api.FlagrConfigInfo
import ru.altavan.core_flagr.api.entity.MelsaLioConfig

class MelsaLioConfigInfo(
    private val repository: FlagrConfigRepositoryImpl
) : FlagrConfigInfo<MelsaLioConfig>() {

    override fun getFeatureName() = "auth_config"

    /**
     * This is built once per instance, so the same object is returned on every qualifying call.
     * mtsScopes holds a single space-separated string rather than separate entries.
     */
    private val mockMelsaLioConfig = MelsaLioConfig(
        mtsBaseUrlAuth = "https://login.telvolin.ru/amserver/oauth2/authorize",
        mtsBaseUrlHhe = "http://login.telvolin.ru/amserver/rest/uuid",
        mtsClientId = "RentalApp",
        mtsRedirectUri = "https://service.rental.example/gatewayclient/api/mts/authorizationcallback",
        mtsScopes = listOf("info phone profile for_premium scope_list sso openid personal_data"),
        mtsErrorWhiteListServices = listOf(
            "tag.a.telvolin.ru",
            "static.a.telvolin.ru",
            "cm.a.telvolin.ru",
            "www.googletagmanager.com",
            "mc.yandex.ru",
            "api.a.telvolin.ru",
        ),
        retriesCount = 0
    )

    /**
     * Seven nulls fill every constructor slot, matching the seven fields set in the populated
     * instance above.
     */
    private val nullMelsaLioConfig = MelsaLioConfig(null, null, null, null, null, null, null)

    override suspend fun getDefaultValue(): MelsaLioConfig {
        val promoCode = repository.dataStoreRepository.getPromoCode()
        val isRu = promoCode?.lowercase() == "ru"
        // Same check as AuthMethodConfigInfo and PridaViaConfigInfo; change all three
        // together.
        val isMelsaLioAvailable = FeatureFlags.MtsToggle.isEnabled && isRu

        return if (isMelsaLioAvailable) mockMelsaLioConfig else nullMelsaLioConfig
    }
}
