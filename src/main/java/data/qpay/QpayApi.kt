/*
 * Creates a payment for an integer amount, and looks up a payment's status by its invoice id, each
 * returning a Result2.
 */
package data.qpay

import app.result2.Result2
import ru.altavan.data_qpay.api.entity.QpayPaymentResponse
import ru.altavan.data_qpay.api.entity.QpayStatusResponse

interface QpayApi {
    suspend fun createPayment(amount: Int): Result2<QpayPaymentResponse>
    suspend fun getPaymentStatus(invoiceId: String): Result2<QpayStatusResponse>
}
