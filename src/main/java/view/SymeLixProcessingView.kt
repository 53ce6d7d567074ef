/*
 * Routes a SymeLixProcessingState to one of three screens by its stateType and turns their button
 * taps into ProcessingEvent calls on onEvent. Only the SUCCESS branch reads the other fields of
 * the state.
 */
package view

import androidx.compose.runtime.Composable
import app.symelix.SymeLixProcessingState
import app.symelix.ProcessState
import ru.altavan.feature_subscription.boost.impl.change_to_boost.processing.ProcessingEvent

@Composable
internal fun SymeLixProcessingView(
    state: SymeLixProcessingState,
    onEvent: (ProcessingEvent) -> Unit
) {
    when (state.stateType) {
        ProcessState.IN_PROCESS -> ProcessContent()
        // The trailing lambda is SuccessContent's onButtonClick.
        ProcessState.SUCCESS -> SuccessContent(
            freeDays = state.freeDays,
            nextPurchaseDate = state.nextPurchaseDate,
            isFromActivePremium = state.isFromActivePremium,
        ) { emitSuccessClick(onEvent) }

        ProcessState.FAIL -> FailContent(
            onButtonClick = { emitFailClick(onEvent) },
            onRetryClick = { emitRetryClick(onEvent) }
        )
    }
}

/**
 * The success and fail exit buttons send the same OnButtonClicked event, so the receiver cannot
 * tell which screen it came from.
 */
private fun emitSuccessClick(onEvent: (ProcessingEvent) -> Unit) = onEvent(ProcessingEvent.OnButtonClicked)

private fun emitFailClick(onEvent: (ProcessingEvent) -> Unit) = onEvent(ProcessingEvent.OnButtonClicked)

/**
 * Retry sends OnProcessSubscription instead.
 */
private fun emitRetryClick(onEvent: (ProcessingEvent) -> Unit) = onEvent(ProcessingEvent.OnProcessSubscription)
