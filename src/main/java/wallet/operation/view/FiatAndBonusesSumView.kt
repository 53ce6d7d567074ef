/*
 * Stacks a primary fiat amount above a smaller bonus amount with its bonus icon, on the surface
 * background. The column wraps its content's width rather than filling the parent. The sumVertical
 * padding is split between the two rows: top on the fiat line and bottom on the bonus row.
 */
package wallet.operation.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import app.config.DesignSystem

@Composable
fun FiatAndBonusesSumView(sumFiat: String, sumBonuses: String) {
    Column(
        modifier = Modifier.background(DesignSystem.colors.background.surface),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The fiat line uses the primary text colour and the amount style, so it is the dominant
        // figure.
        Text(
            text = sumFiat,
            modifier = Modifier.padding(
                top = DesignSystem.dimensions.paddings.sumVertical,
                end = DesignSystem.dimensions.paddings.horizontal
            ),
            color = DesignSystem.colors.text.primary,
            style = DesignSystem.typography.amount
        )
        // The bonus row holds the secondary-coloured bonus amount and the tinted icon, centred
        // vertically against each other.
        Row(
            modifier = Modifier.padding(
                bottom = DesignSystem.dimensions.paddings.sumVertical
            ), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = sumBonuses, color = DesignSystem.colors.text.secondary, style = DesignSystem.typography.secondaryAmount
            )

            // The padding is applied before the size, so the icon keeps its icon size and the
            // iconStart and horizontal gaps are added around it. The end padding mirrors the fiat
            // line's end padding, so both rows end at the same inset.
            Image(
                painter = painterResource(id = DesignSystem.icons.wallet.operations.bonus),
                contentDescription = null,
                modifier = Modifier
                    .padding(
                        start = DesignSystem.dimensions.paddings.iconStart,
                        end = DesignSystem.dimensions.paddings.horizontal
                    )
                    .size(DesignSystem.dimensions.sizes.icon)
                    .align(Alignment.CenterVertically),
                colorFilter = ColorFilter.tint(DesignSystem.colors.icon.bonus)
            )
        }
    }
}
