package app.autopay.model

import java.math.BigDecimal

/**
 * Both limits are non-null BigDecimal values, so no floating-point rounding.
 */
class BalanceLimits(
    val balanceThreshold: BigDecimal,    // REQUIRED: всегда присутствует
    val monthlyPaymentsLimit: BigDecimal // REQUIRED
)
