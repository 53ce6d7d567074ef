/*
 * Serializable wrapper whose only field, the auto-payment options, defaults to null.
 */
package paymentoptions

import java.io.Serializable

class AutoPaymentSettings(
    val autoPayment: PaymentOptions? = null
) : Serializable
