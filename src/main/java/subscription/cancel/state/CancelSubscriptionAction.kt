package subscription.cancel.state

sealed class CancelSubscriptionAction {

    /**
     * Moves the flow straight to the given screen, unlike OnNextClicked, which names no target.
     */
    data class OnChangeScreenState(val screenState: CancelSubscriptionFlowV2State.CancelFlowScreen) : CancelSubscriptionAction()

    object OnNextClicked : CancelSubscriptionAction()

    data object OnSaveSubscriptionClicked : CancelSubscriptionAction()

    data object OnCancelSubscriptionClicked : CancelSubscriptionAction()

    data object OnCloseSubscriptionClicked : CancelSubscriptionAction()

    /**
     * Carries one reason id per selection.
     */
    data class OnReasonSelected(
        val reasonId: String,
    ) : CancelSubscriptionAction()

    data object OnLogCancelClick : CancelSubscriptionAction()

    object ReturnToPreviousScreen : CancelSubscriptionAction()
}
