/*
 * Fetches one ride's receipts from the gateway on the IO dispatcher and converts the raw response,
 * via OrderReceiptMapper, into the receipt list used by the order summary.
 */
package ru.altavan.app.data.interactor

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.altavan.app.data.api.service.GatewayService
import ru.altavan.app.ui.main.orderSummary.OrderSummaryReceipt

class ReceiptInteractor constructor(
    private val service: GatewayService) {

    suspend fun getReceiptsForRide(id : String): List<OrderSummaryReceipt> {
        return withContext(Dispatchers.IO) {
            val response = service.getReceiptsForRide(id)
            OrderReceiptMapper.mapToReceiptsList(response)
        }
    }
}
