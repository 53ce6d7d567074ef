/*
 * Passes each shown promo offer to PayFragment.onShowCarouselPromo, so the fragment itself handles
 * the shown event.
 */
package ru.telvolin.paysdk.presentation.pay

import ru.telvolin.paysdkcore.domain.model.promo.PromoOfferOfferData

internal class CarouselPromoShowHandler(
    private val fragment: PayFragment
) : (PromoOfferOfferData) -> Unit {

    override fun invoke(promoOffer: PromoOfferOfferData) {
        fragment.onShowCarouselPromo(promoOffer)
    }
}
