package app.profile4

import ru.altavan.data_subscription.api.entity.response.UserSubscriptionsResponse

/**
 * Display model for one subscription: the raw response entry is kept alongside the mapped icon,
 * title and subtitle.
 */
data class ProfileSubscription(
    val icon: SubscriptionIcon,
    val title: SubscriptionTitle,
    val subtitle: SubscriptionSubtitle,
    val isFrozen: Boolean,
    val subscription: UserSubscriptionsResponse.Subscription
) {
    sealed interface SubscriptionIcon {
        data object Plus : SubscriptionIcon

        data object Boost : SubscriptionIcon

        data object Mts : SubscriptionIcon
    }

    sealed interface SubscriptionTitle {
        data object Active : SubscriptionTitle

        data object Cancelled : SubscriptionTitle

        data object Inactive : SubscriptionTitle

        data object Frozen : SubscriptionTitle
    }

    /**
     * The frozen subtitles carry no period text; the others hold their date as a string.
     */
    sealed interface SubscriptionSubtitle {
        data class Active(val nextPurchase: String) : SubscriptionSubtitle

        data class Cancelled(val endPeriod: String) : SubscriptionSubtitle

        data class Ended(val endPeriod: String) : SubscriptionSubtitle

        data object ActiveFrozen : SubscriptionSubtitle

        data object CancelledFrozen : SubscriptionSubtitle
    }
}
