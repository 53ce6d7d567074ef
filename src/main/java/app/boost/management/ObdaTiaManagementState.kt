/*
 * Immutable holder for one screen's values, built with defaults that mean still loading, no
 * subscription, no periods, no card, and the paid period selected; fields change by creating new
 * instances, such as through the data class copy function.
 */
package app.boost.management

import ru.altavan.base_cards.CardViewData
import ru.altavan.base_subscriptions.api.entity.SubscriptionPeriodView
import ru.altavan.core_entities.DurationPeriod
import ru.altavan.feature_subscription.boost.impl.entity.SubscriptionView

/**
 * Empty strings and null periods are the starting values until loading fills them, so code reading
 * subscriptionId or paidPeriodPrice must allow for empty text.
 */
internal data class ObdaTiaManagementState(
    val isLoading: Boolean = true,
    val subscriptionId: String = "",
    val subscriptionView: SubscriptionView? = null,
    val isChangePeriodEnabled: Boolean = false,
    val periods: List<SubscriptionPeriodView> = emptyList(),
    val selectedPeriod: SubscriptionPeriodView? = null,
    val paidPeriod: DurationPeriod? = null,
    val paidPeriodPrice: String = "",
    val defaultCard: CardViewData = CardViewData.NoCardViewData(),
    val isPaidPeriodSelected: Boolean = true,
    val boostRulesUrl: String = "",
    val showDialog: Boolean = false,
    val isPeriodChangeProcessing: Boolean = false
)
