/*
 * Holds the display data for one user subscription: price, purchases, period dates, status and
 * freeze details. getExpiredDate turns endPeriod into localized text, choosing the string resource
 * and date format by status. Because it is composable, it can only be called from composition.
 */
package ru.altavan.feature_subscription.mts_premium.impl.management.presentation.entity

import androidx.compose.runtime.Composable
import app.datetime.DateFormatter as DateFormatter2
import app.resources2.ResourceIds
import resources.StringResources
import ru.altavan.core_entities.DurationPeriod
import ru.altavan.core_entities.ValueMoney
import ru.altavan.data_subscription.api.entity.response.UserSubscriptionsResponse

/**
 * Only lastPurchases has a default (empty), so every other field, nullable or not, must be passed.
 * Dates stay as strings and are formatted only when shown.
 */
data class SubscriptionView(
    val id: String,
    val pricePeriod: PricePeriod?,
    val lastPurchases: List<UserSubscriptionsResponse.Subscription.Purchase> = listOf(),
    val endPeriod: String,
    val nextPurchase: String,
    val status: Status?,
    val isFreezed: Boolean,
    val managementFreezeStatus: ManagementFreezeStatus?,
    val endFreezeDate: String?,
    val endFreezeDateNew: String?,
    val startFreezeDateNew: String?,
    val priceAfterUnFreeze: String?,
) {

    enum class Status {
        Active,
        Inactive,
        Cancelled,
        Expired,
        Frozen
    }

    enum class ManagementFreezeStatus {
        BeforeFreezing,
        AfterFreezing,
    }

    data class PricePeriod(
        val period: DurationPeriod?,
        val price: ValueMoney,
    )

    // Text for the end of the period, chosen by status; a null status falls to the default text
    @Composable
    fun getExpiredDate(): String {
        return when (status) {
            // Only Active uses formatActiveDate; every other branch uses formatDate.
            Status.Active -> {
                StringResources.formatString(ResourceIds.expiredDateActive, DateFormatter2.formatActiveDate(endPeriod))
            }

            Status.Cancelled -> {
                StringResources.formatString(ResourceIds.expiredDateCancelled, DateFormatter2.formatDate(endPeriod))
            }

            else -> {
                // Inactive, Expired, Frozen and a null status all end up here.
                StringResources.formatString(ResourceIds.expiredDateDefault, DateFormatter2.formatDate(endPeriod))
            }
        }
    }
}
