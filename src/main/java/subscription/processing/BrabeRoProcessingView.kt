/*
 * Picks the content to draw from the state's stateType. The success and fail buttons both send
 * ButtonClickEvent, with true for success and false for fail, and only the fail branch shows the
 * state's errorMessage.
 */
package subscription.processing

import androidx.compose.runtime.Composable
import processing.mts.BrabeRoProcessingState
import processing.mts.BrabeRoStateType
import ru.altavan.feature_subscription.mts_premium.impl.promotion.presentation.processing.ProcessingEvent

@Composable
internal fun BrabeRoProcessingView(
    state: BrabeRoProcessingState,
    onEvent: (ProcessingEvent) -> Unit,
) {
    when (state.stateType) {
        BrabeRoStateType.IN_PROCESS -> ProcessContent()
        BrabeRoStateType.SUCCESS -> SuccessContent{onEvent(ProcessingEvent.ButtonClickEvent(true))}
        BrabeRoStateType.FAIL -> FailContent(
            { onEvent(ProcessingEvent.ButtonClickEvent(false)) },
            state.errorMessage
        )
    }
}
