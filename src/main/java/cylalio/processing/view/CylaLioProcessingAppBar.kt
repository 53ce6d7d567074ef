/*
 * Picks the processing screen's top bar from the current processing state. Loading gets a bar with
 * no icon whose click goes back. Processing and Error get the same bar with a trailing close icon.
 * Success gets no bar at all.
 */
package cylalio.processing.view

import androidx.compose.runtime.Composable
import app.config.DesignSystem
import app.cylalio.CylaLioProcessingState
import ui.topBarWithContent
import ui.topBarWithCountAndTrailing

@Composable
fun CylaLioProcessingAppBar(
    processingState: CylaLioProcessingState.ProcessingState,
    onCloseClick: () -> Unit,
    onBackClick: () -> Unit
) {
    when (processingState) {
        is CylaLioProcessingState.ProcessingState.Loading -> {
            // No icon is passed, but the bar's click is still wired to onBackClick, and its
            // content is empty.
            topBarWithContent(
                icon = null,
                onClick = onBackClick,
                content = {}
            )
        }

        is CylaLioProcessingState.ProcessingState.Processing -> {
            val icon = DesignSystem.spacing.iconSet.icons.closeIcon

            // Empty text and no separator leave only the trailing close icon, with null as its
            // description; the Error branch below repeats this call exactly.
            topBarWithCountAndTrailing(
                text = "",
                showSeparator = false,
                trailingIcon = icon,
                trailingDescription = null,
                onTrailingClick = onCloseClick,
                content = {}
            )
        }

        is CylaLioProcessingState.ProcessingState.Error -> {
            val icon = DesignSystem.spacing.iconSet.icons.closeIcon

            topBarWithCountAndTrailing(
                text = "",
                showSeparator = false,
                trailingIcon = icon,
                trailingDescription = null,
                onTrailingClick = onCloseClick,
                content = {}
            )
        }

        is CylaLioProcessingState.ProcessingState.Success -> {}
    }
}
