/*
 * Contract for an Observable stream of PaymentInfoResult values.
 */
package app.analytics.events

import io.reactivex.Observable
import model.schedule.PaymentInfoResult

interface PaymentResultSource {
    fun getPaymentResults(): Observable<PaymentInfoResult>
}
