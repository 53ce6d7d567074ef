/*
 * Renders one tappable receipt row. On the left are an icon, the date and the card text; on the
 * right is the price, with a receipt caption under it once the receipt is no longer pending. The
 * outer Row holds the card background, the clipping and the click handling. Pending rows ignore
 * taps and show only the price.
 */
package app.receipt.view

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.config.DesignSystem
import app.resources2.ResourceIds
import modifiers.clickableItem

@Composable
fun ReceiptsItem(
    date: String,
    card: String,
    price: String,
    onClick: () -> Unit,
    isPending: Boolean,
    modifier: Modifier = Modifier,
    @DrawableRes iconId: Int
) {
    // Modifier order matters here: the first padding is the outer margin, then the background and
    // clip give the rounded card. clickableItem comes after clip and before the last padding, so
    // the tappable area is the clipped card including its inner padding.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = DesignSystem.dimensions.spacing.horizontal)
            .background(DesignSystem.colors.background.card, DesignSystem.shapes.rounded.card)
            .clip(DesignSystem.shapes.rounded.card)
            .clickableItem(
                onClick = onClick, enabled = !isPending
            )
            .padding(
                vertical = DesignSystem.dimensions.spacing.vertical,
                horizontal = DesignSystem.dimensions.spacing.horizontal
            ),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives this side whatever width the price column leaves over, so long date or
        // card text is squeezed instead of the price.
        Row(
            modifier = Modifier.weight(1f),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A null contentDescription marks the icon as decorative for accessibility services.
            Image(painter = painterResource(id = iconId), contentDescription = null)
            Spacer(modifier = Modifier.width(DesignSystem.dimensions.spacing.horizontal))
            Column {
                Text(
                    text = date,
                    style = DesignSystem.typography.body,
                )
                Spacer(modifier = Modifier.height(DesignSystem.dimensions.spacing.textGap))
                Text(
                    text = card,
                    color = DesignSystem.colors.text.secondary,
                    style = DesignSystem.typography.caption,
                )
            }
        }
        Column(
            horizontalAlignment = Alignment.End,
        ) {
            Text(
                text = price,
                style = DesignSystem.typography.body,
            )
            // The gap and caption are added only for settled receipts, so a pending row's right
            // column holds the price alone.
            if (!isPending) {
                Spacer(modifier = Modifier.height(DesignSystem.dimensions.spacing.textGap))
                Text(
                    text = stringResource(ResourceIds.receipt),
                    color = DesignSystem.colors.text.secondary,
                    style = DesignSystem.typography.caption,
                )
            }
        }
    }
}
