/*
 * Draws a circular close icon at icon-button size, tinted with LocalStyle's content color, and
 * reports taps through onClick.
 */
package season.results.style

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import app.config.DesignSystem
import app.ui.modifier.clickableWithRipple

@Composable
fun CloseButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    val style = LocalStyle.current
    // Clip comes before clickableWithRipple, so the ripple stays inside the circle. The null
    // contentDescription means no label is announced for the icon.
    Icon(
        painter = painterResource(DesignSystem.icons.common.actions.close),
        contentDescription = null,
        modifier = modifier
            .size(DesignSystem.dimens.sizes.iconButton)
            .clip(DesignSystem.shapes.circle)
            .clickableWithRipple(onClick = onClick),
        tint = style.colors.content,
    )
}
