package catalog

import java.io.Serializable
import java.math.BigDecimal

/**
 * Допустимый диапазон сумм для проведения операции
 */
class AmountRange(
    /** Минимальная сумма */
    val min: BigDecimal?,
    /** Максимальная сумма */
    val max: BigDecimal?
): Serializable
