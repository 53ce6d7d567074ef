/*
 * Models one user subscription for display and turns its end date and status into a localized
 * caption. The caption reads string resources and formats endPeriod with the shared date formatter
 * inside a Compose function, so it can only be called from composition.
 */
package ru.altavan.feature_subscription.boost.impl.entity

import androidx.compose.runtime.Composable
import app.datetime.DateFormatter as DateFormatter2
import resources.StringResources
import ru.altavan.core_entities.DurationPeriod
import ru.altavan.core_entities.ValueMoney
import ru.altavan.data_subscription.api.entity.response.UserSubscriptionsResponse
import app.resources2.ResourceIds

data class SubscriptionView(
    val id: String,
    val pricePeriod: PricePeriod?,
    val lastPurchases: List<UserSubscriptionsResponse.Subscription.Purchase> = emptyList(),
    val endPeriod: String,
    val nextPurchase: String,
    val status: Status?
) {

    data class PricePeriod(
        val period: DurationPeriod?,
        val price: ValueMoney
    )

    @Composable
    fun getExpiredDate(
        paidPeriodPrice: String,
        showEndDateOnly: Boolean
    ): String {
        /**
         * When showEndDateOnly is set, status is ignored and only the end-date text is produced,
         * even if status is null.
         */
        return if (showEndDateOnly) {
            StringResources.stringResource(
                ResourceIds.endDateFormat,
                DateFormatter2.formatDate(endPeriod)
            )
        } else {
            // Active shows the given price beside the end date and Cancelled shows the end date
            // alone; Inactive, Expired, Frozen or a null status give an empty string.
            when (status) {
                SubscriptionView.Status.Active -> {
                    StringResources.stringResource(
                        ResourceIds.priceAndEndDateFormat,
                        paidPeriodPrice,
                        DateFormatter2.formatDate(endPeriod)
                    )
                }

                SubscriptionView.Status.Cancelled -> StringResources.stringResource(
                    ResourceIds.endDateFormat,
                    DateFormatter2.formatDate(endPeriod)
                )

                else -> ""
            }
        }
    }

    enum class Status {
        Active,
        Inactive,
        Cancelled,
        Expired,
        Frozen
    }
}
