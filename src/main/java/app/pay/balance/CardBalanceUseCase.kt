/*
 * Contract for getting a card's balance as a stream of payment amounts.
 */
package app.pay.balance

import app.payment.method.PaymentAmount
import io.reactivex.Observable

interface CardBalanceUseCase {
    fun fetchBalance(): Observable<PaymentAmount>
}
