/*
 * Draws a horizontally scrollable row of tab titles, some with a count badge, and a flat bar that
 * can serve as its indicator. TabCountRow passes the row's tab positions to the caller's
 * tabIndicator lambda, which can call TabFlatIndicator with that list and a selected index. A
 * click only reports the tab's list index through onTabClickListener, so the caller keeps both
 * indices and must pass them back in.
 */
package ui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ScrollableTabRow
import androidx.compose.material.TabPosition
import androidx.compose.material.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import app.ui.modifier.appClickable
import modifier2.testId
import app.resources2.StringIds
import ru.altavan.core_ui.compose.entity.BaseTab
import app.config.DesignSystem

/**
 * selectedTabIndex goes to ScrollableTabRow, which scrolls to that tab, while activeTabIndex only
 * picks the title colors. The two can differ: with selected 2 and active 0, the row scrolls to the
 * third tab but the first title gets selectedTextColor.
 */
@Composable
fun TabCountRow(
    modifier: Modifier,
    selectedTabIndex: Int,
    activeTabIndex: Int,
    tabs: List<BaseTab>,
    onTabClickListener: (Int) -> Unit,
    tabIndicator: @Composable (List<TabPosition>) -> Unit,
    backgroundColor: Color = DesignSystem.colors.backgrounds.screen,
    selectedTextColor: Color = DesignSystem.colors.text.primary,
    unselectedTextColor: Color = DesignSystem.colors.text.secondary,
) {
    // The outer Box paints backgroundColor behind the whole row, while the tab row takes its own
    // color from a resource.
    Box(
        modifier = modifier.background(backgroundColor)
    ) {
        ScrollableTabRow(
            selectedTabIndex = selectedTabIndex,
            backgroundColor = colorResource(StringIds.tabRowBackground),
            indicator = { tabPositions ->
                tabIndicator(tabPositions)
            },
            divider = {},
            edgePadding = 0.dp
        ) {
            // Each click reports the tab's position in tabs rather than an id, so reordering the
            // list changes the index that a click sends.
            tabs.forEachIndexed { index, tab ->
                val modifier = Modifier
                    .appClickable(showRipple = false, onClick = { onTabClickListener(index) })
                    .testId(tab.testId)
                    .padding(
                        top = DesignSystem.shapes.paddings.regular,
                        bottom = DesignSystem.shapes.paddings.bottom
                    )
                Row(
                    modifier = modifier,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = stringResource(tab.titleResId),
                        modifier = Modifier.zIndex(2f),
                        style = DesignSystem.typography.title,
                        textAlign = TextAlign.Center,
                        color = if (index == activeTabIndex) {
                            selectedTextColor
                        } else {
                            unselectedTextColor
                        }
                    )
                    // Only scooter, empty and bike tabs show a counter badge
                    if (tab is BaseTab.ScooterTab || tab is BaseTab.EmptyTab || tab is BaseTab.BikeTab) {
                        // The start padding comes before the background, so that gap sits outside
                        // the rounded badge and the later padding sits inside it. The count always
                        // uses selectedTextColor, whatever the tab's state.
                        Text(
                            text = tab.count.toString(),
                            modifier = Modifier
                                .padding(start = DesignSystem.shapes.paddings.start)
                                .background(
                                    color = DesignSystem.colors.backgrounds.badge,
                                    shape = DesignSystem.elevations.rounded.badge,
                                )
                                .padding(
                                    horizontal = DesignSystem.shapes.paddings.regular,
                                    vertical = DesignSystem.shapes.paddings.vertical
                                ),
                            style = DesignSystem.typography.counter,
                            textAlign = TextAlign.Start,
                            color = selectedTextColor
                        )
                        // This spacer only follows a badge, so tabs without a badge end right
                        // after their title.
                        Spacer(Modifier.width(DesignSystem.shapes.paddings.end))
                    }
                }
            }
        }
    }
}

@Composable
fun TabFlatIndicator(
    modifier: Modifier = Modifier,
    tabPositions: List<TabPosition>,
    selectedTabIndex: Int,
    color: Color = DesignSystem.colors.accents.primary
) {
    // This throws if selectedTabIndex is outside tabPositions, for example index 3 with three
    // tabs, so the index must be below the tab count.
    val tabPosition = tabPositions[selectedTabIndex]
    // Order matters here. The offset sets the bar's position and width from the tab, then the end
    // padding trims its right side before the rounded background is drawn, so the visible bar is
    // shorter than the tab by that padding.
    Box(
        modifier = modifier.tabIndicatorOffset(tabPosition)
            .height(DesignSystem.shapes.paddings.indicatorHeight)
            .padding(end = DesignSystem.shapes.paddings.end)
            .background(color, RoundedCornerShape(DesignSystem.shapes.radii.indicator))
            .zIndex(1f)
    )
}
