/*
 * Loads the bonuses profile from the payment API on the IO dispatcher and returns its Result2
 * unchanged.
 */
package app.rent.state

import app.result2.Result2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.altavan.data_payment.api.entity.BonusesProfileResponse
import payment.api.PaymentApi

class BonusesProfileLoader(
    private val repository: PaymentApi
) {
    suspend fun loadBonusesProfile(): Result2<BonusesProfileResponse> = withContext(Dispatchers.IO) {
        repository.getBonusesProfile(false)
    }
}
