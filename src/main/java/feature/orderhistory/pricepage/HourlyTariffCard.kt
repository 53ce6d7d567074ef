/*
 * Renders the hourly-tariff version of the centered card: a headline that is either the hourly
 * label or a cashback line formatted from the given code, over a dimmed description shown in both
 * cases. Unlike the fixed-tariff card, its container color comes from a color resource instead of
 * the design system.
 */
package feature.orderhistory.pricepage

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import app.config.DesignSystem
import resources.R

@Composable
fun HourlyTariffCard(
    mtsCashbackCode: String?,
) {
    // Null selects the hourly label; any other value becomes the format argument of the cashback
    // string resource.
    val mtsCashbackText = when {
        mtsCashbackCode == null -> stringResource(R.string.hourly_tariff)
        else -> stringResource(R.string.cashBack_default, mtsCashbackCode)
    }
    // The top padding sits outside the card's background, spacing it from the content above.
    Card(
        shape = DesignSystem.elevations.shapes.medium,
        modifier = Modifier.padding(top = DesignSystem.shapes.spacing.medium),
        colors = CardDefaults.cardColors(containerColor = colorResource(R.color.primary_container))
    ) {
        // fillMaxWidth together with center alignment keeps both texts centered across the card's
        // full width, less the horizontal padding.
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = DesignSystem.shapes.spacing.large,
                    vertical = DesignSystem.shapes.spacing.small
                )
        ) {
            Text(
                text = mtsCashbackText,
                style = DesignSystem.typography.title.copy(color = DesignSystem.colors.text.primary),
                textAlign = TextAlign.Center
            )
            // This description does not depend on the code; alpha 0.6 dims it to 60 percent
            // opacity beneath the headline.
            Text(
                text = stringResource(id = R.string.description_cashback),
                style = DesignSystem.typography.body.copy(color = DesignSystem.colors.text.primary),
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .padding(top = DesignSystem.shapes.spacing.extraSmall)
                    .alpha(0.6f),
            )
        }
    }
}
