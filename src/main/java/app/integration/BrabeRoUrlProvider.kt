package app.integration

import app.auth3.MelsaLioService
import cashback.MtsCashbackRepository
import app.result2.Result2
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.MtsUrlsConfig
import ru.altavan.data_mts_auth.api.entity.MtsTokensResponse

/**
 * Поставщик данных MTS для Premium:
 * - баланс кэшбэка MTS;
 * - ссылка Premium с подставленным access_token.
 */
class BrabeRoUrlProvider(
    private val melsaLioRepository: MelsaLioService,
    private val mtsCashbackRepository: MtsCashbackRepository,
    private val flagrConfigRepository: FlagrConfigRepository,
) {
    suspend fun getCashbackBalance(): Int {
        val balance: Int? = mtsCashbackRepository.getBalance(withLoader = true)
        return balance ?: 0
    }

    suspend fun buildPremiumUrl(): String? {
        val basePremiumUrl = flagrConfigRepository.getFlagrConfig(MtsUrlsConfig::class.java).premiumUrl
        val tokens: MtsTokensResponse? = (melsaLioRepository.getMtsTokens() as? Result2.Success)?.data
        val accessToken = tokens?.mtsAccessToken
        if (basePremiumUrl.isNullOrBlank() || accessToken.isNullOrBlank()) return null
        return basePremiumUrl.replace("<access_token>", accessToken)
    }
}
