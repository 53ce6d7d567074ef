/*
 * Draws a subscription-cancellation flow as one composable that crossfades between screens chosen
 * by a CancelFlowScreen value, and turns every tap into a CancelSubscriptionAction passed to
 * onEvent. Local helpers map each screen to its primary and secondary button labels and click
 * handlers, and the final when block picks the view for each screen and wires those helpers in. No
 * screen state is kept here: the screen changes only when the caller handles an action such as
 * ChangeScreenState and passes a new screenState back. Several handlers send LogCancelClicked
 * before their main action, so the caller receives both, in that order.
 */
package jalvibex

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.datetime.DateFormatter
import app.resources2.DrawableIds
import app.resources2.ResourceIds
import cancel.subscription.view.CancelSubscriptionHoldView
import cancel.subscription.view.CancelSubscriptionLoadingView
import cancel.subscription.view.CancelSubscriptionReasonView
import cancel.subscription.view.CancelSubscriptionSavedView
import cancel.subscription.view.CancelSubscriptionSummaryView
import cancel.subscription.view.SubscriptionCancelledView
import cancel.subscription.view.SummaryItem
import ru.altavan.data_subscription.api.entity.response.CancelReason
import subscription.cancel.state.CancelSubscriptionAction
import subscription.cancel.state.CancelSubscriptionFlowState.CancelFlowScreen

/**
 * Stateless entry point. price is formatted into the second hold subtitle, subscriptionEndDate is
 * re-formatted for the cancelled screen, and whether reasons is empty decides where the summary's
 * secondary button leads. selectedReasonsIds is only passed through, so the caller owns the reason
 * selection.
 */
