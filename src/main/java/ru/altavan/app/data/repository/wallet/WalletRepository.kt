/*
 * Single suspend call that submits a promo code during payment and returns the resulting promo
 * payment response.
 */
package ru.altavan.app.data.repository.wallet

import ru.altavan.app.data.api.model.wallet.promocode.PromoCodeRequestBody
import ru.altavan.app.data.api.model.wallet.promocode.PromoPaymentResponse

interface WalletRepository {
    suspend fun activatePromoCodeFromPayment(body: PromoCodeRequestBody): PromoPaymentResponse
}
