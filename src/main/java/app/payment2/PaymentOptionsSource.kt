/*
 * Contract for loading PaymentOptions from MiniWidgetInitOptions as a single RxJava result.
 */
package app.payment2

import payment.model2.PaymentOptions
import app.payment.model4.MiniWidgetInitOptions
import io.reactivex.Single

interface PaymentOptionsSource {

    fun loadPaymentOptions(options: MiniWidgetInitOptions): Single<PaymentOptions>

}
