/*
 * Defines the closed set of events the subscription management screen can raise. They cover setup,
 * renewal, period changes, freezing, card binding, retries, data fetches and navigation taps.
 * Events without parameters are singleton data objects, so they compare equal and print by name.
 * Because the class is sealed, a when over it can be exhaustive without an else branch.
 */
package subscription.management

import app.subscription4.SubscriptionTier

sealed class SubscriptionAction {
    data object OnInitObservers : SubscriptionAction()
    data object OnInitSubscriptionManagement : SubscriptionAction()
    data object OnChangePeriodClicked : SubscriptionAction()
    data object OnCancelRenewal : SubscriptionAction()
    data object OnAcceptRenewal : SubscriptionAction()
    /**
     * The receipt id is nullable, so handlers must cope with an event that names no receipt.
     */
    data class OnReceiptItemClicked(val receiptId: String?) : SubscriptionAction()
    data object OnFetchPaidPremiumPeriod : SubscriptionAction()
    data class OnAutoRenewalCheckChanged(val isAutoRenewalEnabled: Boolean) : SubscriptionAction()
    data object OnRetryClicked : SubscriptionAction()
    data object OnCrossClick : SubscriptionAction()
    data object OnBindCardClick : SubscriptionAction()
    data object OnFreezeUpdate : SubscriptionAction()
    data object OnFrozenSwitchCheckChange : SubscriptionAction()
    data object OnOpenCashbackClicked : SubscriptionAction()
    data object OnOpenPremiumClicked : SubscriptionAction()
    /**
     * The tier may be null, so a handler cannot assume a tier was chosen.
     */
    data class OnSubscriptionInfoClick(val subscriptionType: SubscriptionTier?) : SubscriptionAction()
    data class OnPeriodChanged(val subscriptionId: String) : SubscriptionAction()
    data object FetchData: SubscriptionAction()
    data object FetchDefaultCard: SubscriptionAction()
}
