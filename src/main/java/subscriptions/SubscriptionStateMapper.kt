/*
 * Maps a subscription response into the profile subscription model, choosing icon, title and
 * subtitle from the tier code, the status and whether freeze days are present. toUiModel is the
 * only public entry point. Each private extension derives one field, and the raw subscription is
 * kept on the model as well. Subtitle dates are formatted as UTC and become empty strings when the
 * source date is null.
 */
package subscriptions

import app.datetime.DateFormatter as DateFormatter2
import app.profile4.ProfileSubscription
import app.subscription4.SubscriptionTier
import ru.altavan.data_subscription.api.entity.response.UserSubscriptionsResponse.Subscription
import ru.altavan.data_subscription.api.entity.response.UserSubscriptionsResponse.Subscription.Status

class SubscriptionStateMapper {

    /**
     * Unknown tier codes fall back to the Plus icon, the same icon PLUS itself gets.
     */
    private fun Subscription.toPlanType(): ProfileSubscription.SubscriptionIcon = when (code) {
        SubscriptionTier.PLUS -> ProfileSubscription.SubscriptionIcon.PlusIcon
        SubscriptionTier.MTS_PRIME -> ProfileSubscription.SubscriptionIcon.PartnerIcon
        SubscriptionTier.BOOST -> ProfileSubscription.SubscriptionIcon.BoostIcon
        else -> ProfileSubscription.SubscriptionIcon.PlusIcon
    }

    /**
     * The frozen checks must come before the plain status branches because when takes the first
     * match. Otherwise an active subscription with freeze days would get a dated active subtitle.
     * Any status other than Active or Cancelled reaches the ended subtitle, which uses endPeriod.
     */
    private fun Subscription.toRenewalState(): ProfileSubscription.SubscriptionSubtitle = when {
        status == Status.Active && hasFreezeDays() -> {
            ProfileSubscription.SubscriptionSubtitle.ActiveFrozenSubtitle
        }

        status == Status.Active -> {
            ProfileSubscription.SubscriptionSubtitle.ActiveSubtitle(
                nextPurchase?.let { DateFormatter2.formatUtcDate(it) }.orEmpty()
            )
        }

        status == Status.Cancelled && hasFreezeDays() -> {
            ProfileSubscription.SubscriptionSubtitle.CancelledFrozenSubtitle
        }

        status == Status.Cancelled -> {
            ProfileSubscription.SubscriptionSubtitle.CancelledSubtitle(
                endPeriod?.let { DateFormatter2.formatUtcDate(it) }.orEmpty()
            )
        }

        else -> ProfileSubscription.SubscriptionSubtitle.EndedSubtitle(
            endPeriod?.let { DateFormatter2.formatUtcDate(it) }.orEmpty()
        )
    }

    /**
     * Unlike the subtitle, a cancelled subscription gets CancelledTitle whether or not it has
     * freeze days.
     */
    private fun Subscription.toActionState(): ProfileSubscription.SubscriptionTitle = when (status) {
        Status.Active -> if (hasFreezeDays()) {
            ProfileSubscription.SubscriptionTitle.FrozenTitle
        } else {
            ProfileSubscription.SubscriptionTitle.ActiveTitle
        }
        Status.Cancelled -> ProfileSubscription.SubscriptionTitle.CancelledTitle
        else -> ProfileSubscription.SubscriptionTitle.InactiveTitle
    }

    /**
     * Frozen only means freezeDays is non-null, so a value of zero still counts as frozen.
     */
    private fun Subscription.hasFreezeDays(): Boolean = freezeDays != null

    fun toUiModel(subscription: Subscription): ProfileSubscription = ProfileSubscription(
        icon = subscription.toPlanType(),
        title = subscription.toActionState(),
        subtitle = subscription.toRenewalState(),
        isFrozen = subscription.hasFreezeDays(),
        subscription = subscription
    )
}
