/*
 * Emits two spacers into the caller's layout: a gradient band followed by a solid band in the
 * surface colour. Inside a column, content above the band fades into the surface before the solid
 * divider.
 */
package wallet.operation.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import app.config.DesignSystem

@Composable
fun GradientDividerView() {
    // The gradient reuses the icon size as its height, so it scales with the design system's icon
    // dimension.
    val gradientHeight = DesignSystem.dimensions.sizes.icon
    val solidHeight = DesignSystem.dimensions.sizes.divider
    // Fades from transparent into the background colour
    val gradientBrush = Brush.verticalGradient(
        colors = listOf(
            DesignSystem.colors.background.surface.copy(alpha = 0.0f),
            DesignSystem.colors.background.surface
        )
    )

    Spacer(
        modifier = Modifier
            .fillMaxWidth()
            .height(gradientHeight)
            .background(gradientBrush)
    )

    // The solid band uses the divider size and covers the full width under the gradient's opaque
    // end.
    Spacer(
        modifier = Modifier
            .fillMaxWidth()
            .height(solidHeight)
            .background(DesignSystem.colors.background.surface)
    )
}
