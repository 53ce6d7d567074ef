package catalog

import java.io.Serializable
import java.math.BigDecimal

/**
 * Баланс
 */
class Balance(
    val amount: BigDecimal,
    private val currency: String
): Serializable
