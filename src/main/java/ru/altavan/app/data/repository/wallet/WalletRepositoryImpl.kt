/*
 * Implements the wallet contract by moving the promo code call onto the IO dispatcher and
 * returning the gateway service's response as is. Exceptions from the service propagate to the
 * caller through withContext.
 */
package ru.altavan.app.data.repository.wallet

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import ru.altavan.app.data.api.model.wallet.promocode.PromoCodeRequestBody
import ru.altavan.app.data.api.model.wallet.promocode.PromoPaymentResponse
import ru.altavan.app.data.api.service.GatewayService

class WalletRepositoryImpl(private val service: GatewayService) : WalletRepository {
    override suspend fun activatePromoCodeFromPayment(body: PromoCodeRequestBody): PromoPaymentResponse =
        withContext(Dispatchers.IO) {
            service.activatePromoCodeFromPayment(body)
        }
}
