/*
 * Parcelable argument with a freeze day count and an old subscription name; SubscriptionPlan pairs
 * each plan with its display name.
 */
package ru.altavan.feature_subscription_change_to_mts_premium_api

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SubscriptionChangingToPremiumArgument(
    val freezeDays: Int,
    val oldSubscriptionName: String,
) : Parcelable {

    enum class SubscriptionPlan(val subscriptionName: String) {
        PLUS("Plus"), CITY("СИТИ")
    }
}
