/*
 * Serializable payment method: name, PaymentMethodType and image URL, plus optional icon URL and
 * search tokens.
 */
package app.sbp.model

import app.payment.method.PaymentMethodType
import java.io.Serializable

class PaymentMethod(val name: String, val complexType: PaymentMethodType, val imageUrl: String, val iconUrl: String?, val searchTokens: List<String>?) : Serializable
