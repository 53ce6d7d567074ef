/*
 * Passes a tapped carousel promo straight to PayFragment.onClickCarouselPromoItem, so the fragment
 * can be handed over as a plain callback.
 */
package ru.telvolin.paysdk.presentation.pay

import ru.telvolin.paysdkcore.domain.model.loyalty.CarouselPromos

internal class CarouselPromoItemClickHandler(
    private val fragment: PayFragment
) : (CarouselPromos) -> Unit {

    override fun invoke(data: CarouselPromos) {
        fragment.onClickCarouselPromoItem(data)
    }
}
