/*
 * A close control for a top bar, made of a row with a leading gap and a tinted close icon. Tapping
 * anywhere in the row calls onClose.
 */
package boost.promo.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import app.config.DesignSystem
import modifier2.debouncedClickable

/**
 * The whole row, including the leading gap, is the tap target, and taps go through
 * debouncedClickable rather than plain clickable.
 */
@Composable
internal fun TopBarButtons(
    onClose: () -> Unit,
) {
    Row(
        modifier = Modifier.debouncedClickable(onClick = onClose),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // The gap width comes from the design system's icon-start value, so the icon sits that far
        // in from the row's start.
        Spacer(Modifier.width(DesignSystem.shapes.gaps.iconStart))

        // With no content description, accessibility services get no label from the icon itself.
        // The tint recolours it with the primary icon colour.
        Image(
            painter = painterResource(DesignSystem.spacing.icons.navigation.close),
            contentDescription = null,
            colorFilter = ColorFilter.tint(DesignSystem.colors.icon.primary),
        )

    }
}
