/*
 * One-off effects for the sheet: open card selection, or open the subscription process with an
 * optional entry point and period plus a trial flag.
 */
package ru.altavan.feature_subscription.plus.impl.promotion.presentation.buy_confirm_sheet

import ru.altavan.base_subscriptions.api.entity.SubscriptionPromoLandingEntryPoint
import ru.altavan.core_entities.DurationPeriod

sealed class SheetEffect {

    data object OpenCardSelectSheet : SheetEffect()

    data class OpenSubscriptionProcessScreen(
        val entryPoint: SubscriptionPromoLandingEntryPoint?,
        val selectedPeriod: DurationPeriod?,
        val isTrialAvailable: Boolean,
    ) : SheetEffect()
}