@Composable
fun BoostCancelSubscriptionV2FlowView(
    modifier: Modifier = Modifier,
    screenState: CancelFlowScreen,
    price: String,
    subscriptionEndDate: String,
    reasons: List<CancelReason>,
    selectedReasonsIds: List<String>,
    onEvent: (CancelSubscriptionAction) -> Unit
) {
    // During a transition, the lambda's state can still be the outgoing screen while screenState
    // is already the new one. That difference is why some calls below use state and others use
    // screenState.
    Crossfade(
        targetState = screenState,
        modifier = modifier
    ) { state ->

        fun sendContinue() {
            // Used by the primary button of the hold and summary screens. It sends only
            // SaveSubscriptionClicked, with no LogCancelClicked before it.
            onEvent(
                CancelSubscriptionAction.SaveSubscriptionClicked
            )
        }

        // Sends the same CloseSubscriptionClicked action as the back buttons. It serves as the
        // primary action of both result screens.
        fun sendSavedDismiss() {
            onEvent(
                CancelSubscriptionAction.CloseSubscriptionClicked
            )
        }

        // Logs the tap and then requests cancellation. primaryAction returns it for the reasons
        // screen.
        fun sendReasonsCancel() {
            onEvent(
                CancelSubscriptionAction.LogCancelClicked
            )

            onEvent(
                CancelSubscriptionAction.CancelSubscriptionClicked
            )
        }

        // Secondary button on the first hold screen. It logs the tap and then asks the caller to
        // move to the second hold screen.
        fun sendHoldToSecond() {
            onEvent(
                CancelSubscriptionAction.LogCancelClicked
            )

            onEvent(
                CancelSubscriptionAction.ChangeScreenState(
                    CancelFlowScreen.SecondHoldScreen
                )
            )
        }

        // Secondary button on the second hold screen. It logs the tap and then asks for the
        // summary screen.
        fun sendSummary() {
            onEvent(
                CancelSubscriptionAction.LogCancelClicked
            )

            onEvent(
                CancelSubscriptionAction.ChangeScreenState(
                    CancelFlowScreen.SummaryScreen
                )
            )
        }

        // Summary secondary button when there are reasons to choose from. It logs the tap and then
        // asks for the reasons screen instead of cancelling.
        fun sendReasons() {
            onEvent(
                CancelSubscriptionAction.LogCancelClicked
            )

            onEvent(
                CancelSubscriptionAction.ChangeScreenState(
                    CancelFlowScreen.SubscriptionCancelReasonsScreen
                )
            )
        }

        // Summary secondary button when the reasons list is empty. It skips the reasons screen and
        // requests cancellation directly after logging.
        fun sendCancelConfirm() {
            onEvent(
                CancelSubscriptionAction.LogCancelClicked
            )

            onEvent(
                CancelSubscriptionAction.CancelSubscriptionClicked
            )
        }

        // Marked @Composable because stringResource must be read during composition. The cancelled
        // and saved screens share one label, and any other screen, such as LoadingScreen, gets an
        // empty string.
        @Composable
        fun getPrimaryButtonString(screenState: CancelFlowScreen): String {
            return when (screenState) {
                CancelFlowScreen.FirstHoldScreen ->
                    stringResource(ResourceIds.firstHoldPrimaryButton)

                CancelFlowScreen.SecondHoldScreen ->
                    stringResource(ResourceIds.secondHoldPrimaryButton)

                CancelFlowScreen.SummaryScreen ->
                    stringResource(ResourceIds.summaryPrimaryButton)

                CancelFlowScreen.SubscriptionCancelledScreen,
                CancelFlowScreen.SubscriptionSavedScreen ->
                    stringResource(ResourceIds.cancelledPrimaryButton)

                CancelFlowScreen.SubscriptionCancelReasonsScreen ->
                    stringResource(ResourceIds.reasonsPrimaryButton)

                else -> ""
            }
        }

        // Returns a function reference rather than calling it, so the event is sent only when the
        // button is tapped. In the else branch, the outer braces are the branch block and the
        // inner {} is the returned no-op lambda.
        fun primaryAction(
            screenState: CancelFlowScreen
        ): () -> Unit {
            return when (screenState) {
                CancelFlowScreen.FirstHoldScreen,
                CancelFlowScreen.SecondHoldScreen,
                CancelFlowScreen.SummaryScreen,
                CancelFlowScreen.ThirdHoldScreen ->
                    ::sendContinue

                CancelFlowScreen.SubscriptionCancelledScreen,
                CancelFlowScreen.SubscriptionSavedScreen ->
                    ::sendSavedDismiss

                CancelFlowScreen.SubscriptionCancelReasonsScreen ->
                    ::sendReasonsCancel

                else -> { {} }
            }
        }

        // Only the two hold screens and the summary screen have a secondary label; every other
        // screen gets an empty string.
        @Composable
        fun getSecondaryButtonString(screenState: CancelFlowScreen): String {
            return when (screenState) {
                CancelFlowScreen.FirstHoldScreen ->
                    stringResource(ResourceIds.firstHoldSecondaryButton)

                CancelFlowScreen.SecondHoldScreen ->
                    stringResource(ResourceIds.secondHoldSecondaryButton)

                CancelFlowScreen.SummaryScreen ->
                    stringResource(ResourceIds.summarySecondaryButton)

                else -> ""
            }
        }

        // Encodes the forward path FirstHold, then SecondHold, then Summary, then either the
        // reasons screen or direct cancellation. For example, on SummaryScreen with an empty
        // reasons list, tapping the button sends LogCancelClicked and then
        // CancelSubscriptionClicked.
        fun secondaryAction(
            screenState: CancelFlowScreen,
            shouldShowReasonScreen: Boolean
        ): () -> Unit {
            return when (screenState) {

                CancelFlowScreen.FirstHoldScreen ->
                    ::sendHoldToSecond

                CancelFlowScreen.SecondHoldScreen ->
                    ::sendSummary

                CancelFlowScreen.SummaryScreen -> {
                    // Callers pass reasons.isNotEmpty(), so this flag is true only when at least
                    // one CancelReason was supplied.
                    if (shouldShowReasonScreen) {
                        ::sendReasons
                    } else {
                        ::sendCancelConfirm
                    }
                }

                else -> { {} }
            }
        }

        // Secondary actions and the texts of the result and reason screens follow the
        // flow's current screenState rather than the animated state.
        when (state) {

            // Screens not matched here, such as ThirdHoldScreen, fall to the empty else branch and
            // draw nothing inside the crossfade.
            CancelFlowScreen.FirstHoldScreen -> {

                // Back navigation closes the whole flow rather than stepping to an earlier screen,
                // and the same holds on every screen below.
                CancelSubscriptionHoldView(
                    imageId = DrawableIds.firstHoldIcon,
                    title = stringResource(ResourceIds.firstTitle),
                    subtitle = stringResource(ResourceIds.firstText),

                    primaryButtonText = getPrimaryButtonString(state),
                    secondaryButtonText = getSecondaryButtonString(state),

                    onButtonBackClick = {
                        onEvent(
                            CancelSubscriptionAction.CloseSubscriptionClicked
                        )
                    },

                    primaryButtonOnClick = primaryAction(state),

                    secondaryButtonOnClick =
                        secondaryAction(screenState, reasons.isNotEmpty())
                )
            }

            // The second hold screen is reached from the first one's secondary button.
            CancelFlowScreen.SecondHoldScreen -> {

                // secondText takes price as its format argument, so the price string is shown
                // exactly as the caller formatted it.
                CancelSubscriptionHoldView(
                    imageId = DrawableIds.secondHoldIcon,
                    title = stringResource(ResourceIds.secondTitle),
                    subtitle = stringResource(
                        ResourceIds.secondText,
                        price
                    ),

                    primaryButtonText = getPrimaryButtonString(state),
                    secondaryButtonText = getSecondaryButtonString(state),

                    onButtonBackClick = {
                        onEvent(
                            CancelSubscriptionAction.CloseSubscriptionClicked
                        )
                    },

                    primaryButtonOnClick = primaryAction(state),

                    secondaryButtonOnClick =
                        secondaryAction(screenState, reasons.isNotEmpty())
                )
            }

            // On this screen the secondary button's target depends on whether any reasons exist.
            CancelFlowScreen.SummaryScreen -> {

                // Trailing lambda supplies the body rows of the summary view.
                CancelSubscriptionSummaryView(
                    imageId = DrawableIds.summaryIcon,
                    title = stringResource(ResourceIds.summaryTitle),

                    primaryButtonText = getPrimaryButtonString(state),
                    secondaryButtonText = getSecondaryButtonString(state),

                    onButtonBackClick = {
                        onEvent(
                            CancelSubscriptionAction.CloseSubscriptionClicked
                        )
                    },

                    primaryButtonOnClick = primaryAction(state),

                    secondaryButtonOnClick =
                        secondaryAction(screenState, reasons.isNotEmpty())

                ) {

                    // Reuses the first hold screen's title as this row's text.
                    SummaryItem(
                        modifier = Modifier.fillMaxWidth(),
                        imageId = DrawableIds.summaryItemIcon1,
                        title = stringResource(ResourceIds.firstTitle)
                    )

                    // Reuses the second hold screen's title as this row's text.
                    SummaryItem(
                        modifier = Modifier.fillMaxWidth(),
                        imageId = DrawableIds.summaryItemIcon2,
                        title = stringResource(ResourceIds.secondTitle)
                    )
                }
            }

            // Reached only when the caller switches screenState after handling a cancellation.
            CancelFlowScreen.SubscriptionCancelledScreen -> {

                // parse can yield null, in which case orEmpty passes an empty string instead of
                // failing. A string that parses is passed through DateFormatter.format before
                // display.
                SubscriptionCancelledView(
                    imageId = DrawableIds.subscriptionCancelledIcon,
                    primaryButtonText =
                        getPrimaryButtonString(screenState),

                    primaryButtonOnClick =
                        primaryAction(screenState),

                    subscriptionEndDate = DateFormatter.parse(subscriptionEndDate)?.let { DateFormatter.format(it) }.orEmpty()
                )
            }

            // Shown after the subscription is kept. Its primary button and its back button both
            // send CloseSubscriptionClicked.
            CancelFlowScreen.SubscriptionSavedScreen -> {

                // Unlike the other result screen, this view receives no image or date.
                CancelSubscriptionSavedView(
                    primaryButtonText =
                        getPrimaryButtonString(screenState),

                    onButtonBackClick = {
                        onEvent(
                            CancelSubscriptionAction.CloseSubscriptionClicked
                        )
                    },

                    primaryButtonOnClick =
                        primaryAction(screenState)
                )
            }

            // The user picks reasons here before confirming cancellation.
            CancelFlowScreen.SubscriptionCancelReasonsScreen -> {

                // Each tap sends ReasonSelected with the clicked reason. The highlighted items
                // come back from the caller through selectedReasonsIds, so nothing changes
                // visually until the caller updates it.
                CancelSubscriptionReasonView(
                    primaryButtonText =
                        getPrimaryButtonString(screenState),

                    reasons = reasons,
                    selectedReasonIds = selectedReasonsIds,

                    onReasonClicked = {
                        onEvent(
                            CancelSubscriptionAction.ReasonSelected(it)
                        )
                    },

                    onCancelButtonClick = {
                        onEvent(
                            CancelSubscriptionAction.CancelSubscriptionClicked
                        )
                    },

                    onButtonBackClick = {
                        onEvent(
                            CancelSubscriptionAction.CloseSubscriptionClicked
                        )
                    }
                )
            }

            // Shown while the caller waits on a request. Only back navigation is offered, and it
            // closes the flow.
            CancelFlowScreen.LoadingScreen -> {

                // Takes no labels or actions other than the close callback.
                CancelSubscriptionLoadingView(
                    onButtonBackClick = {
                        onEvent(
                            CancelSubscriptionAction.CloseSubscriptionClicked
                        )
                    }
                )
            }

            else -> {}
        }
    }
}
