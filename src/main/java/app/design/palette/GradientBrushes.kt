/*
 * Holds a fixed set of Compose gradient brushes, each built once when the object is first used and
 * then shared by every caller. The vertical and horizontal brushes span the full height or width
 * of whatever they fill, and the linear ones run across the whole drawn area.
 */
package app.design.palette

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

object GradientBrushes {
    /**
     * The brushes the design-system gradient group (Colors.Gradients) reads its defaults from.
     */
    val instance: GradientBrushes
        get() = this


    /**
     * With stops at 0, 0.4 and 1, the middle colour sits 40% of the way down, so the colour
     * changes faster in the upper part.
     */
    val primaryGradient = Brush.verticalGradient(
        0f to Color(0xFF4A25B8),
        0.4f to Color(0xFF804AFF),
        1f to Color(0xFFD6B6FF),
    )

    val successGradient = Brush.verticalGradient(
        0f to Color(0xFF145FBA),
        0.4f to Color(0xFF4A9BFF),
        1f to Color(0xFFB6D7FF),
    )

    val secondaryGradient = Brush.horizontalGradient(
        0f to Color(0xFF804AFF),
        1f to Color(0xFFB392FF),
    )

    val warningGradient = Brush.horizontalGradient(
        0f to Color(0xFF683BD3),
        1f to Color(0xFF996EFF),
    )

    val infoGradient = Brush.horizontalGradient(
        0f to Color(0xFF307FE2),
        1f to Color(0xFF7DB1F4),
    )

    /**
     * The first stop has alpha 00 and the second has alpha FF of the same colour, so the brush
     * fades in over the top tenth and stays opaque below it; errorGradient does the same.
     */
    val highlightGradient = Brush.verticalGradient(
        0f to Color(0x00C49FFF),
        0.1f to Color(0xFFC49FFF),
    )

    val errorGradient = Brush.verticalGradient(
        0f to Color(0x00ACD1FE),
        0.1f to Color(0xFFACD1FE),
    )

    // Diagonal gradient from the bottom-left to the top-right corner
    val accentGradient = Brush.linearGradient(
        0.06f to Color(0xFF9BD5FF),
        0.44f to Color(0xFF9B93FF),
        0.58f to Color(0xFF9A8DFF),
        0.85f to Color(0xFF7C86FE),
        start = Offset(0f, Float.POSITIVE_INFINITY),
        end = Offset(Float.POSITIVE_INFINITY, 0f),
    )

    /**
     * Compose replaces infinite coordinates with the drawn area's width or height, so the line
     * always spans that area; the default clamp tile mode fills below 0.06 and above 0.85 with the
     * end colours.
     */
    val subtleGradient = Brush.linearGradient(
        0.06f to Color(0xFF82B3D6),
        0.44f to Color(0xFF827BD6),
        0.58f to Color(0xFF8176D6),
        0.85f to Color(0xFF6871D5),
        start = Offset(0f, Float.POSITIVE_INFINITY),
        end = Offset(Float.POSITIVE_INFINITY, 0f),
    )

    val neutralGradient = Brush.horizontalGradient(
        0f to Color(0xFF2666B5),
        1f to Color(0xFF589EF5),
    )

    /**
     * The 0.47 and 0.74 stops share one colour, which leaves a flat band across the middle.
     */
    val shimmerGradient = Brush.linearGradient(
        0.01f to Color(0xFFD5AF4A),
        0.47f to Color(0xFFF2E983),
        0.74f to Color(0xFFF2E983),
        1f to Color(0xFFD5B14B),
        start = Offset(0f, Float.POSITIVE_INFINITY),
        end = Offset(Float.POSITIVE_INFINITY, 0f),
    )
}
