/*
 * Lists the actions a promotion screen sends to its view model as one sealed type, so a when over
 * it can be checked for completeness. Actions without data are data objects, while those carrying
 * a period, card or legal type are data classes.
 */
package ru.altavan.feature_subscription.mts_premium.impl.promotion.presentation.landing

import ru.altavan.base_cards.CardViewData
import ru.altavan.base_subscriptions.api.entity.SubscriptionPeriodView
import ru.altavan.feature_mts_premium_promotion_impl.presentation.landing.entity.LegalType

sealed class PromotionAction {
    data object OnFetchData : PromotionAction()
    data object OnPeriodClicked : PromotionAction()
    data class OnPeriodChanged(val selectedPeriod: SubscriptionPeriodView) : PromotionAction()
    /**
     * The container fragment sends NoCardViewData here when a card is deleted or a result has no
     * card.
     */
    data class OnCardChanged(val cardView: CardViewData) : PromotionAction()
    data object OnBuyClicked : PromotionAction()
    data object OnCloseClicked : PromotionAction()
    data object OnBindCardClicked : PromotionAction()
    data object OnPartnersDiscountsClicked : PromotionAction()
    data object OnFetchDefaultCard : PromotionAction()
    data object OnInitObservers : PromotionAction()
    data class OnOpenPolicyClicked(
        val legalType: LegalType,
    ) : PromotionAction()
}
