/*
 * Shows a rounded chip with a tinted power station icon beside a number. The number is displayed
 * exactly as given, so any formatting, such as formatPhoneNumber in LormeNoView, must happen in
 * the caller.
 */
package rent.activation.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import app.config.DesignSystem
import androidx.compose.foundation.Image

@Composable
fun PowerStationNumber(
    modifier: Modifier = Modifier,
    number: String,
) {
    // Background comes before padding, so the rounded fill includes the inner spacing. The
    // caller's modifier comes first, so outer padding stays outside the fill.
    Row(
        modifier = modifier
            .background(
                color = DesignSystem.colors.background.secondary,
                shape = DesignSystem.elevations.corners.medium,
            )
            .padding(DesignSystem.shapes.spacing.small),
        horizontalArrangement = Arrangement.spacedBy(DesignSystem.shapes.spacing.extraSmall),
    ) {
        // A null contentDescription leaves the icon out of accessibility; the text carries the
        // meaning. The tint recolors the drawable to the secondary content color.
        Image(
            painter = painterResource(DesignSystem.icons.common.medium.powerStation),
            contentDescription = null,
            modifier = Modifier.size(DesignSystem.shapes.sizes.icon),
            colorFilter = ColorFilter.tint(
                color = DesignSystem.colors.content.secondary
            )
        )

        Text(
            text = number,
            color = DesignSystem.colors.text.primary,
            style = DesignSystem.typography.title
        )
    }
}
