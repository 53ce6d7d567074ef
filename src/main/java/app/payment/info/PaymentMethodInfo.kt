/*
 * Serializable description of one payment method, with public type, image and mandatory message
 * and private commission, type text and subtitle.
 */
package app.payment.info

import app.payment.method.PaymentMethodType
import app.payment.method.UserMessage
import java.io.Serializable
import java.math.BigDecimal

/**
 * This is not a data class, so equality is by identity, and the private fields have no accessors.
 */
class PaymentMethodInfo(
        private val commission: BigDecimal? = null,
        val complexType: PaymentMethodType? = null,
        private val complexTypeStr: String? = null,
        private val subTitle: String? = null,
        val imageUrl: String? = null,
        val paymentMandatoryInfo: UserMessage? = null
) : Serializable
