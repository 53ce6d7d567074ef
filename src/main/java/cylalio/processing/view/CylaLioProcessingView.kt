/*
 * Lays out the whole processing screen on the design-system background, padded inside the system
 * bars. The app bar and the content are stacked in one Box. Both click callbacks are built here as
 * ScreenAction dispatches and handed to both children, so the bar's icon and the content's button
 * send the same actions.
 */
package cylalio.processing.view

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.config.DesignSystem
import app.cylalio.ScreenAction
import app.cylalio.CylaLioProcessingState

@Composable
fun CylaLioProcessingView(
    state: CylaLioProcessingState,
    onEvent: (ScreenAction) -> Unit
) {
    val onCloseClick = { onEvent(ScreenAction.OnCloseClick) }
    val onBackClick = { onEvent(ScreenAction.OnBackClick) }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(
                DesignSystem.colors.base.background
            )
            .systemBarsPadding(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier,
            contentAlignment = Alignment.TopCenter
        ) {
            // Content comes after the app bar in the same Box, so it is drawn above the bar; both
            // are aligned to the top center.
            CylaLioProcessingAppBar(
                state.processingState,
                onCloseClick,
                onBackClick
            )
            CylaLioProcessingContent(
                state.processingState,
                state.bonusesAmount,
                onCloseClick,
                onBackClick
            )
        }
    }
}
