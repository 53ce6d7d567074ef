/*
 * Shows a single geo alert row: a tinted icon on a shaped, sheet-coloured background, followed by
 * a localized message, centred vertically in a fixed-height row.
 */
package app.transport

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import app.resources.R
import modifier2.testId

/**
 * The caller's modifier comes first in the chain, so anything it adds, such as outer padding,
 * applies outside the fixed width, height and padding set here.
 */
@Composable
fun transportGeoAlertView(
    modifier: Modifier = Modifier,
) {
    // The padding comes after height(76.dp), so it falls inside the 76 dp. The space left for the
    // icon and text is 76 dp minus twice the regular layout spacing.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(76.dp)
            .padding(
                horizontal = DesignSystem.spacing.layout.horizontal,
                vertical = DesignSystem.spacing.layout.regular
            )
            .testId("GeoAlertMessage"),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The background comes before the padding, so iconInset becomes the space between the icon
        // and the edge of its shaped background. The tint recolours the drawable with the primary
        // accent. contentDescription is null, so only the text carries the message for
        // accessibility.
        Image(
            painter = painterResource(DesignSystem.icons.status.regular.geoAlert),
            contentDescription = null,
            modifier = Modifier
                .background(
                    color = DesignSystem.colors.background.sheet,
                    shape = DesignSystem.shapes.iconBackground
                )
                .padding(DesignSystem.spacing.layout.iconInset),
            colorFilter = ColorFilter.tint(DesignSystem.colors.content.accent.primary),
        )
        // The start padding is the gap between the icon's background and the message text.
        Text(
            text = stringResource(R.string.transport_geo_alert_message),
            modifier = Modifier.padding(start = DesignSystem.spacing.layout.regular),
            style = DesignSystem.typography.body,
        )
    }
}
