/*
 * Draws the sheet's drag handle as a box sized and shaped by the design system. The caller's
 * modifier is applied before the fixed height and width.
 */
package ui.sheet2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.config.DesignSystem

@Composable
fun BottomSheetDragger(
    modifier: Modifier = Modifier,
    visible: Boolean = true,
) {
    // visible only picks the color, primary or invert, and the handle is drawn either way.
    val color = DesignSystem.colors.dragger.let {
        when (visible) {
            true -> it.primary
            else -> it.invert
        }
    }
    val draggerModifier = modifier
        .height(DesignSystem.shapes.dragger.height)
        .width(DesignSystem.shapes.dragger.width)

    Box(
        draggerModifier
            .background(
                color = color,
                shape = DesignSystem.elevations.draggerShape
            )
    )
}
