/*
 * Loads the payment state as a BindingSession through a Single.
 */
package app.analytics.events

import app.payment.binding.BindingSession
import io.reactivex.Single

interface PaymentStateSource2 {
    fun loadPaymentState(): Single<BindingSession>
}
