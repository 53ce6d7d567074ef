/*
 * All fields are nullable and default to null, so NewCardInfo() with no arguments is valid.
 */
package app.payment.model3

import app.payment.method.PaymentMethodType
import app.payment.method.UserMessage

data class NewCardInfo(
    val iconUrl: String? = null,
    val errorMessage: String? = null,
    val complexType: PaymentMethodType? = null,
    val paymentMandatoryInfo: UserMessage? = null
)
