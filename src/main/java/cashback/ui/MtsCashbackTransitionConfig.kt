/*
 * Immutable value grouping a shadow alpha with text and background colors.
 */
package cashback.ui

import androidx.compose.ui.graphics.Color

data class MtsCashbackTransitionConfig(
    val shadowAlpha: Float,
    val textColor: Color,
    val backgroundColor: Color,
)
