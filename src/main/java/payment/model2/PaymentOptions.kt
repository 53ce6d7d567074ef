/*
 * Bundles the simple payment methods, the payer data and optional loyalty registration info as one
 * Serializable value.
 */
package payment.model2

import app.payment.model2.RegistrationInfo
import app.payment.payer.PayerData
import payment5.SimplePaymentMethods
import java.io.Serializable

class PaymentOptions(
    val simplePaymentMethods: SimplePaymentMethods,
    val payerData: PayerData,
    @Suppress("unused") private val loyalty: RegistrationInfo?,
) : Serializable
