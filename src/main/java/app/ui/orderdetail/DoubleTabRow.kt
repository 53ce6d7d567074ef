/*
 * Builds a rounded, clipped tab row from a list of BaseTab entries, with one text label per tab
 * and a shadowed pill indicator behind the selected one. Two indices drive it separately:
 * selectedIndex places the indicator, and highlightedIndex picks which label uses the primary text
 * color, so the two may point at different tabs. A tab tap never changes selection here; it only
 * sends OnTabClicked with the tab's list position, and the caller must pass a new selectedIndex
 * back. The default divider is replaced with nothing.
 */
package app.ui.orderdetail

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.TabPosition
import androidx.compose.material3.TabRow
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import app.config.DesignSystem
import detailOrder.DetailOrderEvent
import ru.altavan.core_ui.compose.entity.BaseTab
import modifier2.ShadowType
import app.ui.modifier.safeClickable
import modifier2.shadow
import modifier2.testId

@Composable
fun DoubleTabRow(
    modifier: Modifier,
    selectedIndex: Int,
    highlightedIndex: Int,
    tabs: List<BaseTab>,
    onEvent: (DetailOrderEvent) -> Unit,
    enabled: Boolean = true
) {
    TabRow(
        selectedTabIndex = selectedIndex,
        modifier = modifier.clip(RoundedCornerShape(DesignSystem.shapes.radius.medium)),
        containerColor = DesignSystem.colors.background.secondary,
        indicator = { tabPositions ->
            TabIndicator(tabPositions, selectedIndex)
        },
        divider = {},
        tabs = {
            tabs.forEachIndexed { index, value ->
                Text(
                    text = stringResource(value.titleResId),
                    modifier = Modifier
                        .padding(DesignSystem.shapes.padding.small)
                        .safeClickable(
                            enabled = enabled
                        ) {
                            // The index is the tab's position in the tabs list. When enabled is
                            // false, that flag is passed into safeClickable for every tab.
                            onEvent(DetailOrderEvent.OnTabClicked(index))
                        }
                        .padding(vertical = DesignSystem.shapes.padding.medium)
                        .zIndex(2f)
                        .testId(value.testId),
                    color = if (highlightedIndex == index) DesignSystem.colors.text.primary
                    else DesignSystem.colors.text.secondary,
                    textAlign = TextAlign.Center,
                    style = DesignSystem.typography.label
                )
            }
        }
    )
}

/**
 * selectedIndex must fall within tabPositions, or the lookup below fails. The z-index of 1 keeps
 * this box beneath the labels, which use 2. Because the shadow is applied before the small padding
 * and the background after it, the shadow spans the whole tab slot while the filled pill is inset
 * from it.
 */
@Composable
private fun TabIndicator(tabPositions: List<TabPosition>, selectedIndex: Int) {
    Box(
        modifier = Modifier
            .tabIndicatorOffset(tabPositions[selectedIndex])
            .fillMaxSize()
            .shadow(
                RoundedCornerShape(10.dp),
                ShadowType.Card
            )
            .padding(DesignSystem.shapes.padding.small)
            .background(
                DesignSystem.colors.background.primary,
                RoundedCornerShape(10.dp)
            )
            .zIndex(1f),
    )
}
