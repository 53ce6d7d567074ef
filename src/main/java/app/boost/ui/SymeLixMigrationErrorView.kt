/*
 * Shows a full-screen error state: the given message sits centered beneath an error processing
 * indicator on the primary background. A top bar has an empty title and no back button. Its only
 * control is a close action that calls onCloseClick.
 */
package app.boost.ui

import app.config.DesignSystem
import app.ui.topbar.CenteredMessage
import app.ui.topbar.TopBarContainer
import app.ui.topbar.TopPart
import app.ui.topbar.ProcessingState
import androidx.compose.runtime.Composable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

@Composable
fun SymeLixMigrationErrorView(
    message: String,
    onCloseClick: () -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(DesignSystem.colors.background.primary),
        contentAlignment = Alignment.TopStart
    ) {
        CenteredMessage(
            modifier = Modifier.align(Alignment.Center),
            topPart = TopPart.Processing(ProcessingState.Error),
            title = message
        )

        // The bar is declared after the message, so inside the Box it is drawn on top of it. Its
        // content slot is left empty.
        TopBarContainer(
            title = "",
            hasBackButton = false,
            onBackClick = null,
            actionIcon = DesignSystem.icons.closeCount,
            onActionClick = { onCloseClick() },
        ) {}
    }
}
