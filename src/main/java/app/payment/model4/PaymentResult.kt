/*
 * Outcome of a payment: the result type and error are public, while the ids, action message,
 * result info and background time stay private.
 */
package app.payment.model4

import app.payment.core.PayError
import java.io.Serializable

class PaymentResult(
    val resultType: ResultType,
    private val paymentId: String? = null,
    private val sessionId: String? = null,
    private val actionMessage: MtsPayActionMessage? = null,
    val error: PayError? = null,
    private val resultInfo: PaymentResultInfo? = null,
    private val timeInBackgroundMs: Long? = null,
) : Serializable
