/*
 * Sealed hierarchy of the actions the period selection screen can emit: going back, opening a card
 * sheet, a web page or the subscription process screen, reacting to a picked or changed period,
 * and showing an error toast.
 */
package ru.altavan.feature_subscription.mts_premium.impl.select_period.presentation

import ru.altavan.base_subscriptions.api.entity.SubscriptionPeriodView
import ru.altavan.base_subscriptions.api.entity.SubscriptionPromoLandingEntryPoint
import ru.altavan.core_entities.DurationPeriod

/**
 * Because the class is sealed, a `when` over an action can cover every subtype without an else
 * branch.
 */
internal sealed class SelectPeriodAction {
    data object OnBackClicked : SelectPeriodAction()

    data object OpenCardSelectSheet : SelectPeriodAction()

    data class OpenWebView(
        val url: String,
    ) : SelectPeriodAction()

    /**
     * Both fields are nullable, so this action can be built with neither an entry point nor a
     * period.
     */
    data class OpenSubscriptionProcessScreen(
        val entryPoint: SubscriptionPromoLandingEntryPoint?,
        val periodType: DurationPeriod?,
    ) : SelectPeriodAction()

    data class OnPeriodClicked(
        val selectedPeriod: SubscriptionPeriodView,
    ) : SelectPeriodAction()

    data class OnPeriodChanged(
        val newSubscriptionId: String,
    ) : SelectPeriodAction()

    data class ShowErrorToast(
        val message: String,
    ) : SelectPeriodAction()
}
