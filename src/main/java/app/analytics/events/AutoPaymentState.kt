/*
 * Declares the autopayment form state: default date, stored params, amount and date validation,
 * and building a service payment request from shared data.
 */
package app.analytics.events

import app.payment.model.AutoPaymentParams
import app.payment.model5.ServicePayment
import paymentoptions.BalanceLimits
import paymentoptions.ScheduleAmount
import java.math.BigDecimal
import java.util.Calendar

interface AutoPaymentState {

    val defaultDate: Calendar

    fun createPaymentRequest(): ServicePayment?

    fun clearStatus()

    fun isAmountAllowed(amount: BigDecimal, date: Calendar?, limits: ScheduleAmount?): Boolean

    val allParams: List<AutoPaymentParams>

    /**
     * The threshold, the amount and the monthly limit are each checked against their own range in
     * limits.
     */
    fun isAmountWithinLimits(
        amountThreshold: BigDecimal,
        amount: BigDecimal,
        amountLimit: BigDecimal,
        limits: BalanceLimits?
    ): Boolean

    fun getCurrentParams(): AutoPaymentParams?

    fun setCurrentParams(params: AutoPaymentParams)

    fun updateAmount(amount: BigDecimal)

    fun refreshParams()
}
