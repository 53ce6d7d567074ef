/*
 * Declares how a payment request is assembled from a method, optional fiscal data, a cashback
 * amount, an operation kind and a BNPL choice.
 */
package app.analytics.events

import app.payment.flow2.PaymentRequest
import app.payment.method.OperationKind
import app.payment.method.PaymentMethod
import app.payment.model.FiscalData

interface PaymentRequestFactory {
    fun createPaymentRequest(
        method: PaymentMethod,
        fiscalData: FiscalData?,
        cashbackAmount: Int?,
        direction: OperationKind,
        isUseBnpl: Boolean,
    ): PaymentRequest
}
