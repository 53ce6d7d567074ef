/*
 * Serializable holder of a private BigDecimal balance and a nullable url.
 */
package payment.model

import java.io.Serializable
import java.math.BigDecimal

class MtsCashbackRefill(
    private val balance: BigDecimal,
    private val url: String?
): Serializable
