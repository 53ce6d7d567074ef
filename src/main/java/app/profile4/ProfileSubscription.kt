/*
 * Pairs a raw subscription response with display choices for a profile row: an icon kind, a title
 * kind and a subtitle, plus a frozen flag alongside separate frozen title and subtitle variants.
 */
package app.profile4

import ru.altavan.data_subscription.api.entity.response.UserSubscriptionsResponse

data class ProfileSubscription(
    val icon: SubscriptionIcon,
    val title: SubscriptionTitle,
    val subtitle: SubscriptionSubtitle,
    val isFrozen: Boolean,
    val subscription: UserSubscriptionsResponse.Subscription
) {
    sealed interface SubscriptionIcon {
        data object PlusIcon : SubscriptionIcon

        data object BoostIcon : SubscriptionIcon

        data object PartnerIcon : SubscriptionIcon
    }

    sealed interface SubscriptionTitle {
        data object ActiveTitle : SubscriptionTitle

        data object CancelledTitle : SubscriptionTitle

        data object InactiveTitle : SubscriptionTitle

        data object FrozenTitle : SubscriptionTitle
    }

    /**
     * Active, cancelled and ended subtitles carry a date string as given; the two frozen variants
     * carry no data.
     */
    sealed interface SubscriptionSubtitle {
        data class ActiveSubtitle(val nextPurchase: String) : SubscriptionSubtitle

        data class CancelledSubtitle(val endPeriod: String) : SubscriptionSubtitle

        data class EndedSubtitle(val endPeriod: String) : SubscriptionSubtitle

        data object ActiveFrozenSubtitle : SubscriptionSubtitle

        data object CancelledFrozenSubtitle : SubscriptionSubtitle
    }
}
