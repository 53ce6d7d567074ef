/*
 * Holds four Font definitions, each pairing a FontResources entry with a weight; LegacyTypography
 * wraps them into single-font families.
 */
package app.typography

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontWeight
import app.config.FontResources

object TextStyles {
    /**
     * The text styles Typography builds its styles from.
     */
    val instance: TextStyles
        get() = this

    val headlineStyle = Font(FontResources.headline, FontWeight.Normal)
    val bodyStyle = Font(FontResources.body, FontWeight.Medium)
    val captionStyle = Font(FontResources.caption, FontWeight.Bold)
    val labelStyle = Font(FontResources.label, FontWeight.SemiBold)
}
