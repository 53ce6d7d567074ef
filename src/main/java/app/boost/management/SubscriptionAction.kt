/*
 * Defines the closed set of inputs a subscription-management screen can receive, from button
 * clicks to data requests; because the class is sealed, a `when` over it can be checked for
 * exhaustiveness. Most cases are data-less objects, and only two data classes carry a chosen
 * period or a flag.
 */
package app.boost.management

import ru.altavan.base_subscriptions.api.entity.SubscriptionPeriodView

sealed class SubscriptionAction {

    data object OnRenewBottomButtonClicked : SubscriptionAction()

    data object OnOpenSubscriptionRulesClicked : SubscriptionAction()

    data object OnBackClicked : SubscriptionAction()

    data object OnRenewClicked : SubscriptionAction()

    data object OnChangePeriodClicked : SubscriptionAction()

    data object OnCancelSubscriptionClicked : SubscriptionAction()

    data object OnObserverSubscriptions : SubscriptionAction()

    data object OnPaymentMethodClicked : SubscriptionAction()

    data object OnDialogAccepted : SubscriptionAction()

    data object OnOpenReceiptsClicked : SubscriptionAction()

    data class OnPeriodClicked(val period: SubscriptionPeriodView) : SubscriptionAction()

    /**
     * Omitting the argument yields forceUpdate = false.
     */
    data class OnFetchDefaultCard(val forceUpdate: Boolean = false) : SubscriptionAction()

    data object OnSendAppMetricaViewEvent : SubscriptionAction()
}
