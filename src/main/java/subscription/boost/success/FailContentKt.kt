/*
 * Draws the failure screen: an error message centred on the screen, with a primary button pinned
 * to the bottom that calls the given callback. The Box stacks its children, so the button overlays
 * the bottom of the full-size Column rather than sitting below it.
 */
package subscription.boost.success

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import ui.widgets.buttons.PrimaryButton
import app.config.DesignSystem
import app.resources2.ResourceIds
import app.ui.topbar.CenteredMessage
import app.ui.topbar.ProcessingState
import app.ui.topbar.TopPart

@Composable
fun FailContent(onButtonClick: () -> Unit, errorMessage: String?){
    Box(
        modifier = Modifier
            .background(DesignSystem.colors.base.background)
            .systemBarsPadding(),
        contentAlignment = Alignment.TopCenter
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // When errorMessage is null, the generic fail message resource is shown as the
            // subtitle. The title is always the fixed fail title.
            CenteredMessage(
                topPart = TopPart.Processing(ProcessingState.Error),
                title = stringResource(ResourceIds.processingFailTitle),
                subtitle = errorMessage ?: stringResource(ResourceIds.processingFailMessage)
            )
        }

        // The button is aligned to BottomCenter inside the Box, with x4 spacing at the sides and
        // x2 above the bottom edge.
        PrimaryButton(
            text = stringResource(ResourceIds.failButtonText),
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .padding(
                    start = DesignSystem.shapes.spacing.x4,
                    end = DesignSystem.shapes.spacing.x4,
                    bottom = DesignSystem.shapes.spacing.x2
                ),
            onClick = onButtonClick
        )
    }
}
