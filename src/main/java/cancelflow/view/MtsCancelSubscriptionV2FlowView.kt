/*
 * Renders a multi-step subscription-cancellation flow in Compose: each CancelFlowScreen value
 * picks one screen view, and every button press becomes one or more CancelSubscriptionAction
 * values passed to a single onEvent callback. MtsCancelSubscriptionV2FlowView wraps the content in
 * Crossfade, and renderScreenContent chooses the view for the animated state. Small helpers map a
 * screen to its button labels and to click lambdas. resolvePrimaryAction walks the hold screens
 * forward, and resolveBackAction maps a screen to save, close or cancel. Nothing here keeps state,
 * so the screen only changes when the caller passes a new screenState back in.
 */
package cancelflow.view

import androidx.compose.animation.Crossfade
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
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
import util.formatEndDate

/**
 * Emits exactly one CloseSubscriptionClicked; the per-screen confirm, back and dismiss handlers
 * below all route through here.
 */
private fun emitCloseSubscription(onEvent: (CancelSubscriptionAction) -> Unit) {
    onEvent(CancelSubscriptionAction.CloseSubscriptionClicked)
}

/**
 * Builds and returns a lambda instead of calling onEvent, so no event is sent until the button is
 * pressed. Hold and summary screens map to SaveSubscriptionClicked, both result screens to
 * CloseSubscriptionClicked, and the reasons screen to two events; any other screen, such as
 * LoadingScreen, gets a no-op.
 */
private fun resolveBackAction(
    screenState: CancelFlowScreen,
    onEvent: (CancelSubscriptionAction) -> Unit,
): () -> Unit = when (screenState) {
    CancelFlowScreen.FirstHoldScreen,
    CancelFlowScreen.SecondHoldScreen,
    CancelFlowScreen.ThirdHoldScreen,
    CancelFlowScreen.SummaryScreen,
    -> { { onEvent(CancelSubscriptionAction.SaveSubscriptionClicked) } }

    CancelFlowScreen.SubscriptionCancelledScreen,
    CancelFlowScreen.SubscriptionSavedScreen,
    -> { { onEvent(CancelSubscriptionAction.CloseSubscriptionClicked) } }

    CancelFlowScreen.SubscriptionCancelReasonsScreen -> {
        {
            // The logging event is sent first, so the receiver always sees LogCancelClicked before
            // CancelSubscriptionClicked.
            onEvent(CancelSubscriptionAction.LogCancelClicked)
            onEvent(CancelSubscriptionAction.CancelSubscriptionClicked)
        }
    }

    else -> {
        {}
    }
}

@Composable
private fun getPrimaryButtonString(screenState: CancelFlowScreen): String = when (screenState) {
    CancelFlowScreen.FirstHoldScreen -> stringResource(ResourceIds.firstHoldPrimaryButton)
    CancelFlowScreen.SecondHoldScreen -> stringResource(ResourceIds.secondHoldPrimaryButton)
    CancelFlowScreen.ThirdHoldScreen -> stringResource(ResourceIds.thirdHoldPrimaryButton)
    CancelFlowScreen.SummaryScreen -> stringResource(ResourceIds.summaryPrimaryButton)
    CancelFlowScreen.SubscriptionCancelledScreen,
    CancelFlowScreen.SubscriptionSavedScreen,
    -> stringResource(ResourceIds.resultPrimaryButton)

    CancelFlowScreen.SubscriptionCancelReasonsScreen -> stringResource(ResourceIds.reasonsPrimaryButton)
    else -> ""
}

/**
 * Advances the flow one step per press: First to Second to Third to Summary, and from Summary
 * either to the reasons screen or straight to cancellation; every branch logs LogCancelClicked
 * before its second event. Unlisted screens get a no-op.
 */
private fun resolvePrimaryAction(
    screenState: CancelFlowScreen,
    shouldShowReasonScreen: Boolean,
    onEvent: (CancelSubscriptionAction) -> Unit,
): () -> Unit = when (screenState) {
    CancelFlowScreen.FirstHoldScreen -> {
        {
            onEvent(CancelSubscriptionAction.LogCancelClicked)
            onEvent(CancelSubscriptionAction.ChangeScreenState(CancelFlowScreen.SecondHoldScreen))
        }
    }

    CancelFlowScreen.SecondHoldScreen -> {
        {
            onEvent(CancelSubscriptionAction.LogCancelClicked)
            onEvent(CancelSubscriptionAction.ChangeScreenState(CancelFlowScreen.ThirdHoldScreen))
        }
    }

    CancelFlowScreen.ThirdHoldScreen -> {
        {
            onEvent(CancelSubscriptionAction.LogCancelClicked)
            onEvent(CancelSubscriptionAction.ChangeScreenState(CancelFlowScreen.SummaryScreen))
        }
    }

    CancelFlowScreen.SummaryScreen -> {
        // The branch is fixed when the lambda is built, not when it is clicked; with three reasons
        // the click goes to SubscriptionCancelReasonsScreen, with an empty list it sends
        // CancelSubscriptionClicked directly.
        if (shouldShowReasonScreen) {
            {
                onEvent(CancelSubscriptionAction.LogCancelClicked)
                onEvent(CancelSubscriptionAction.ChangeScreenState(CancelFlowScreen.SubscriptionCancelReasonsScreen))
            }
        } else {
            {
                onEvent(CancelSubscriptionAction.LogCancelClicked)
                onEvent(CancelSubscriptionAction.CancelSubscriptionClicked)
            }
        }
    }

    else -> {
        {}
    }
}

