/*
 * Describes a subscription block. By default it is hidden with no status, and its nullable text
 * fields start as empty strings, not null.
 */
package ru.altavan.feature_menu_impl.presentation.entity

import ru.altavan.data_subscription.api.entity.response.UserSubscriptionsResponse

data class AvailableSubscriptionView(
    val show: Boolean = false,
    val status: UserSubscriptionsResponse.Subscription.Status? = null,
    val promoDescription: String? = "",
    val period: String? = "",
    val activeTillDate: String? = ""
)
