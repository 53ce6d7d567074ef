/*
 * Contract for fetching AutoPaymentSettings once, as a Single.
 */
package app.analytics.events

import io.reactivex.Single
import paymentoptions.AutoPaymentSettings

interface PaymentStatusSource {
    fun getPaymentStatus(): Single<AutoPaymentSettings>
}
