/*
 * Supplies the "auth_method" feature name and a fallback AuthMethodConfig whose provider depends
 * on a global toggle and the promo code read from the data store.
 */
package ru.altavan.core_flagr.impl

import app.datetime.FeatureFlags
import ru.altavan.core_flagr.api.FlagrConfigInfo
import ru.altavan.core_flagr.api.entity.AuthMethodConfig

class AuthMethodConfigInfo(
    private val repository: FlagrConfigRepositoryImpl
) : FlagrConfigInfo<AuthMethodConfig>() {

    override fun getFeatureName(): String = "auth_method"

    // MTS ID is the default only when the toggle is on and the stored code is "ru"
    private suspend fun getDefaultAuthType(): AuthMethodConfig.AuthProvider {
        val promoCode = repository.dataStoreRepository.getPromoCode()
        val isRu = promoCode?.lowercase() == "ru"
        val isMelsaLioAvailable = FeatureFlags.MtsToggle.isEnabled && isRu

        return if (isMelsaLioAvailable) {
            AuthMethodConfig.AuthProvider.MTS_ID
        } else {
            AuthMethodConfig.AuthProvider.SMS
        }
    }

    override suspend fun getDefaultValue(): AuthMethodConfig {
        val type = getDefaultAuthType()
        // In this fallback only the provider varies: callUi is always true and reserve is always
        // off.
        return AuthMethodConfig(type = type, callUi = true, isReserveEnabled = false)
    }
}
