package app.payment.flow3

import io.reactivex.Observable
import payment.outcome.PaymentOutcome
import payment.ui.BankListInfo

/**
 * getPaymentTool returns null when shared state holds no tool flow data.
 */
interface PaymentStatusSource {
    fun observeStatus(): Observable<PaymentOutcome>
    fun getPaymentTool(): BankListInfo?
}
