/*
 * These extension helpers turn one subscription entry into display text and an icon resource,
 * reading strings through the given Context. Title and expiry text both branch first on status.
 * Active and Cancelled share logic there, and any other status falls to its own string. A non-null
 * freezeDays overrides the other wording for Active and Cancelled in both functions. Code checks
 * pick the expiry wording for active entries and also the icon.
 */
package ru.altavan.feature_profile.impl.presentation.entity

import android.content.Context

import ec0.e_2

import ru.altavan.data_subscription.api.entity.response.UserSubscriptionsResponse

import xb0.g_2
import xb0.l_2

internal object Extensions {

    internal fun UserSubscriptionsResponse.Subscription.getTitle(context: Context) =
        when (status) {
            UserSubscriptionsResponse.Subscription.Status.Active,
            UserSubscriptionsResponse.Subscription.Status.Cancelled ->
                if (freezeDays != null) {
                    context.getString(l_2.u4)
                } else {
                    context.getString(l_2.V3)
                }

            else -> context.getString(l_2.w4)
        }

    /**
     * Branch order matters for Active: a freeze wins over the code checks. Only the final generic
     * branch also passes a price.
     */
    internal fun UserSubscriptionsResponse.Subscription.getExpiredDate(context: Context): String {
        // Missing dates or prices become this empty argument instead of null, so the formatted
        // text never shows the word null.
        val empty = ""
        return when (status) {
            UserSubscriptionsResponse.Subscription.Status.Active -> {
                when {
                    freezeDays != null -> {
                        context.getString(l_2.v4)
                    }

                    isMtsPrimeSub() -> {
                        context.getString(
                            l_2.I2,
                            nextPurchase?.let { e_2.b(it) } ?: empty
                        )
                    }

                    isMtsSub() -> {
                        context.getString(
                            l_2.J2,
                            nextPurchase?.let { e_2.b(it) } ?: empty
                        )
                    }

                    else -> {
                        context.getString(
                            l_2.G2,
                            pricePeriod?.price?.valueFormatted ?: empty,
                            nextPurchase?.let { e_2.b(it) } ?: empty
                        )
                    }
                }
            }

            // A cancelled entry shows when its period ends rather than the next purchase.
            UserSubscriptionsResponse.Subscription.Status.Cancelled -> {
                if (freezeDays != null) {
                    context.getString(l_2.v4)
                } else {
                    context.getString(
                        l_2.G4,
                        endPeriod?.let { e_2.b(it) } ?: empty
                    )
                }
            }

            else -> {
                // Any status other than Active or Cancelled shows endPeriod with no freeze check.
                context.getString(
                    l_2.B4,
                    endPeriod?.let { e_2.b(it) } ?: empty
                )
            }
        }
    }

    internal fun UserSubscriptionsResponse.Subscription.isMtsSub() =
        code == UserSubscriptionsResponse.Subscription.Code.mts
    private fun UserSubscriptionsResponse.Subscription.isMtsPrimeSub() =
        code == UserSubscriptionsResponse.Subscription.Code.mtsprime

    /**
     * Codes other than mtsprime and city, including mts, get g_2.F1.
     */
    internal fun UserSubscriptionsResponse.Subscription.getSubscriptionIcon() = when (code) {
        UserSubscriptionsResponse.Subscription.Code.mtsprime -> g_2.r2
        UserSubscriptionsResponse.Subscription.Code.city -> g_2.J
        else -> g_2.F1
    }
}
