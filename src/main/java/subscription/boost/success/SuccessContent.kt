/*
 * Shows a success screen: a centred message with a success processing indicator, a title and a
 * subtitle, plus one full-width primary button pinned to the bottom that calls the supplied
 * callback. All text comes from string resources, and colours and spacing come from the design
 * system.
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
import app.config.DesignSystem
import app.resources2.ResourceIds
import app.ui.topbar.CenteredMessage
import app.ui.topbar.ProcessingState
import app.ui.topbar.TopPart
import ui.widgets.buttons.PrimaryButton

@Composable
fun SuccessContent(
    onButtonClick: () -> Unit,
) {
    // The background is applied before systemBarsPadding, so the colour also fills the area behind
    // the system bars while the content stays inside the insets.
    Box(
        modifier = Modifier.background(DesignSystem.colors.screenBackground).systemBarsPadding(),
        contentAlignment = Alignment.TopStart,
    ) {
        // Because this column fills the maximum size, the Box grows to the full screen. That lets
        // the button's BottomCenter alignment reach the bottom edge.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            CenteredMessage(
                topPart = TopPart.Processing(
                    state = ProcessingState.Success(),
                ),
                title = stringResource(ResourceIds.successTitle),
                subtitle = stringResource(ResourceIds.successSubtitle),
            )
        }
        // The button is declared after the column, so it is drawn on top of the column where they
        // overlap. It has medium spacing on the sides and bottom but none on top.
        PrimaryButton(
            modifier = Modifier.align(Alignment.BottomCenter)
                .fillMaxWidth()
                .padding(
                    start = DesignSystem.spacing.medium,
                    end = DesignSystem.spacing.medium,
                    bottom = DesignSystem.spacing.medium,
                ),
            text = stringResource(ResourceIds.successButtonText),
            onClick = onButtonClick,
        )
    }
}
