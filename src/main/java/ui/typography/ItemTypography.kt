/*
 * Renders one row of a typography sample: the title drawn in the given style, then a caption
 * giving that style's weight, size and line height. Weight numbers get their names from a private
 * lookup.
 */
package ui.typography

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import app.config.DesignSystem

@Composable
internal fun ItemTypography(
    modifier: Modifier = Modifier,
    textStyle: TextStyle,
    title: String,
) {
    // A style without a font weight yields null, which the caption prints as the text null.
    val fontWeight = textStyle.fontWeight?.weight?.toFontWeightName()
    // The unit is dropped and toInt truncates, so 14.5sp shows as 14. Line height is truncated the
    // same way.
    val fontSize = textStyle.fontSize.value.toInt()
    val fontLineHeight = textStyle.lineHeight.value.toInt()

    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = DesignSystem.shapes.paddings.horizontal),
    ) {
        Text(
            text = title,
            style = textStyle,
            modifier = Modifier,
        )
        Text(
            text = "$fontWeight • $fontSize • $fontLineHeight",
            style = DesignSystem.typography.caption,
            fontSize = 13.sp,
            color = DesignSystem.colors.text.secondary,
        )
    }
}

/**
 * Only the four listed weights have names. Any other, for example 300, gives an empty string and
 * leaves that caption slot blank.
 */
private fun Int.toFontWeightName() = when (this) {
    FontWeight.Normal.weight -> "Regular"
    FontWeight.Medium.weight -> "Medium"
    FontWeight.SemiBold.weight -> "Semibold"
    FontWeight.Bold.weight -> "Bold"
    else -> ""
}
