/*
 * Renders a full-width warning bar for a low battery status, picking the icon, message, background
 * and text color from the status. Each choice is an exhaustive when over the two LowChargeStatus
 * values. Adding a status therefore fails to compile until every mapping covers it.
 */
package pririro.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.R
import app.config.DesignSystem
import ride.state.LowChargeStatus

@Composable
fun LowChargeView(lowChargeStatus: LowChargeStatus) {
    val image = when (lowChargeStatus) {
        LowChargeStatus.Low -> DesignSystem.icons.common.ride.lowCharge
        LowChargeStatus.ExtremelyLow -> DesignSystem.icons.common.ride.criticalCharge
    }

    val textRes = when (lowChargeStatus) {
        LowChargeStatus.Low -> R.string.low_bike_charge_text
        LowChargeStatus.ExtremelyLow -> R.string.extremely_low_bike_charge_text
    }

    // Despite its name, this color fills the whole row background, not the icon circle: the
    // warning background for Low and the error color for ExtremelyLow.
    val circleColor = when (lowChargeStatus) {
        LowChargeStatus.Low -> DesignSystem.colors.background.warning
        LowChargeStatus.ExtremelyLow -> DesignSystem.colors.status.error
    }

    // The text color is paired with the row fill: primary on the warning background, inverted on
    // the error background.
    val textColor = when (lowChargeStatus) {
        LowChargeStatus.Low -> DesignSystem.colors.text.primary
        LowChargeStatus.ExtremelyLow -> DesignSystem.colors.text.inverted
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(circleColor)
            .padding(
                horizontal = DesignSystem.dimens.spacing.large,
                vertical = DesignSystem.dimens.spacing.medium
            ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A fixed-size circle in the surface color holds the icon, so the icon keeps the same
        // backdrop whichever row color is chosen.
        Box(
            modifier = Modifier
                .size(DesignSystem.dimens.size.iconContainer)
                .clip(DesignSystem.shapes.circle)
                .background(DesignSystem.colors.background.surface),
            contentAlignment = Alignment.Center
        ) {
            // The icon is tinted with the error color for both statuses; only the drawable differs
            // between Low and ExtremelyLow.
            Image(
                modifier = Modifier.width(DesignSystem.dimens.size.icon),
                painter = painterResource(image),
                contentDescription = null,
                colorFilter = ColorFilter.tint(
                    DesignSystem.colors.status.error
                )
            )
        }
        Spacer(modifier = Modifier.width(DesignSystem.dimens.spacing.medium))
        Text(
            text = stringResource(textRes),
            style = DesignSystem.typography.bodySmall.copy(
                color = textColor
            )
        )
    }
}
