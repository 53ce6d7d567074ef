/*
 * Fetches payment info for one order through GatewayService on Dispatchers.IO, keeping the call
 * off the caller's thread, and returns the response unchanged.
 */
package ru.altavan.app.data.interactor

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.altavan.app.data.api.model.paymentInfo.PaymentInfoResponse
import ru.altavan.app.data.api.service.GatewayService

class PaymentInfoInteractor(private val service: GatewayService) {

    suspend fun getPaymentInfo(orderId: String): PaymentInfoResponse {
        return withContext(Dispatchers.IO) {
            service.getPaymentInfo(orderId)
        }
    }
}
