/*
 * Value-equal record of a payment's ids, status, optional retryMillis and private operation date.
 */
package app.payment.method

import java.io.Serializable

data class PaymentSuccessResult(
    private val operationDate: String?,
    val paymentId: String?,
    val processingId: String?,
    val status: OperationStatus,
    val retryMillis: Long?
) : Serializable
