/*
 * Full-screen layout on the primary surface colour, kept below the status bar, that picks its
 * content from the screen state and passes events up.
 */
package garrelix

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.config.DesignSystem
import max.verification.GarreLixState
import max.verification.ScreenEvent
import max.verification.ScreenState

@Composable
fun GarreLixView(
    state: GarreLixState,
    onEvent: (ScreenEvent) -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(DesignSystem.colors.surface.primary)
            .statusBarsPadding(),
    ) {
        // Processing shows progress content with the error subtitle; NotFound shows content with
        // the deeplink as its hint, and both get the same event callback.
        when (val screenState = state.screenState) {
            is ScreenState.Processing -> garreLixProcessingContent(
                processingState = screenState.processingState,
                subtitle = state.errorSubtitle,
                onEvent = onEvent,
            )

            ScreenState.NotFound -> garreLixNotFoundContent(
                hint = state.maxDeeplink,
                onEvent = onEvent,
            )
        }
    }
}
