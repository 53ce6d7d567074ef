/*
 * Shows a scrollable sample page of divider components under a titled top bar. The page has a row
 * with a vertical divider between two blocks, then a column that alternates section dividers,
 * horizontal dividers and full-width placeholder-coloured blocks. The back button only forwards
 * DividerEvent.BackClick to the caller.
 */
package debugmenu

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.config.DesignSystem
import app.resources2.ResourceIds
import app.ui.topbar.HorizontalDivider
import app.ui.topbar.horizontalDividerWithHeight
import app.ui.topbar.SectionDivider
import app.ui.topbar.topBarWithSubtitle
import app.ui.topbar.VerticalDivider as verticalDivider
import debugmenu.divider.DividerEvent
import debugmenu.divider.DividerState

@Composable
fun DividerView(state: DividerState, onEvent: (DividerEvent) -> Unit) {
    // One scroll state is shared by the column's verticalScroll and the top bar's scrollOffset
    // lambda, so the bar receives the content's current scroll offset in pixels.
    val scrollState: ScrollState = rememberScrollState()
    topBarWithSubtitle(
        title = stringResource(ResourceIds.divider_title),
        topPadding = true,
        onBackClick = { onEvent(DividerEvent.BackClick) },
        scrollOffset = { scrollState.value }
    ) {
        Column(
            modifier = Modifier.verticalScroll(scrollState),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The row gets a fixed blockHeight so that its fillMaxHeight children and the vertical
            // divider have a bounded height to fill inside the scrolling column.
            Row(
                modifier = Modifier.height(DesignSystem.shapes.sizes.blockHeight),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Each EmptyView has weight 1f, so the two blocks split the row width equally on
                // either side of the vertical divider.
                EmptyView()
                verticalDivider()
                EmptyView()
            }
            SectionDivider()
            // From here on, each horizontal divider sample sits between two full-width placeholder
            // blocks.
            EmptyHorizontalView()
            // Thickness is set explicitly to the design-system border width, unlike the default
            // HorizontalDivider calls below.
            horizontalDividerWithHeight(DesignSystem.shapes.borders.width)
            EmptyHorizontalView()
            SectionDivider()
            EmptyHorizontalView()
            HorizontalDivider()
            EmptyHorizontalView()
            SectionDivider()
            EmptyHorizontalView()
            HorizontalDivider()
            EmptyHorizontalView()
            SectionDivider()
            // Two blocks placed back to back end the column after the last section divider.
            EmptyHorizontalView()
            EmptyHorizontalView()
        }
    }
}

// Full-width filled block placed around horizontal dividers
@Composable
private fun EmptyHorizontalView() {
    // Inside the scrolling column, fillMaxWidth takes the column's width and height fixes the
    // block to blockHeight.
    Spacer(
        modifier = Modifier
            .background(DesignSystem.colors.background.placeholder)
            .fillMaxWidth()
            .height(DesignSystem.shapes.sizes.blockHeight)
    )
}

// Filled block taking an equal share of the row beside a vertical divider
@Composable
private fun RowScope.EmptyView() {
    // The RowScope receiver is needed for weight, and fillMaxHeight fills the row's fixed
    // blockHeight.
    Spacer(
        modifier = Modifier
            .background(DesignSystem.colors.background.placeholder)
            .fillMaxHeight()
            .weight(1f)
    )
}
