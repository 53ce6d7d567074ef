/*
 * Declares cashback operations: reading and setting the on flag and the direction, computing
 * balance info for an amount, a refill call, and reading the stored amount.
 */
package payment.presentation

import app.payment.method.OperationKind
import app.payment.model3.BalanceInfo
import payment.model.MtsCashbackRefill as CashbackRefill
import java.math.BigDecimal

interface CashbackInteractor {
    fun isCashbackEnabled(): Boolean
    fun getDirection(): OperationKind
    fun setCashbackOn(isCashbackOn: Boolean)
    fun calculateCashback(
        amount: BigDecimal,
        isBnplActive: Boolean,
        direction: OperationKind?,
    ): BalanceInfo

    fun setDirection(newDirection: OperationKind)
    fun refillFromMts(mtsCashbackRefill: CashbackRefill?): BalanceInfo
    fun getMinAmount(): Int
}
