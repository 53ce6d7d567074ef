/*
 * Fills the screen with an error state: the message is centred under an error processing
 * indicator, and a top bar drawn over it carries a close icon whose click goes to onCloseClick.
 */
package view2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.config.DesignSystem
import app.ui.topbar.CenteredMessage
import app.ui.topbar.TopPart
import app.ui.topbar.ProcessingState
import app.ui.topbar.TopBarContainer

@Composable
internal fun ErrorView(
    message: String,
    onCloseClick: () -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(DesignSystem.colors.background.primary)
    ) {
        CenteredMessage(
            modifier = Modifier.align(Alignment.Center),
            topPart = TopPart.Processing(ProcessingState.Error),
            title = message
        )
        // Composed after the message, so it is drawn above it in the Box; the bar gets the close
        // icon and its click, with empty content.
        TopBarContainer(
            "",
            false,
            null,
            DesignSystem.icons.system.outline.close,
            { onCloseClick() },
            content = {}
        )
    }
}
