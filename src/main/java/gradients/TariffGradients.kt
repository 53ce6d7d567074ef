package gradients

import androidx.compose.ui.graphics.Brush
import app.design.palette.GradientBrushes

/**
 * Gradients of the tariff cards; the MTS look is the design system's MTS gradient.
 */
object TariffGradients {
    fun mts(): Brush = GradientBrushes.instance.accentGradient
}
