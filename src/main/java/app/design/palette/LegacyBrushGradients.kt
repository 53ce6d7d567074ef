/*
 * Keeps older gradient colour sets as fixed constants: stop arrays pairing an offset from 0 to 1
 * with a colour, and plain colour lists.
 */
package app.design.palette

import androidx.compose.ui.graphics.Color

@Deprecated("Use BrushGradients Object")
@Suppress("LocalVariableName")
   object LegacyBrushGradients{
        /**
         * The 0.4 stop uses swatch39's value, so the gradient reaches it before the midpoint.
         */
        val gradientStops
                = arrayOf(
        0.0f to Color(0xFF4A25B8),
        0.4f to Color(0xFF804AFF),
        1.0f to Color(0xFFD6B6FF)
        )

        /** The grey loading background's stops, as gradientStops for the purple one. */
        val gradientListGray
                = arrayOf(
        0.0f to Color(0xFFF2F2F7),
        1.0f to Color(0xFFD1D1D6)
        )

        /**
         * Uses gradientStops' colours without offsets, so a Brush spreads them evenly and puts
         * 0xFF804AFF at 0.5, not 0.4.
         */
        val swatchList1 = listOf(
                Color(0xFF4A25B8),
                Color(0xFF804AFF),
                Color(0xFFD6B6FF)
        )

        val swatchList2 = listOf(
                Color(0xFF9BD5FF),
                Color(0xFF9B93FF),
                Color(0xFF9A8DFF),
                Color(0xFF7C86FE)
        )

        val swatchList3 = listOf(
                Color(0xFF1D62B8),
                Color(0xFF4DA0FF),
                Color(0xFFB0D5F9)
        )

    }
