/*
 * Serializable pair of the current amount and an optional initial amount.
 */
package app.payment.model2

import java.io.Serializable
import java.math.BigDecimal

class AmountInfo(
    val currentAmount: BigDecimal,
    val initialAmount: BigDecimal?
) : Serializable
