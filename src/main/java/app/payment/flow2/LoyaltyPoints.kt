package app.payment.flow2

import app.payment.method.OperationKind

/**
 * Использование программы лояльности при оплате.
 *
 * @property amount сумма операции, может быть `null`.
 */
class LoyaltyPoints(val amount: Int?, val direction: OperationKind)
