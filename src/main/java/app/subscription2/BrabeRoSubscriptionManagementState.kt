/*
 * Holds one immutable snapshot of a subscription management screen: payment card, subscription
 * details, cashback, freeze offer, links, sign-in tokens, item lists and visibility flags. As a
 * data class, a changed state is made with copy() rather than by mutation, and equality compares
 * every field.
 */
package app.subscription2

import ru.altavan.base_cards.CardViewData
import ru.altavan.feature_subscription.mts_premium.impl.management.presentation.entity.SubscriptionView
import ru.altavan.feature_subscription.mts_premium.impl.management.presentation.entity.WhatElseDataView
import ru.altavan.feature_subscription.mts_premium.impl.management.tetris.entity.TetrisDataView

/**
 * A no-argument instance is the starting state: isLoading is true, cancelling and the disabling
 * button are allowed, subscriptionView is null, lists are empty and numbers are zero.
 */
data class BrabeRoSubscriptionManagementState(
    val cardView: CardViewData = CardViewData.NoCardViewData(),
    val subscriptionView: SubscriptionView? = null,
    val isCashbackAvailable: Boolean = false,
    val cashbackBalance: Int = 0,
    val freezeOfferPrice: String = "",
    val isFreezeOfferAvailable: Boolean = false,
    val cashbackUrl: String = "",
    val cashbackRulesUrl: String = "",
    val premiumRulesUrl: String = "",
    val mtsIdToken: String = "",
    val mtsAccessToken: String = "",
    val isChangePeriodEnabled: Boolean = false,
    val isBenefitsFrozen: Boolean = false,
    val paidPeriodText: String = "",
    val whatElseItems: List<WhatElseDataView> = emptyList(),
    val benefitsItems: List<TetrisDataView> = emptyList(),
    val partnersDiscountsLink: String = "",
    val isLoading: Boolean = true,
    val isCancelAvailable: Boolean = true,
    val isMigrateToBoostVisible: Boolean = false,
    val isShowMigrationEventSent: Boolean = false,
    val migrateFlowVariant: Int = 0,
    val isDisablingButtonEnabled: Boolean = true,
)
