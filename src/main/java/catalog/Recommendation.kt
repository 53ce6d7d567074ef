package catalog

import java.io.Serializable
import java.math.BigDecimal

/**
 * Рекомендации по сумме
 */
class Recommendation(
    /**
     * Рекомендуемая сумма
     */
    val amount: BigDecimal? = null,
    /**
     * Рекомендуемая сумма, представленная в текстовом формате для вывода
     */
    val hintAmount: String? = null
): Serializable
