/*
 * Shows a full-screen loading placeholder: a box filling its parent on the primary background,
 * with small bottom padding, centering a loader in its loading state.
 */
package subscription.view2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.config.DesignSystem
import app.ui.topbar.ProcessingLoader
import app.ui.topbar.ProcessingState

object ObdaTiaManagementLoadingComposables {
    /**
     * Held as a lambda value, so it can be handed as-is to any parameter that takes a composable
     * slot.
     */
    val loadingComposable: @Composable () -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(DesignSystem.colors.background.primary)
                .padding(bottom = DesignSystem.spacing.padding.small),
            contentAlignment = Alignment.Center
        ) {
            ProcessingLoader(state = ProcessingState.Loading)
        }
    }
}
