/*
 * Holds the text and the set of Dp sizes and paddings used to lay out an animated banner.
 */
package bannerviews

import androidx.compose.ui.unit.Dp

internal data class AnimatedBannerValues(
    val text: String,
    val width: Dp,
    val maxWidth: Dp,
    val textPaddingStart: Dp,
    val textPaddingTop: Dp,
    val textPaddingBottom: Dp,
    val barHeight: Dp,
    val barPaddingStart: Dp,
    val imagePaddingBottom: Dp,
)
