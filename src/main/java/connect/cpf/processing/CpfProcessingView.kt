/*
 * Renders the CPF connection processing screen from a CalneFenState, choosing the title, subtitle,
 * top icon and buttons from the three ProcessingState stages. Loading shows only the message,
 * Error offers retry and close, and Success offers a single close button. Button taps go up as
 * CalneFenEvent values through onEvent, which defaults to a no-op so the view can be shown without
 * a handler.
 */
package connect.cpf.processing

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.config.DesignSystem
import app.resources2.ResourceIds
import app.ui.topbar.CenteredMessage
import app.ui.topbar.ProcessingState
import app.ui.topbar.TopPart
import auth.calnefen.CalneFenState
import ru.altavan.feature_connect_cpf.impl.presentation.CalneFenEvent
import ui.widgets.buttons.PrimaryButton
import ui.widgets.buttons.SecondaryButton

@Composable
fun CpfProcessingView(state: CalneFenState, onEvent: (CalneFenEvent) -> Unit = {}) {
    // Read once so every branch below decides on the same stage value.
    val currentState = state.processingLoaderState
    val title = stringResource(
        when (currentState) {
            ProcessingState.Loading -> ResourceIds.cpfProcessingLoadingTitle
            ProcessingState.Error -> ResourceIds.cpfProcessingErrorTitle
            is ProcessingState.Success -> ResourceIds.cpfProcessingSuccessTitle
        },
    )
    // An empty subtitle from the state falls back to the default text for the current stage
    val message = state.processingSubtitle.takeIf { !it.isNullOrEmpty() } ?: stringResource(
        when (currentState) {
            ProcessingState.Loading -> ResourceIds.cpfProcessingLoadingSubtitle
            ProcessingState.Error -> ResourceIds.cpfProcessingErrorSubtitle
            is ProcessingState.Success -> ResourceIds.cpfProcessingSuccessSubtitle
        },
    )
    // Error replaces the progress indicator with a large error icon, while Loading and Success
    // both go to TopPart.Processing, which receives the stage itself.
    val topPart = when (currentState) {
        ProcessingState.Error ->
            TopPart.CustomIcon(
                iconId = DesignSystem.shapes.icons.large.error,
            )
        else -> TopPart.Processing(currentState)
    }

    // The outer container fills the width, paints the primary background and keeps content clear
    // of the system bars; BottomCenter alignment puts the button group, drawn after the message,
    // at the bottom centre.
    Box(
        modifier = Modifier.fillMaxWidth()
            .background(DesignSystem.colors.background.primary)
            .systemBarsPadding(),
        contentAlignment = Alignment.BottomCenter,
    ) {
        // The message layer is drawn first, so buttons from the when below are laid over it.
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.Center,
        ) { CenteredMessage(subtitle = message, topPart = topPart, title = title) }
        // Loading adds no buttons at all.
        when (currentState) {
            ProcessingState.Loading -> {}

            // Error stacks retry above close; retry uses the item gap as bottom padding and close
            // uses the screen bottom spacing, so the pair ends at the same bottom margin as the
            // success button.
            ProcessingState.Error ->
                Column(
                    modifier = Modifier,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    PrimaryButton(
                        modifier = Modifier
                            .padding(horizontal = DesignSystem.spacing.screen.horizontal)
                            .padding(
                                bottom = DesignSystem.spacing.screen.itemGap,
                            ),
                        text = stringResource(ResourceIds.retryButton),
                        onClick = { onEvent(CalneFenEvent.OnRetryButtonClick) },
                    )
                    // Closing from the error state reports that CPF was not connected.
                    SecondaryButton(
                        modifier = Modifier
                            .padding(horizontal = DesignSystem.spacing.screen.horizontal)
                            .padding(
                                bottom = DesignSystem.spacing.screen.bottom,
                            ),
                        text = stringResource(ResourceIds.closeButton),
                        onClick = { onEvent(CalneFenEvent.OnClose(isCpfConnected = false)) },
                    )
                }

            is ProcessingState.Success -> {
                // Success shows one button, which closes with isCpfConnected set to true.
                PrimaryButton(
                    modifier = Modifier
                        .padding(horizontal = DesignSystem.spacing.screen.horizontal)
                        .padding(bottom = DesignSystem.spacing.screen.bottom),
                    text = stringResource(ResourceIds.cpfProcessingSuccessButton),
                    onClick = { onEvent(CalneFenEvent.OnClose(isCpfConnected = true)) },
                )
            }
        }
    }
}
