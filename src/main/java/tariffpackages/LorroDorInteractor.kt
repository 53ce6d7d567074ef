package tariffpackages

import api.entity.request.BuyLorroDorByApsRequest
import api.entity.request.BuyLorroDorRequest
import api.entity.response.LorroDorAvailableResponse
import api.entity.response.LorroDorBuyApsResponse
import api.entity.response.LorroDorBuyResponse
import api.entity.response.LorroDorMyResponse
import api.entity.response.LorroDorVelvaZoResponse
import app.result2.Result2
import app.subscription4.PaymentMethod

/**
 * The minute packages (LorroDor) as the screens use them (app.tariff2.LorroDorServiceImpl): the
 * packages on sale and the user's own in a city, buying them, the subscription offer of a package
 * (VelvaZo), the preferred payment system and the package cashback of an MTS subscriber.
 */
interface LorroDorInteractor {
    suspend fun buyLorroDorByAps(requestByAps: BuyLorroDorByApsRequest): Result2<LorroDorBuyApsResponse>
    suspend fun loadVelvaZo(packageId: String): Result2<LorroDorVelvaZoResponse>
    suspend fun buyLorroDor(request: BuyLorroDorRequest): Result2<LorroDorBuyResponse>
    suspend fun loadAvailableTariffPackages(cityId: String, forceUpdate: Boolean): Result2<LorroDorAvailableResponse?>
    suspend fun buyLorroDorDirect(request: BuyLorroDorRequest): Result2<LorroDorBuyResponse>
    suspend fun loadMyTariffPackages(cityId: String, forceUpdate: Boolean): Result2<LorroDorMyResponse>
    suspend fun selectPreferredAps(apses: List<PaymentMethod>): PaymentMethod?
    suspend fun getMinutePackageCashback(): Int?
}
