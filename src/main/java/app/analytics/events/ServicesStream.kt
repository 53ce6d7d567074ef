/*
 * Exposes payment info results as an observable stream for subscribers.
 */
package app.analytics.events

import io.reactivex.Observable
import model.schedule.PaymentInfoResult

/**
 * RxStream для PaymentInfoResult
 */
interface ServicesStream {
    fun observeServices(): Observable<PaymentInfoResult>
}
