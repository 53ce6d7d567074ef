package subscription.management

import ru.altavan.base_cards.CardViewData
import ru.altavan.base_subscriptions.api.entity.SubscriptionFreezeStatus
import ru.altavan.feature_subscription.impl.presentation.management.entity.SubscriptionManagementView

/**
 * Starts in a loading state. isLoading is cleared once a non-null subscription is collected or a load fails,
 * and empty strings stand for values not yet received.
 */
internal data class SubscriptionManagementState(
    val subscription: SubscriptionManagementView? = null,
    val actualSubscriptionId: String = "",
    val shouldShowSubscriptionFreezeBanner: Boolean = false,
    val freezeDate: String = "",
    val subscriptionFreezeStatus: SubscriptionFreezeStatus = SubscriptionFreezeStatus.NOT_FROZEN,
    val cardView: CardViewData = CardViewData.NoCardViewData(),
    val isLoading: Boolean = true,
    val isRenewal: Boolean = false,
    val cashbackBalance: Int = 0,
    val cashbackUrl: String = "",
    val premiumUrl: String = "",
    val mtsIdToken: String = "",
    val mtsAccessToken: String = "",
    val isChangePeriodEnabled: Boolean = false,
    val paidPeriodText: String = "",
)
