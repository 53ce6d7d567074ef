package ui.compose

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.compositeOver

// Semi-transparent black laid over bar colors that carry light content.
private val scrimColor: Color = Color(0f, 0f, 0f, 0.3f)

internal object ScrimColorMapper : (Color) -> Color {
    // Lays 30% black over the color; white becomes (0.7, 0.7, 0.7), still opaque.
    fun applyScrim(lightColor: Color): Color = scrimColor.compositeOver(lightColor)

    override fun invoke(p1: Color): Color {
        return applyScrim(p1)
    }
}
