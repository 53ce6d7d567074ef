/*
 * Draws a fixed placeholder for the transport bottom sheet while its content loads, and takes no
 * parameters or state, so it looks the same every time. A box 80% of the available height holds a
 * column with a circle skeleton next to two empty text bars, plus a Battery overlay in the top end
 * corner. Each bar and the Battery get their look from shimmerPlaceholder(), with fixed sizes
 * taken from DesignSystem spacing values or literal dp.
 */
package app.transport

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import app.subscription4.ImageQuality as IndicatorState
import theme.components.Battery
import modifier2.testId
import app.ui.topbar.CircleSkeleton
import app.ui.topbar.shimmerPlaceholder

@Composable
fun transportBottomSheetLoading() {
    // A Box is used so the Battery can align to TopEnd over the column without moving it.
    // fillMaxHeight(0.8f) takes 80% of the max height constraint, so 1000 dp available gives 800
    // dp. animateContentSize(tween()) animates any size change with a default tween, and testId
    // passes "TransportBottomSheetLoading" for tests to find the box.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight(0.8f)
            .background(color = DesignSystem.colors.background.sheet)
            .animateContentSize(tween())
            .testId("TransportBottomSheetLoading")
    ) {
        // The two padding calls add up: 90 dp is reserved below the content, and the layout's
        // horizontal spacing is added on each side.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 90.dp)
                .padding(horizontal = DesignSystem.spacing.layout.horizontal),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Content Placeholder
            Row {
                // The circle sits at the row start at placeholderSize. The column beside it takes
                // the rest of the width through weight(1f).
                CircleSkeleton(size = DesignSystem.spacing.component.placeholderSize)
                // weight(1f) gives this column all the width left after the circle, and its start
                // padding becomes the gap between circle and bars. placeholderTop shifts both bars
                // down relative to the top of the circle.
                Column(
                    modifier = Modifier
                        .padding(
                            start = DesignSystem.spacing.layout.regular,
                            top = DesignSystem.spacing.component.placeholderTop
                        )
                        .weight(1f)
                ) {
                    // The text is empty, so the modifiers alone set the bar's height and width.
                    // shimmerPlaceholder() paints the bar.
                    Text(
                        text = "",
                        modifier = Modifier
                            .height(DesignSystem.spacing.component.textLineHeight)
                            .width(DesignSystem.spacing.component.textLineWidth)
                            .shimmerPlaceholder(),
                        style = DesignSystem.typography.title
                    )
                    // The second bar sits 9 dp below the first and has a literal width of 154 dp.
                    // Because the text is empty, its subtitle style does not change the bar's
                    // fixed height.
                    Text(
                        text = "",
                        modifier = Modifier
                            .padding(top = 9.dp)
                            .height(DesignSystem.spacing.component.textLineHeight)
                            .width(154.dp)
                            .shimmerPlaceholder(),
                        style = DesignSystem.typography.subtitle
                    )
                }
            }
        }

        // Indicator placeholder in the top end corner
        Battery(
            Modifier
                .align(Alignment.TopEnd)
                .padding(
                    top = DesignSystem.spacing.layout.small,
                    end = DesignSystem.spacing.layout.regular
                )
                .shimmerPlaceholder(),
            IndicatorState.Full
        )
    }
}
