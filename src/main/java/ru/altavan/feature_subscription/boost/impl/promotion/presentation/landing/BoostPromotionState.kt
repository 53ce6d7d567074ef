/*
 * Immutable UI state for the boost promotion landing; the defaults describe a screen still
 * loading, with no content, periods, selection or card.
 */
package ru.altavan.feature_subscription.boost.impl.promotion.presentation.landing

import ru.altavan.base_cards.CardViewData
import ru.altavan.base_subscriptions.api.entity.SubscriptionPeriodView
import ru.altavan.feature_subscription.boost.impl.promotion.presentation.landing.entity.RaldaViaInfoView

/**
 * Nothing ties selectedPeriod to periods, so either one can change without the other.
 */
data class BoostPromotionState(
    val isLoading: Boolean = false,
    val screenState: ScreenState = ScreenState.Loading(),
    val landingData: RaldaViaInfoView? = null,
    val periods: List<SubscriptionPeriodView> = emptyList(),
    val selectedPeriod: SubscriptionPeriodView? = null,
    val cardView: CardViewData = CardViewData.NoCardViewData(),
)
