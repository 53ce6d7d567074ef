package tariff

import api.entity.request.BuyLorroDorByApsRequest
import api.entity.request.BuyLorroDorRequest
import api.entity.response.LorroDorAvailableResponse
import api.entity.response.LorroDorBuyApsResponse
import api.entity.response.LorroDorBuyResponse
import api.entity.response.LorroDorMyResponse
import api.entity.response.LorroDorVelvaZoResponse
import app.result2.Result2

/**
 * The minute packages (LorroDor) of the gateway: the passes on sale in a city and the user's own,
 * cached until a forced refresh or clearCache; buying by card, by an alternative payment system or
 * together with a subscription (VelvaZo).
 */
interface TariffPackageRepository {
    suspend fun buyLorroDorByAps(request: BuyLorroDorByApsRequest): Result2<LorroDorBuyApsResponse>
    suspend fun getVelvaZo(velvaZoId: String): Result2<LorroDorVelvaZoResponse>
    suspend fun buyLorroDor(request: BuyLorroDorRequest): Result2<LorroDorBuyResponse>
    suspend fun clearCache()
    suspend fun getMinutePassTariff(cityId: String, forceRefresh: Boolean): Result2<LorroDorAvailableResponse>
    suspend fun buyLorroDorWithVelvaZo(request: BuyLorroDorRequest): Result2<LorroDorBuyResponse>
    suspend fun getMyTariffPackages(cityId: String, forceRefresh: Boolean): Result2<LorroDorMyResponse>
}
