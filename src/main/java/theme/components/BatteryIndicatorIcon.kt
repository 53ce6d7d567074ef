package theme.components

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import app.config.DesignSystem

/**
 * An indicator icon drawn from a drawable id (the ride's emoji on the active ride card); tinted with
 * the design system's content colour when tintColor is set, drawn in its own colours otherwise.
 */
@Composable
fun BatteryIndicator(iconRes: Int, tintColor: Boolean, modifier: Modifier = Modifier) {
    Image(
        painter = painterResource(iconRes),
        contentDescription = null,
        modifier = modifier,
        colorFilter = if (tintColor) ColorFilter.tint(DesignSystem.colors.content.primary) else null,
    )
}
