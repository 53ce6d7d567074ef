package app.payment.model2

import java.io.Serializable
import java.math.BigDecimal

/**
 * Описывает условия возврата средств
 * */
class CashbackTerms(
    private val cashbackValue: BigDecimal?,
    private val repaymentRatio: BigDecimal,
    private val minPaymentAmount: BigDecimal,
) : Serializable
