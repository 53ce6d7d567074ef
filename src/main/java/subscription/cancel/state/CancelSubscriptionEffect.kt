/*
 * The single one-off effect of the cancel flow, which is navigating back.
 */
package subscription.cancel.state

sealed class CancelSubscriptionEffect {
    object NavigateBack : CancelSubscriptionEffect()
}
