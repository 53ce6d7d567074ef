/*
 * Draws a story progress bar as a Material3 TabRow of equal pill-shaped segments. StoriesTabRow
 * lays out tabCount inactive segments. Each segment is clickable and reports its index. The
 * highlight of the current story comes from the caller's tabIndicator lambda. TabStoriesIndicator
 * is a matching indicator that paints the active pill over the tab at selectedIndex.
 */
package ui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.TabPosition
import androidx.compose.material3.TabRow
import androidx.compose.material3.TabRowDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import app.resources2.ColorIds
import modifier2.testId
import app.ui.modifier.appClickable

/**
 * Each segment gets the test id Tab0, Tab1 and so on, and a click on segment i calls
 * onTabClickListener(i).
 */
@Composable
fun StoriesTabRow(
    modifier: Modifier = Modifier,
    selectedIndex: Int,
    tabCount: Int = 3,
    onTabClickListener: (Int) -> Unit,
    tabIndicator: @Composable (List<TabPosition>) -> Unit,
) {
    // A zero or negative count returns at once, so no TabRow is drawn.
    if (tabCount <= 0) return
    // The empty divider lambda removes the line under the segments. The indicator lambda passes
    // the tab positions on unchanged.
    TabRow(
        selectedIndex,
        modifier.fillMaxWidth(),
        colorResource(ColorIds.storiesTabRowBackground),
        indicator = { tabPositions -> tabIndicator(tabPositions) },
        divider = {},
    ) {
        // One progress segment per story
        repeat(tabCount) { index ->
            Spacer(
                modifier = Modifier
                    .padding(end = 4.dp)
                    .height(6.dp)
                    .background(colorResource(ColorIds.storiesTabInactive), RoundedCornerShape(50.dp))
                    .clip(RoundedCornerShape(50.dp))
                    .appClickable(onClick = { onTabClickListener(index) })
                    .testId("Tab$index")
            )
        }
    }
}

@Composable
fun TabStoriesIndicator(tabPositions: List<TabPosition>, selectedIndex : Int) {
    // tabIndicatorOffset moves and widens the pill to the selected tab's bounds. zIndex 1 keeps it
    // above the inactive segments. selectedIndex must be a valid index into tabPositions, or the
    // list access throws.
    Spacer(
        modifier = with(TabRowDefaults) { Modifier.tabIndicatorOffset(tabPositions[selectedIndex]) }
            .padding(end = 4.dp)
            .height(6.dp)
            .background(colorResource(ColorIds.storiesTabActive), RoundedCornerShape(50.dp))
            .zIndex(1f)
    )
}
