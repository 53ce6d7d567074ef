/*
 * Serializable pair of amount and tool name, both nullable and private.
 */
package app.payment.model4

import java.io.Serializable
import java.math.BigDecimal

class PaymentResultInfo(
    private val amount: BigDecimal?,
    private val paymentToolName: String?,
) : Serializable
