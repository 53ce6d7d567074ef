/*
 * Holds serializable flags for hiding promo banners per screen; by default, no banner is hidden.
 */
package app.payment.model

import java.io.Serializable

data class PromoBannerFlags(
    val isHidePromoOnResult: Boolean = false,
    val isHidePromoOnPayment: Boolean = false,
    val isHidePromoOnLewis: Boolean = false,
    val isHidePromoOnPelneNia: Boolean = false,
) : Serializable
