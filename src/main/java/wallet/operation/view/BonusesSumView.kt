/*
 * Draws one bonus amount followed by the bonus icon in a full-width row on the surface colour. The
 * caller supplies only the text and its colour. The icon's tint, size and resource come from
 * DesignSystem, so the icon looks the same whatever colour the amount uses.
 */
package wallet.operation.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import app.config.DesignSystem

@Composable
fun BonusesSumView(sumBonuses: String, color: Color) {
    // The end padding of the whole row keeps the icon off the right edge, while Arrangement.Start
    // packs text and icon against the left.
    Row(modifier = Modifier
        .fillMaxWidth()
        .background(DesignSystem.colors.background.surface)
        .padding(end = DesignSystem.dimensions.paddings.horizontal),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The end padding here is the gap between the amount and the icon.
        Text(text = sumBonuses,
            modifier = Modifier.padding(
                end = DesignSystem.dimensions.paddings.textToIcon,
            ),
            color = color,
            style = DesignSystem.typography.amount
        )

        // A null contentDescription marks the icon as decorative, so accessibility services
        // announce only the amount.
        Image(
            painter = painterResource(id = DesignSystem.icons.wallet.operations.bonus),
            contentDescription = null,
            modifier = Modifier
                .size(DesignSystem.dimensions.sizes.icon),
            colorFilter = ColorFilter.tint(DesignSystem.colors.icon.bonus)
        )
    }
}
