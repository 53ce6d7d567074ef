/*
 * Picks one of three full-screen contents from the state's type. The success and fail buttons send
 * the same OnButtonClick event, told apart only by isSuccess, and only the fail branch uses the
 * state's errorMessage.
 */
package subscription.boost.success

import androidx.compose.runtime.Composable
import ru.altavan.feature_subscription.boost.impl.promotion.presentation.processing.ProcessingEvent
import boost.state.BoostProcessingState
import boost.state.ProcessingStateType

@Composable
internal fun BoostProcessingView(state: BoostProcessingState, onEvent: (ProcessingEvent) -> Unit) {
    when (state.stateType) {
        ProcessingStateType.IN_PROCESS -> ProcessContent()

        ProcessingStateType.SUCCESS -> SuccessContent(
            onButtonClick = {
                onEvent(ProcessingEvent.OnButtonClick(isSuccess = true))
            }
        )

        ProcessingStateType.FAIL -> FailContent(
            onButtonClick = {
                onEvent(ProcessingEvent.OnButtonClick(isSuccess = false))
            },
            errorMessage = state.errorMessage
        )
    }
}
