/*
 * Renders the subscription cancellation flow. Content picks a view for the current
 * CancelFlowScreen inside a Crossfade and wires each button to callbacks built by the private
 * helpers below. Labels come from getPrimaryButtonString and getSecondaryButtonString, and
 * callbacks from buildPrimaryAction and buildSecondaryAction. Every callback only emits
 * CancelSubscriptionAction values through onEvent. Nothing here changes the screen itself: the
 * flow advances only when the onEvent handler reacts to ChangeScreenState or the other actions and
 * passes a new screenState back in.
 */
package subscription.cancel.view

import androidx.compose.animation.Crossfade
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.datetime.DateFormatter as DateFormatter2
import app.resources2.DrawableIds
import app.resources2.ResourceIds
import cancel.subscription.view.CancelSubscriptionHoldView
import cancel.subscription.view.CancelSubscriptionLoadingView
import cancel.subscription.view.CancelSubscriptionReasonView
import cancel.subscription.view.CancelSubscriptionSavedView
import cancel.subscription.view.CancelSubscriptionSummaryView
import cancel.subscription.view.SubscriptionCancelledView
import ru.altavan.data_subscription.api.entity.response.CancelReason
import subscription.cancel.state.CancelSubscriptionAction
import subscription.cancel.state.CancelSubscriptionFlowState.CancelFlowScreen

/**
 * Stateless entry point: the caller owns screenState, the reasons list and the selected ids, and
 * gets every user interaction back through onEvent. Price feeds the third hold subtitle, and
 * subscriptionEndDate feeds the cancelled screen.
 */
@Composable
fun Content(
    modifier: Modifier = Modifier,
    screenState: CancelFlowScreen,
    price: String,
    subscriptionEndDate: String,
    reasons: List<CancelReason>,
    selectedReasonsIds: List<String>,
    onEvent: (CancelSubscriptionAction) -> Unit
) {
    // When screenState changes, Crossfade blends the old and new content. The lambda parameter
    // screen is the value being drawn, so during a transition it can still be the outgoing screen
    // while screenState is already the new one.
    Crossfade(
        targetState = screenState,
        modifier = modifier
    ) { screen ->
        when (screen) {
            CancelFlowScreen.FirstHoldScreen -> {
                // Back closes the flow, and the secondary button sends SaveSubscriptionClicked.
                // The primary button logs and then jumps straight to ThirdHoldScreen.
                CancelSubscriptionHoldView(
                    imageId = DrawableIds.firstHoldIcon,
                    title = stringResource(ResourceIds.firstHoldTitle),
                    subtitle = stringResource(ResourceIds.firstHoldDescription),
                    primaryButtonText = getPrimaryButtonString(screen),
                    secondaryButtonText = getSecondaryButtonString(screen),
                    onButtonBackClick = { onEvent(CancelSubscriptionAction.CloseSubscriptionClicked) },
                    secondaryButtonOnClick = buildSecondaryAction(screen, onEvent),
                    // The primary action depends on the outer screen state, not the animated one
                    primaryButtonOnClick = buildPrimaryAction(
                        screenState,
                        reasons.isNotEmpty(),
                        onEvent
                    )
                )
            }

            CancelFlowScreen.SecondHoldScreen -> {

            }

            CancelFlowScreen.ThirdHoldScreen -> {
                // The price string is passed as the format argument of the description resource,
                // so the resource text must contain a matching placeholder.
                CancelSubscriptionHoldView(
                    imageId = DrawableIds.thirdHoldIcon,
                    title = stringResource(ResourceIds.thirdHoldTitle),
                    subtitle = stringResource(ResourceIds.thirdHoldDescription, price),
                    primaryButtonText = getPrimaryButtonString(screen),
                    secondaryButtonText = getSecondaryButtonString(screen),
                    onButtonBackClick = { onEvent(CancelSubscriptionAction.CloseSubscriptionClicked) },
                    secondaryButtonOnClick = buildSecondaryAction(screen, onEvent),
                    primaryButtonOnClick = buildPrimaryAction(
                        screenState,
                        reasons.isNotEmpty(),
                        onEvent
                    )
                )
            }

            CancelFlowScreen.SummaryScreen -> {
                // The primary button here branches on reasons.isNotEmpty(): with reasons it opens
                // the reasons screen, without them it requests cancellation directly.
                CancelSubscriptionSummaryView(
                    imageId = DrawableIds.summaryIcon,
                    title = stringResource(ResourceIds.summaryTitle),
                    primaryButtonText = getPrimaryButtonString(screen),
                    secondaryButtonText = getSecondaryButtonString(screen),
                    onButtonBackClick = { onEvent(CancelSubscriptionAction.CloseSubscriptionClicked) },
                    secondaryButtonOnClick = buildSecondaryAction(screen, onEvent),
                    primaryButtonOnClick = buildPrimaryAction(
                        screenState,
                        reasons.isNotEmpty(),
                        onEvent
                    ),
                    summaryItems = PlusCancelSubscriptionComposables.content,
                )
            }

            CancelFlowScreen.SubscriptionCancelledScreen -> {
                // The end date string goes through DateFormatter2.formatUtcDate before display.
                // The done button uses buildSecondaryAction, which for this screen resolves to
                // onDoneClick, so it sends CloseSubscriptionClicked.
                SubscriptionCancelledView(
                    imageId = DrawableIds.cancelledIcon,
                    subscriptionEndDate = DateFormatter2.formatUtcDate(subscriptionEndDate),
                    primaryButtonText = getPrimaryButtonString(screenState),
                    primaryButtonOnClick = buildSecondaryAction(screenState, onEvent)
                )
            }

            CancelFlowScreen.SubscriptionSavedScreen -> {
                // Both the done button and the back button end in CloseSubscriptionClicked: one
                // directly, and the back button through buildSecondaryAction and onDoneClick.
                CancelSubscriptionSavedView(
                    primaryButtonText = getPrimaryButtonString(screenState),
                    primaryButtonOnClick = { onEvent(CancelSubscriptionAction.CloseSubscriptionClicked) },
                    onButtonBackClick = buildSecondaryAction(screenState, onEvent)
                )
            }

            CancelFlowScreen.SubscriptionCancelReasonsScreen -> {
                // The cancel button sends CancelSubscriptionClicked without a preceding
                // LogCancelClicked. Each reason tap sends ReasonSelected with that id, and the
                // highlighted state reflects only what the caller passes back in
                // selectedReasonsIds.
                CancelSubscriptionReasonView(
                    onCancelButtonClick = { onReasonsBack(onEvent) },
                    onButtonBackClick = { onCancelledDismiss(onEvent) },
                    reasons = reasons,
                    selectedReasonIds = selectedReasonsIds,
                    onReasonClicked = { reasonId -> onEvent(CancelSubscriptionAction.ReasonSelected(reasonId)) },
                    primaryButtonText = getPrimaryButtonString(screenState)
                )
            }

            // The loading screen has just a back action, and it closes the flow.
            CancelFlowScreen.LoadingScreen -> {
                CancelSubscriptionLoadingView(
                    onButtonBackClick = { onLoadingDismiss(onEvent) }
                )
            }
        }
    }
}

