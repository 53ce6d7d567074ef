/*
 * Supplies a list of payment sources and an account id.
 */
package app.analytics.events

import app.payment.source.PaymentSource

interface PaymentMethodsSource {
    fun getPaymentMethods(): List<PaymentSource>
    fun getAccountId(): String
}
