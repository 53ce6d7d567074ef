/*
 * Immutable banner data: title texts, an optional image URL, a change flag and payment method and
 * skin types.
 */
package app.ui.model

import app.payment.method.PaymentMethodType
import app.payment.method.SkinType

class BannerItem(
    val title: String,
    val subTitle: String,
    val imagerUrl: String?,
    val isCanChanged: Boolean,
    val complexType: PaymentMethodType,
    val imageType: SkinType,
) {

}
