/*
 * Picks which screen to show for the current activation state and fades between screens whenever
 * that state changes. The shared transport type, lock code and lock type come from the view state,
 * while each variant's own data comes from the state object itself. Every user action is passed
 * through onEvent.
 */
package activation

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import state.ActivationViewState
import modifier2.testId
import ru.altavan.feature_new_start_ride.impl.presentation.entity.ActivationScreenState
import ru.altavan.feature_new_start_ride.impl.presentation.screens.activation.ActivationEvent

@Composable
internal fun ActivationView(
    state: ActivationViewState,
    onEvent: (ActivationEvent) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .testId("ActivationScreen")
            .navigationBarsPadding(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The outgoing screen is removed from composition once the fade ends, so coming back to
        // Activation starts its timer sequence over.
        Crossfade(targetState = state.screenState) { screenState ->
            when (screenState) {
                ActivationScreenState.Activation -> ActivationStateView(
                    type = state.type,
                    onEvent = onEvent
                )

                is ActivationScreenState.Error -> showErrorState(
                    error = screenState.activationError,
                    onEvent = onEvent
                )

                is ActivationScreenState.Order -> showOrderScooter(
                    scooterNameResource = screenState.vehicleName
                )

                // Close is the only action wired for the success screen.
                ActivationScreenState.Success -> showSuccess(
                    type = state.type,
                    code = state.lockCode,
                    lockType = state.lockType,
                    onCloseClicked = { onEvent(ActivationEvent.OnCloseClicked) }
                )
            }
        }
    }
}