/**
 * Maps a screen to its primary label. Both result screens share the done label, and any screen not
 * listed, such as LoadingScreen, gets an empty string.
 */
@Composable
private fun getPrimaryButtonString(screenState: CancelFlowScreen): String {
    return when (screenState) {
        CancelFlowScreen.FirstHoldScreen -> stringResource(ResourceIds.firstHoldPrimaryButton)
        CancelFlowScreen.SecondHoldScreen -> stringResource(ResourceIds.secondHoldPrimaryButton)
        CancelFlowScreen.ThirdHoldScreen -> stringResource(ResourceIds.thirdHoldPrimaryButton)
        CancelFlowScreen.SummaryScreen -> stringResource(ResourceIds.summaryPrimaryButton)
        CancelFlowScreen.SubscriptionCancelledScreen, CancelFlowScreen.SubscriptionSavedScreen -> stringResource(
            ResourceIds.doneButton
        )

        CancelFlowScreen.SubscriptionCancelReasonsScreen -> stringResource(ResourceIds.reasonsPrimaryButton)
        else -> ""
    }
}

/**
 * Only the hold and summary screens have a secondary label; every other screen gets an empty
 * string.
 */
@Composable
private fun getSecondaryButtonString(screenState: CancelFlowScreen): String {
    return when (screenState) {
        CancelFlowScreen.FirstHoldScreen -> stringResource(ResourceIds.firstHoldSecondaryButton)
        CancelFlowScreen.SecondHoldScreen -> stringResource(ResourceIds.secondHoldSecondaryButton)
        CancelFlowScreen.ThirdHoldScreen -> stringResource(ResourceIds.thirdHoldSecondaryButton)
        CancelFlowScreen.SummaryScreen -> stringResource(ResourceIds.summarySecondaryButton)
        else -> ""
    }
}

/**
 * This helper and the ones after it are thin wrappers that translate one UI gesture into one or
 * two actions on onEvent.
 */
private fun onCancelledDismiss(onEvent: (CancelSubscriptionAction) -> Unit) {
    onEvent(CancelSubscriptionAction.CloseSubscriptionClicked)
}

private fun onReasonsBack(onEvent: (CancelSubscriptionAction) -> Unit) {
    onEvent(CancelSubscriptionAction.CancelSubscriptionClicked)
}

