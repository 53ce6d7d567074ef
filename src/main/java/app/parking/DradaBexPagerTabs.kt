/*
 * Renders a horizontally scrollable row of tabs, each with an animated label color and an optional
 * count badge, plus a custom bar under the selected tab. DradaBexTabs keeps no selection state of
 * its own. The caller passes selectedTabIndex, gets the clicked index through onTabClickListener,
 * and must pass the new index back before the highlight and bar move. ScrollableTabRow measures
 * the tabs drawn by DradaBexTab and hands their positions to DradaBexTabIndicator.
 */
package app.parking

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.TabPosition
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import app.config.DesignSystem
import app.design.palette.LegacyPalette
import app.ui.modifier.appClickable
import modifier2.testId
import ru.altavan.feature_main_screen.parking_sheet.impl.entity.Tab

@Composable
fun DradaBexTabs(
    modifier: Modifier = Modifier,
    selectedTabIndex: Int,
    tabs: List<Tab>,
    onTabClickListener: (Int) -> Unit,
) {
    Box {
        // The indicator lambda reads the same selectedTabIndex as the tabs, so the bar and the
        // highlighted label always agree, and the empty divider lambda suppresses the default line
        // under the row.
        ScrollableTabRow(
            selectedTabIndex = selectedTabIndex,
            modifier = modifier,
            containerColor = LegacyPalette.mistRose,
            edgePadding = DesignSystem.shapes.spacing.edge,
            indicator = { tabPositions ->
                DradaBexTabIndicator(
                    tabPositions = tabPositions,
                    selectedTabIndex = selectedTabIndex
                )
            },
            divider = {}
        ) {
            // Clicks report the list index rather than the Tab, so the index matches the tabs list
            // order the caller supplied.
            tabs.forEachIndexed { index, item ->
                DradaBexTab(
                    tab = item,
                    selected = index == selectedTabIndex,
                    onClick = { onTabClickListener.invoke(index) }
                )
            }
        }
    }
}

@Composable
private fun DradaBexTab(
    modifier: Modifier = Modifier,
    tab: Tab,
    selected: Boolean,
    onClick: () -> Unit,
) {
    // Switching selection fades the label between primary and secondary text color instead of
    // jumping.
    val tabColor by animateColorAsState(
        targetValue =
            if (selected) DesignSystem.colors.text.primary
            else DesignSystem.colors.text.secondary
    )
    // This when expression must stay exhaustive, so adding a Tab subtype requires a new test id
    // branch here.
    val tabKey = when (tab) {
        is Tab.Scooters -> "ScootersTab"
        is Tab.Bikes -> "BikesTab"
        is Tab.Photos -> "PhotosTab"
        is Tab.Empty -> "EmptyTab"
    }
    // Modifier order matters: the bottom gap lies outside the clip and click area, clipping before
    // appClickable bounds the press feedback to the tab corner shape, and the inner padding sits
    // inside the click area, which enlarges the touch target.
    Row(
        modifier = modifier
            .padding(bottom = DesignSystem.shapes.spacing.gap)
            .clip(DesignSystem.elevations.corners.tab)
            .appClickable(onClick = onClick)
            .testId(tabKey)
            .padding(vertical = DesignSystem.shapes.spacing.edge, horizontal = DesignSystem.shapes.spacing.inset),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center,
    ) {
        Text(
            text = stringResource(tab.titleResId),
            color = tabColor,
            textAlign = TextAlign.Start,
            style = DesignSystem.typography.label,
        )
        // A count of zero still shows a badge reading 0; only null hides it.
        if (tab.count != null) {
            Text(
                text = tab.count.toString(),
                modifier =
                    Modifier
                        .padding(start = DesignSystem.shapes.spacing.gap)
                        .background(DesignSystem.colors.surface.counter, DesignSystem.elevations.full)
                        .padding(horizontal = DesignSystem.shapes.spacing.edge),
                color = DesignSystem.colors.text.primary,
                textAlign = TextAlign.Center,
                style = DesignSystem.typography.caption,
            )
        }
    }
}

@Composable
private fun DradaBexTabIndicator(
    tabPositions: List<TabPosition>,
    selectedTabIndex: Int
) {
    // An out-of-range index, such as -1 or any index when tabs is empty, draws no bar instead of
    // throwing on tabPositions[selectedTabIndex].
    if (tabPositions.getOrNull(selectedTabIndex) != null) {
        // tabIndicatorOffset sizes the box to the selected tab's width and position, and the
        // horizontal inset padding then shortens the bar at each end.
        Box(
            Modifier
                .tabIndicatorOffset(tabPositions[selectedTabIndex])
                .height(DesignSystem.shapes.heights.indicator)
                .padding(horizontal = DesignSystem.shapes.spacing.inset)
                .background(DesignSystem.colors.accent.main, DesignSystem.elevations.full)
                .testId("TabFlatIndicator")
        )
    }
}
