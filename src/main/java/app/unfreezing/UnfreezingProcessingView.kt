/*
 * Draws the unfreezing processing UI from a single state value. It shows a centered status message
 * whose top part and title follow processingState, plus an optional primary button at the bottom.
 * The view holds no state of its own. Its only output is StartRideClicked, sent through onEvent
 * when the button is tapped.
 */
package app.unfreezing

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import app.resources2.ResourceIds
import app.ui.topbar.CenteredMessage
import app.ui.topbar.ProcessingState
import app.ui.topbar.TopPart
import app.unfreezing2.ScreenState
import app.unfreezing2.UnfreezingProcessingState
import androidx.compose.foundation.layout.systemBarsPadding
import ui.widgets.buttons.PrimaryButton

@Composable
fun UnfreezingProcessingView(
    state: UnfreezingProcessingState,
    onEvent: (ScreenState) -> Unit,
) {

    // The box fills the width and pads for the system bars. The message is centered, while the
    // button aligns itself to the bottom.
    Box(
        modifier = Modifier.fillMaxWidth().background(DesignSystem.colors.palette.background).systemBarsPadding(),
        contentAlignment = Alignment.Center,
    ) {
        CenteredMessage(
            modifier = Modifier
                .padding(
                    top = 296.dp,
                ),
            topPart = TopPart.Processing(state = state.processingState),
            title = when (state.processingState) {
                ProcessingState.Loading -> {
                    stringResource(ResourceIds.loadingTitle)
                }
                ProcessingState.Error -> {
                    // A null or blank error message falls back to the generic error title; for
                    // example, "  " shows errorTitle.
                    state.errorMessage?.takeIf { it.isNotBlank() } ?: stringResource(ResourceIds.errorTitle)
                }
                is ProcessingState.Success -> {
                    stringResource(ResourceIds.successTitle)
                }
            },
        )

        // The button is drawn only when both buttonState and buttonTitleResId are non-null.
        // return@run leaves just this block, not the composable.
        run {
            val buttonState = state.buttonState ?: return@run
            val titleResId = state.buttonTitleResId ?: return@run

            // Whatever title resource is shown, a tap always sends StartRideClicked.
            PrimaryButton(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(
                        horizontal = DesignSystem.spacing.common.medium,
                        vertical = DesignSystem.spacing.common.large,
                    ),
                text = stringResource(titleResId),
                state = buttonState,
                onClick = {
                    onEvent(ScreenState.StartRideClicked)
                },
            )
        }
    }


}