/**
 * Only the four screens before a result have a second label; every other screen gets an empty
 * string.
 */
@Composable
private fun getSecondaryButtonString(screenState: CancelFlowScreen): String = when (screenState) {
    CancelFlowScreen.FirstHoldScreen -> stringResource(ResourceIds.firstHoldSecondaryButton)
    CancelFlowScreen.SecondHoldScreen -> stringResource(ResourceIds.secondHoldSecondaryButton)
    CancelFlowScreen.ThirdHoldScreen -> stringResource(ResourceIds.thirdHoldSecondaryButton)
    CancelFlowScreen.SummaryScreen -> stringResource(ResourceIds.summarySecondaryButton)
    else -> ""
}

/**
 * Public entry point; all displayed data comes from the parameters and all user input leaves
 * through onEvent.
 */
@Composable
fun MtsCancelSubscriptionV2FlowView(
    modifier: Modifier = Modifier,
    screenState: CancelFlowScreen,
    price: String,
    subscriptionEndDate: String,
    reasons: List<CancelReason>,
    selectedReasonsIds: List<String>,
    onEvent: (CancelSubscriptionAction) -> Unit,
) {
    // Crossfade keys on screenState; while animating it may compose both the outgoing and incoming
    // value as state, while screenState stays the newest value.
    Crossfade(targetState = screenState, modifier = modifier) { state ->
        renderScreenContent(
            state = state,
            screenState = screenState,
            reasons = reasons,
            price = price,
            subscriptionEndDate = subscriptionEndDate,
            selectedReasonsIds = selectedReasonsIds,
            onEvent = onEvent,
        )
    }
}

