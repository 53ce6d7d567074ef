/*
 * Serializable pairing of a BigDecimal amount with a private currency string.
 */
package app.payment.method

import java.io.Serializable
import java.math.BigDecimal

class PaymentAmount(
    val amount: BigDecimal,
    private val currency: String
) : Serializable
