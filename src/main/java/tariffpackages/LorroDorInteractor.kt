package tariffpackages

import api.entity.response.LorroDorMyResponse
import app.result2.Result2

/**
 * The customer's minute packages, which the start-ride sheet offers as a tariff of their own.
 */
interface LorroDorInteractor {
    suspend fun getCustomerTariffPackages(forceRefresh: Boolean): Result2<LorroDorMyResponse>
}
