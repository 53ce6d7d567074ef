/*
 * Composables that draw separators, each wrapping Material `Divider` and colored with the design
 * system's divider stroke color. The horizontal variants differ in whether they take a caller
 * modifier, a symmetric horizontal inset or a thickness. The vertical variants turn the same line
 * into a 1 dp wide bar. `SectionDivider` draws no line: it separates two surface sections with a
 * divider-colored gap and rounded facing corners. Nothing is shared between them except the
 * `DesignSystem` tokens they read during composition.
 */
package app.ui.topbar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.config.DesignSystem

@Composable
fun HorizontalDivider(modifier: Modifier = Modifier) {
    Divider(
        modifier = modifier,
        color = DesignSystem.colors.stroke.divider
    )
}

@Composable
fun HorizontalDivider(horizontalPadding: Dp) {
    Divider(
        modifier = Modifier.padding(horizontal = horizontalPadding),
        color = DesignSystem.colors.stroke.divider
    )
}

@Composable
fun SectionDivider() {
    // The Column's divider-colored background is what shows in the `spacedBy` gap between the two
    // spacers and behind their rounded corners, so that gap reads as the separator.
    Column (
        modifier = Modifier
            .fillMaxWidth()
            .background(DesignSystem.colors.background.divider),
        verticalArrangement = Arrangement.spacedBy(DesignSystem.shapes.gaps.sectionDivider),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Both spacers share the same radius and height, so the edges above and below the gap look
        // symmetric.
        val cornerSize = DesignSystem.shapes.radius.section
        val sectionHeight = DesignSystem.shapes.heights.sectionEdge

        // Rounded bottom edge of the section above the divider
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(sectionHeight)
                .background(
                    DesignSystem.colors.background.surface,
                    RoundedCornerShape(bottomEnd = cornerSize, bottomStart = cornerSize)
                )
        )
        // Rounded top edge of the section below the divider
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(sectionHeight)
                .background(
                    DesignSystem.colors.background.surface,
                    RoundedCornerShape(topStart = cornerSize, topEnd = cornerSize)
                )
        )
    }
}

/**
 * `width(1.dp)` makes the usually horizontal Divider a 1 dp vertical bar, stretched to the height
 * the parent allows.
 */
@Composable
fun VerticalDivider() {
    Divider(
        modifier = Modifier
            .fillMaxHeight()
            .width(1.dp),
        color = DesignSystem.colors.stroke.divider)
}

/**
 * Same bar as above but with a fixed height, for parents whose height should not decide the line
 * length.
 */
@Composable
fun VerticalDivider(height: Dp) {
    Divider(
        modifier = Modifier
            .height(height)
            .width(1.dp),
        color = DesignSystem.colors.stroke.divider)
}

/**
 * A full-width divider line as thick as [height].
 */
@Composable
fun horizontalDividerWithHeight(height: Dp) {
    // Takes no modifier, so the line always spans the full parent width.
    Divider(
        modifier = Modifier.fillMaxWidth(),
        thickness = height,
        color = DesignSystem.colors.stroke.divider
    )
}
