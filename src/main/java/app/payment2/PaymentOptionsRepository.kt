/*
 * Loads payment options by requesting a payment scenario for the widget's service token and
 * scenario type, sending empty strings for missing values. It then fills the payment methods
 * through PayMappers and sorts the items in place by their order value.
 */
package app.payment2

import payment.model2.PaymentOptions
import payment.model2.PaymentSession
import app.payment.model4.MiniWidgetInitOptions
import app.ui.PayMappers
import io.reactivex.Single
import payment7.PaymentApi

class PaymentOptionsRepository(private val paySdkCoreRepository: PaymentApi) : PaymentOptionsSource {

    override fun loadPaymentOptions(options: MiniWidgetInitOptions): Single<PaymentOptions> {
        return paySdkCoreRepository.getPaymentScenario(session = PaymentSession(
            token = options.serviceToken ?: "",
            scenarioType = options.scenarioType?.type ?: "",
            selectedPaymentTool = null,
            forceAuth = null))
            .map { PayMappers.fillPaymentMethods(it.simplePaymentMethods)
                val items = it.simplePaymentMethods.items
                // A list of zero or one items is left as is; sortWith mutates the list, so the
                // emitted object carries the sorted items.
                if (items.size > 1) {
                    items.sortWith(OptionsComparator())
                }
                it
            }
    }

}