// Some labels and actions follow the current [screenState] rather than the animated [state].
@Composable
private fun renderScreenContent(
    state: CancelFlowScreen,
    screenState: CancelFlowScreen,
    reasons: List<CancelReason>,
    price: String,
    subscriptionEndDate: String,
    selectedReasonsIds: List<String>,
    onEvent: (CancelSubscriptionAction) -> Unit,
) {
    when (state) {
        // reasons.isNotEmpty() is passed as shouldShowReasonScreen, so an empty reasons list makes
        // the summary step skip the reasons screen.
        CancelFlowScreen.FirstHoldScreen -> CancelSubscriptionHoldView(
            imageId = DrawableIds.firstHoldImage,
            title = stringResource(ResourceIds.firstHoldTitle),
            subtitle = stringResource(ResourceIds.firstHoldDescription),
            primaryButtonText = getPrimaryButtonString(state),
            secondaryButtonText = getSecondaryButtonString(state),
            primaryButtonOnClick = { onFirstHoldConfirm(onEvent) },
            onButtonBackClick = resolveBackAction(state, onEvent),
            secondaryButtonOnClick = resolvePrimaryAction(screenState, reasons.isNotEmpty(), onEvent),
        )

        CancelFlowScreen.SecondHoldScreen -> CancelSubscriptionHoldView(
            imageId = DrawableIds.secondHoldImage,
            icon = DrawableIds.secondHoldBackground,
            title = stringResource(ResourceIds.secondHoldTitle),
            subtitle = stringResource(ResourceIds.secondHoldDescription),
            primaryButtonText = getPrimaryButtonString(state),
            secondaryButtonText = getSecondaryButtonString(state),
            primaryButtonOnClick = { onSecondHoldConfirm(onEvent) },
            onButtonBackClick = resolveBackAction(state, onEvent),
            secondaryButtonOnClick = resolvePrimaryAction(screenState, reasons.isNotEmpty(), onEvent),
        )

        // Only this hold screen formats its subtitle with an argument, inserting price into the
        // description resource.
        CancelFlowScreen.ThirdHoldScreen -> CancelSubscriptionHoldView(
            imageId = DrawableIds.thirdHoldImage,
            title = stringResource(ResourceIds.thirdHoldTitle),
            subtitle = stringResource(ResourceIds.thirdHoldDescription, price),
            primaryButtonText = getPrimaryButtonString(state),
            secondaryButtonText = getSecondaryButtonString(state),
            primaryButtonOnClick = { onThirdHoldConfirm(onEvent) },
            onButtonBackClick = resolveBackAction(state, onEvent),
            secondaryButtonOnClick = resolvePrimaryAction(screenState, reasons.isNotEmpty(), onEvent),
        )

        // summaryItems reuses the shared lambda from MtsFlowLambdas, which fills the summary
        // column with three icon-and-text rows.
        CancelFlowScreen.SummaryScreen -> CancelSubscriptionSummaryView(
            imageId = DrawableIds.summaryImage,
            title = stringResource(ResourceIds.summaryTitle),
            primaryButtonText = getPrimaryButtonString(state),
            secondaryButtonText = getSecondaryButtonString(state),
            primaryButtonOnClick = { onSummaryConfirm(onEvent) },
            onButtonBackClick = resolveBackAction(state, onEvent),
            secondaryButtonOnClick = resolvePrimaryAction(screenState, reasons.isNotEmpty(), onEvent),
            summaryItems = MtsFlowLambdas.flowLambda,
        )

        // Label and click come from screenState; while it is SubscriptionCancelledScreen the click
        // sends CloseSubscriptionClicked. The raw end date is passed through formatEndDate before
        // display.
        CancelFlowScreen.SubscriptionCancelledScreen -> SubscriptionCancelledView(
            imageId = DrawableIds.subscriptionCancelledImage,
            primaryButtonText = getPrimaryButtonString(screenState),
            primaryButtonOnClick = resolveBackAction(screenState, onEvent),
            subscriptionEndDate = formatEndDate(subscriptionEndDate),
        )

        // Both buttons end in CloseSubscriptionClicked: the primary one through onSavedConfirm,
        // the back one through resolveBackAction for SubscriptionSavedScreen.
        CancelFlowScreen.SubscriptionSavedScreen -> CancelSubscriptionSavedView(
            primaryButtonText = getPrimaryButtonString(screenState),
            primaryButtonOnClick = { onSavedConfirm(onEvent) },
            onButtonBackClick = resolveBackAction(screenState, onEvent),
        )

        // Selection is not tracked here: each tap sends ReasonSelected, and the highlighted set
        // comes back only through selectedReasonsIds. The cancel button sends
        // CancelSubscriptionClicked without the logging event that resolveBackAction adds for this
        // screen.
        CancelFlowScreen.SubscriptionCancelReasonsScreen -> CancelSubscriptionReasonView(
            primaryButtonText = getPrimaryButtonString(screenState),
            reasons = reasons,
            selectedReasonIds = selectedReasonsIds,
            onReasonClicked = { onReasonSelected(onEvent, it) },
            onCancelButtonClick = { onReasonsSkipped(onEvent) },
            onButtonBackClick = { onReasonsBack(onEvent) },
        )

        // Shows no buttons except back, which closes the flow.
        CancelFlowScreen.LoadingScreen -> CancelSubscriptionLoadingView(
            onButtonBackClick = { onLoadingDismiss(onEvent) },
        )
    }
}

/**
 * Like the four handlers after it and onReasonsBack and onLoadingDismiss, this sends the same
 * single CloseSubscriptionClicked.
 */
private fun onFirstHoldConfirm(onEvent: (CancelSubscriptionAction) -> Unit) {
    emitCloseSubscription(onEvent)
}

private fun onSecondHoldConfirm(onEvent: (CancelSubscriptionAction) -> Unit) {
    emitCloseSubscription(onEvent)
}

private fun onThirdHoldConfirm(onEvent: (CancelSubscriptionAction) -> Unit) {
    emitCloseSubscription(onEvent)
}

private fun onSummaryConfirm(onEvent: (CancelSubscriptionAction) -> Unit) {
    emitCloseSubscription(onEvent)
}

private fun onSavedConfirm(onEvent: (CancelSubscriptionAction) -> Unit) {
    emitCloseSubscription(onEvent)
}

private fun onReasonSelected(
    onEvent: (CancelSubscriptionAction) -> Unit,
    reasonId: String,
) {
    // The id is forwarded unchanged and is not checked against selectedReasonsIds, so tapping the
    // same reason twice sends the same action twice.
    onEvent(CancelSubscriptionAction.ReasonSelected(reasonId))
}

private fun onReasonsSkipped(onEvent: (CancelSubscriptionAction) -> Unit) {
    // Sends only CancelSubscriptionClicked, with no LogCancelClicked before it.
    onEvent(CancelSubscriptionAction.CancelSubscriptionClicked)
}

private fun onReasonsBack(onEvent: (CancelSubscriptionAction) -> Unit) {
    emitCloseSubscription(onEvent)
}

private fun onLoadingDismiss(onEvent: (CancelSubscriptionAction) -> Unit) {
    emitCloseSubscription(onEvent)
}
