/*
 * Contract for turning a PaymentLimit into a PaymentLimit delivered later as a Single.
 */
package app.analytics.events

import app.payment.model.PaymentLimit
import io.reactivex.Single

interface LewisInfoRequester {
    fun requestLewisInfo(lewisInfo: PaymentLimit): Single<PaymentLimit>
}
