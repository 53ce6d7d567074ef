/*
 * Passes a tap on a carousel promo's tooltip to PayFragment.onClickCarouselPromoToolTip with no
 * processing of its own.
 */
package ru.telvolin.paysdk.presentation.pay

import ru.telvolin.paysdkcore.domain.model.loyalty.CarouselPromos

internal class CarouselPromoToolTipClickHandler(
    private val fragment: PayFragment
) : (CarouselPromos) -> Unit {

    override fun invoke(promo: CarouselPromos) {
        fragment.onClickCarouselPromoToolTip(promo)
    }
}
