/*
 * Serializable BigDecimal sum paired with an optional hint string.
 */
package paymentoptions

import java.io.Serializable
import java.math.BigDecimal

class Amount(
    /**
     * Сумма
     */
    val amount: BigDecimal,

    /**
     * Хинт для суммы
     */
    val hint: String?
) : Serializable
