/*
 * Draws the processing screen under a titled top bar. The content is a row with a loader for each
 * of the three processing states side by side, followed by a loader, title and subtitle for the
 * current state. The only event the view sends is RetryClicked, from the top bar's right action.
 */
package debugmenu2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.config.DesignSystem
import app.resources2.ResourceIds
import app.ui.topbar.ProcessingState
import app.ui.topbar.ProcessingLoader
import app.ui.topbar.topBarWithSubtitle
import processing.ProcessingEvent
import processing.ProcessingViewState

@Composable
fun ProcessingView(
    state: ProcessingViewState,
    onEvent: (ProcessingEvent) -> Unit,
) {
    topBarWithSubtitle(
        title = stringResource(ResourceIds.processingTitle),
        false,
        rightIcon = null,
        onRightActionPressed = { onEvent(ProcessingEvent.RetryClicked) },
    ) {
        ProcessingViewContent(state)

    }

}

@Composable
private fun ProcessingViewContent(state: ProcessingViewState) {
    val processingState = state.processingState
    val arrangement = Alignment.CenterVertically
    // Picks the title and subtitle resources for the current state. Success is matched with is
    // because it is created as an instance, as in Success(), while Loading and Error are matched
    // by equality. For example, Error yields processingErrorTitle and processingErrorSubtitle.
    val (title, subtitle) = when (processingState) {
        ProcessingState.Loading -> ResourceIds.processingLoadingTitle to ResourceIds.processingLoadingSubtitle
        is ProcessingState.Success -> ResourceIds.processingSuccessTitle to ResourceIds.processingSuccessSubtitle
        ProcessingState.Error -> ResourceIds.processingErrorTitle to ResourceIds.processingErrorSubtitle
    }

    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(DesignSystem.spacing.medium),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = arrangement
        ) {
            // This row renders all three loaders whatever the state, so its contents do not change
            // with processingState.
            ProcessingLoader(ProcessingState.Loading)
            ProcessingLoader(ProcessingState.Success())
            ProcessingLoader(ProcessingState.Error)
        }

        Spacer(modifier = Modifier.height(DesignSystem.spacing.large))

        // Only this loader follows the current state, matching the title and subtitle below it.
        ProcessingLoader(processingState)

        Spacer(modifier = Modifier.height(DesignSystem.spacing.small))

        Text(
            text = stringResource(title),
            style = DesignSystem.typography.titleMedium
        )

        Spacer(modifier = Modifier.height(DesignSystem.spacing.medium))

        Text(
            text = stringResource(subtitle),
            style = DesignSystem.typography.bodyMedium
        )
    }
}
