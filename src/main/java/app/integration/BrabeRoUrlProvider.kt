package app.integration

import app.auth3.MelsaLioService
import cashback.MtsCashbackRepository
import app.result2.Result2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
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
        val balance: Int? = mtsCashbackRepository.getCashbackBalance(forceUpdate = true)
        return balance ?: 0
    }

    /**
     * The Premium activation link: one Success with the URL, or an Error when it cannot be built.
     */
    val mtsActivationUrl: Flow<Result2<String>> = flow {
        emit(buildPremiumUrl()?.let { Result2.Success(it) } ?: Result2.Error("No MTS activation URL"))
    }

    suspend fun buildPremiumUrl(): String? {
        val basePremiumUrl = flagrConfigRepository.getFlagrConfig(MtsUrlsConfig::class.java).premiumUrl
        val tokens: MtsTokensResponse? = (melsaLioRepository.getMtsTokens() as? Result2.Success)?.data
        val accessToken = tokens?.mtsAccessToken
        if (basePremiumUrl.isNullOrBlank() || accessToken.isNullOrBlank()) return null
        return basePremiumUrl.replace("<access_token>", accessToken)
    }
}
