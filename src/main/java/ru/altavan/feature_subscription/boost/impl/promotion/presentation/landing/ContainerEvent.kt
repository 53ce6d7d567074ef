/*
 * Defines the user and lifecycle inputs the boost promotion view model receives through onEvent.
 */
package ru.altavan.feature_subscription.boost.impl.promotion.presentation.landing

import ru.altavan.base_cards.CardViewData
import ru.altavan.base_subscriptions.api.entity.SubscriptionPeriodView

sealed class ContainerEvent {

    data object OnBuyClicked : ContainerEvent()

    data class OnPeriodChanged(
        val selectedPeriod: SubscriptionPeriodView,
    ) : ContainerEvent()

    data object OnCloseClicked : ContainerEvent()

    data object OnBindCardClicked : ContainerEvent()

    /**
     * The container fragment sends this on every resume.
     */
    data object OnFetchDefaultCard : ContainerEvent()

    /**
     * The fragment sends this with NoCardViewData when a card is deleted or no card comes back.
     */
    data class OnCardChanged(
        val cardView: CardViewData,
    ) : ContainerEvent()

    data class OnBoostPolicyLegalClick(val tag: String) : ContainerEvent()
}
