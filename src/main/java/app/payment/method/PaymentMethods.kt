/*
 * Serializable set of available payment options; each of card, SBP, SberPay and promised payment
 * is null when absent.
 */
package app.payment.method

import java.io.Serializable

class PaymentMethods(
    val card: PaymentOptions? = null,
    val sbp: PaymentScreenDetails? = null,
    val sberPay: PaymentScreenSummary? = null,
    val promisedPayment: PaymentMethodOption? = null
) : Serializable
