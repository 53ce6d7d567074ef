package ui.cell

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import app.config.DesignSystem

/**
 * The icon beside a cell's text, sized to the text style like MainPart's icon mapping: Caption
 * small, Title3 large, the rest medium. Without an iconColor the drawable keeps its own colours.
 */
@Composable
internal fun SimpleIcon(style: MainPart.TextStyle, @DrawableRes iconId: Int, iconColor: Color?) {
    val size = when (style) {
        MainPart.TextStyle.Title3 -> DesignSystem.iconSizes.large
        MainPart.TextStyle.Caption -> DesignSystem.iconSizes.small
        else -> DesignSystem.iconSizes.medium
    }
    Icon(
        painter = painterResource(iconId),
        contentDescription = null,
        modifier = Modifier.size(size),
        tint = iconColor ?: Color.Unspecified,
    )
}
