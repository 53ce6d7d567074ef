/*
 * Picks which content to show from the processing status and turns button taps into
 * ProcessingAction.OnButtonClick events for the caller.
 */
package ui.subscription.promotion

import androidx.compose.runtime.Composable
import purchase.PlusProcessingStatus
import purchase.PlusPurchaseProcessingState
import ru.altavan.feature_subscription.plus.impl.promotion.presentation.processing.ProcessingAction
import ru.altavan.feature_subscription.plus.impl.promotion.presentation.processing.ProcessingAction.OnButtonClick as ButtonClick

@Composable
internal fun PlusPurchaseProcessingView(
    state: PlusPurchaseProcessingState,
    onEvent: (ProcessingAction) -> Unit
) {
    // The flag tells the receiver which screen the tap came from: true from the success screen,
    // false from the failure screen.
    fun notifySuccess() = onEvent(ButtonClick(true))
    fun notifyFailure() = onEvent(ButtonClick(false))

    when (state.stateType) {
        // This content has no button, so no event can be sent while the purchase is in process.
        PlusProcessingStatus.IN_PROCESS -> {
            ProcessContent()
        }

        PlusProcessingStatus.SUCCESS -> {
            SuccessContent(
                onButtonClick = ::notifySuccess
            )
        }

        PlusProcessingStatus.FAIL -> {
            FailContent(
                onButtonClick = ::notifyFailure,
                errorMessage = state.errorMessage
            )
        }
    }
}