private fun onLoadingDismiss(onEvent: (CancelSubscriptionAction) -> Unit) {
    onEvent(CancelSubscriptionAction.CloseSubscriptionClicked)
}

private fun onDoneClick(onEvent: (CancelSubscriptionAction) -> Unit) {
    onEvent(CancelSubscriptionAction.CloseSubscriptionClicked)
}

/**
 * Sends SaveSubscriptionClicked; it backs the secondary button on the hold and summary screens.
 */
private fun onContinueClick(onEvent: (CancelSubscriptionAction) -> Unit) {
    onEvent(CancelSubscriptionAction.SaveSubscriptionClicked)
}

/**
 * Sends LogCancelClicked first, so the handler sees the log event before the cancellation request.
 */
private fun onReasonsCancelClick(onEvent: (CancelSubscriptionAction) -> Unit) {
    onEvent(CancelSubscriptionAction.LogCancelClicked)
    onEvent(CancelSubscriptionAction.CancelSubscriptionClicked)
}

/**
 * Returns a fresh lambda per call rather than invoking anything. For example, SummaryScreen yields
 * onContinueClick, which sends SaveSubscriptionClicked when tapped. Screens not listed get a
 * no-op.
 */
private fun buildSecondaryAction(
    screenState: CancelFlowScreen,
    onEvent: (CancelSubscriptionAction) -> Unit
): () -> Unit = when (screenState) {
    CancelFlowScreen.FirstHoldScreen,
    CancelFlowScreen.ThirdHoldScreen,
    CancelFlowScreen.SummaryScreen -> {
        { onContinueClick(onEvent) }
    }

    CancelFlowScreen.SubscriptionCancelledScreen,
    CancelFlowScreen.SubscriptionSavedScreen -> {
        { onDoneClick(onEvent) }
    }

    CancelFlowScreen.SubscriptionCancelReasonsScreen -> {
        { onReasonsCancelClick(onEvent) }
    }

    else -> {
        {}
    }
}

/**
 * For example, SummaryScreen with shouldShowReasonScreen true yields a lambda that sends
 * LogCancelClicked and then ChangeScreenState(SubscriptionCancelReasonsScreen). With false, the
 * lambda sends LogCancelClicked and then CancelSubscriptionClicked. Screens other than the first
 * hold, third hold and summary get a no-op.
 */
private fun buildPrimaryAction(
    screenState: CancelFlowScreen,
    shouldShowReasonScreen: Boolean, onEvent: (CancelSubscriptionAction) -> Unit
): () -> Unit = when (screenState) {
    CancelFlowScreen.FirstHoldScreen -> {
        { onFirstHoldConfirm(onEvent) }
    }

    CancelFlowScreen.ThirdHoldScreen -> {
        { onThirdHoldConfirm(onEvent) }
    }

    CancelFlowScreen.SummaryScreen -> {
        // The flag is evaluated when the lambda is built during composition, not when it is
        // clicked, so a later change to reasons takes effect only after recomposition.
        if (shouldShowReasonScreen) {
            { onSummaryWithReasons(onEvent) }
        } else {
            {
                onSummaryCancel(
                    onEvent
                )
            }
        }
    }

    else -> {
        {}
    }
}

/**
 * Navigates from the first hold screen directly to ThirdHoldScreen, after logging the cancel
 * click.
 */
private fun onFirstHoldConfirm(onEvent: (CancelSubscriptionAction) -> Unit) {
    onEvent(CancelSubscriptionAction.LogCancelClicked)
    onEvent(
        CancelSubscriptionAction.ChangeScreenState(CancelFlowScreen.ThirdHoldScreen)
    )
}

/**
 * Moves from the third hold screen to the summary, after logging the cancel click.
 */
private fun onThirdHoldConfirm(onEvent: (CancelSubscriptionAction) -> Unit) {
    onEvent(CancelSubscriptionAction.LogCancelClicked)
    onEvent(
        CancelSubscriptionAction.ChangeScreenState(CancelFlowScreen.SummaryScreen)
    )
}

/**
 * Used when cancellation reasons exist; the actual cancel request is sent later from the reasons
 * screen.
 */
private fun onSummaryWithReasons(onEvent: (CancelSubscriptionAction) -> Unit) {
    onEvent(CancelSubscriptionAction.LogCancelClicked)
    onEvent(
        CancelSubscriptionAction.ChangeScreenState(CancelFlowScreen.SubscriptionCancelReasonsScreen)
    )
}

/**
 * Used when there are no reasons to ask for: it logs and then requests cancellation in the same
 * click.
 */
private fun onSummaryCancel(onEvent: (CancelSubscriptionAction) -> Unit) {
    onEvent(CancelSubscriptionAction.LogCancelClicked)
    onEvent(CancelSubscriptionAction.CancelSubscriptionClicked)
}
