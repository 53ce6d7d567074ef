package S0

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.LayoutDirection

/**
 * Draws a downward-pointing caret sized only by caretSize; the layout size is ignored. Its tip
 * column sits at x = 0, so half lies left of the origin. For a 12 x 6 dp caret, x spans -6 to 6 dp
 * and y spans 0 to 6 dp.
 */
internal class A0_2(private val caretSize: DpSize) : Shape {
    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
        val path = Path()
        val halfWidth = density.run { caretSize.width.toPx() / 2 } // Half of the caret's width
        val height = density.run { caretSize.height.toPx() } // Full height of the caret

        path.moveTo(0f, 0f) // Start at the top centre
        path.lineTo(halfWidth, 0f) // Top right corner
        path.lineTo(0f, height) // Down to the bottom vertex
        path.lineTo(-halfWidth, 0f) // Top left corner
        path.close() // Close the path

        return Outline.Generic(path)
    }
}
