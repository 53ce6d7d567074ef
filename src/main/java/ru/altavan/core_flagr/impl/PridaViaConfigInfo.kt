/*
 * Supplies the "mos_id_auth_config" feature name and a fallback PridaViaConfig. It uses the same
 * toggle and promo-code check as the other infos, returning either a populated instance or one
 * with every field null.
 */
package ru.altavan.core_flagr.impl

import app.datetime.FeatureFlags
import ru.altavan.core_flagr.api.FlagrConfigInfo
import ru.altavan.core_flagr.api.entity.PridaViaConfig

class PridaViaConfigInfo(
    private val repository: FlagrConfigRepositoryImpl
) : FlagrConfigInfo<PridaViaConfig>() {

    override fun getFeatureName() = "mos_id_auth_config"

    /**
     * The fourth argument is passed positionally as null, so that slot stays empty even in the
     * populated instance.
     */
    private val mockPridaViaConfig = PridaViaConfig(
        mosBaseUrlAuth = "https://login.mos.ru/sps/oauth/ae",
        mosClientId = "mos.ru",
        mosRedirectUri = "https://www.mos.ru/api/acs/v1/login/satisfy",
        null,
        mosProfileApproveUrl = "https://my.mos.ru/my/#/settings/services",
        mosScope = "profile+openid+contacts+usr_grps+esia",
        deeplinkUri = "rentalapp://cyvirio_verification_result"
    )

    private val nullPridaViaConfig = PridaViaConfig(null, null, null, null, null, null, null)

    override suspend fun getDefaultValue(): PridaViaConfig {
        val promoCode = repository.dataStoreRepository.getPromoCode()
        val isRu = promoCode?.lowercase() == "ru"
        // With the toggle off, even a stored "ru" code yields nullPridaViaConfig.
        val isMelsaLioAvailable = FeatureFlags.MtsToggle.isEnabled && isRu

        return if (isMelsaLioAvailable) mockPridaViaConfig else nullPridaViaConfig
    }
}
