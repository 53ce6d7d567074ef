/*
 * Fills the screen with the primary background and centres a loading indicator only when
 * showLoader is true.
 */
package view2

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.config.DesignSystem
import app.ui.topbar.ProcessingLoader
import app.ui.topbar.ProcessingState

@Composable
internal fun LoadingView(
    showLoader: Boolean,
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(DesignSystem.colors.background.primary),
        contentAlignment = Alignment.Center
    ) {
        // With showLoader false the background is still painted, so the screen stays blank but
        // opaque.
        if (showLoader) {
            ProcessingLoader(
                state = ProcessingState.Loading
            )
        }
    }
}
