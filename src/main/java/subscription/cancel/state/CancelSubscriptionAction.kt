/*
 * A closed set of user actions for the cancel flow, so a when over them can be exhaustive.
 * ChangeScreenState carries a target screen and ReasonSelected carries a reason id. The other
 * cases carry no data.
 */
package subscription.cancel.state

sealed class CancelSubscriptionAction {

    data class ChangeScreenState(val screenState: CancelSubscriptionFlowState.CancelFlowScreen) : CancelSubscriptionAction()

    object OnNextClicked : CancelSubscriptionAction()

    data object SaveSubscriptionClicked : CancelSubscriptionAction()

    data object CancelSubscriptionClicked : CancelSubscriptionAction()

    data object CloseSubscriptionClicked : CancelSubscriptionAction()

    data class ReasonSelected(
        val reasonId: String,
    ) : CancelSubscriptionAction()

    data object LogCancelClicked : CancelSubscriptionAction()

    object ReturnToPreviousScreen : CancelSubscriptionAction()
}
