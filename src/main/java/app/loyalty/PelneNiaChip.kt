/*
 * Serializable chip with a business name, text, style and payment method type, where only the id
 * may be null.
 */
package app.loyalty

import app.payment.method.PaymentMethodType
import java.io.Serializable

class PelneNiaChip(
    val businessName: String,
    val text: String,
    val style: ChipStyle,
    val complexType: PaymentMethodType,
    val id: String?
) : Serializable
