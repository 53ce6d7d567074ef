/*
 * Exposes a timer value in seconds, a settable use flag, a readiness check and asynchronous
 * ScoringGroup and BnplResultInfo lookups.
 */
package app.analytics.events

import app.bnpl.result.BnplResultInfo
import io.reactivex.Single
import scoring.tariff.ScoringGroup

interface PaymentStateSource {
    fun getTimerSeconds(): Int
    fun setUseState(isUse: Boolean)
    fun getPaymentResult(): Single<ScoringGroup>
    fun isPaymentReady(): Boolean
    fun getPaymentMethods(): Single<BnplResultInfo>
}
