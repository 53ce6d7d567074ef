package payment2

/**
 * Результат оплаты.
 *
 * @param redirectUrl URL для перенаправления
 * @param isSbpTokenCreate признак создания токена СБП
 */
class PaymentResult(
    val redirectUrl:       String?,
    val isSbpTokenCreate:  Boolean?,
)
