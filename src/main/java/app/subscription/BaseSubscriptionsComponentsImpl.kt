/*
 * Adapts the SubscriptionDialogs contract to concrete composable views. Each override forwards its
 * arguments into a view from subscription.view and emits what that view renders, with no state or
 * logic of its own.
 */
package app.subscription

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.pricing.SubscriptionDialogs
import subscription.view.PeriodItem
import subscription.view.SubscriptionPeriodItemHorizontalView

/**
 * Holds no fields, so every instance behaves the same and the DI factory can build a new one per
 * request.
 */
internal class BaseSubscriptionsComponentsImpl : SubscriptionDialogs {
    /**
     * The horizontal view uses other parameter names, so subtitle is passed as discount, isPopular
     * as hasTrial and isSelected as enabled; keep this mapping in mind when changing either side.
     */
    @Composable
    override fun SubscriptionPeriodHorizontalItem(
        modifier: Modifier,
        periodText: String,
        subtitle: String?,
        price: String,
        oldPrice: String?,
        trialInfo: String,
        isPopular: Boolean,
        isSelected: Boolean,
        onClick: () -> Unit
    ) = SubscriptionPeriodItemHorizontalView(
        modifier = modifier,
        periodText = periodText,
        price = price,
        trialInfo = trialInfo,
        hasTrial = isPopular,
        onClick = onClick,
        enabled = isSelected,
        oldPrice = oldPrice,
        discount = subtitle,
    )

    /**
     * Forwards every argument under the same name, including badge and testId, which the
     * horizontal variant does not take.
     */
    @Composable
    override fun SubscriptionPeriodItem(
        modifier: Modifier,
        periodText: String,
        subtitle: String?,
        oldPrice: String?,
        price: String,
        trialInfo: String?,
        isPopular: Boolean,
        badge: String?,
        isSelected: Boolean,
        testId: String,
        onClick: () -> Unit
    ) = PeriodItem(
        modifier = modifier,
        periodText = periodText,
        subtitle = subtitle,
        oldPrice = oldPrice,
        price = price,
        trialInfo = trialInfo,
        isPopular = isPopular,
        badge = badge,
        isSelected = isSelected,
        testId = testId,
        onClick = onClick
    )
}
