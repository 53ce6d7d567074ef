package paymentoptions

import java.io.Serializable

/**
 * @param amount Значение платежа
 * @param balanceThreshold Порог для баланса
 * @param monthlyPaymentsLimit Лимит на платежи в месяц
 */
class BalanceLimits(
    val amount: AmountValue,
    val balanceThreshold: AmountValue,
    val monthlyPaymentsLimit: AmountValue
) : Serializable
