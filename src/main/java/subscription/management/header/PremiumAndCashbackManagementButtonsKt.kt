/*
 * Builds a rounded card on the secondary background holding two tappable rows split by a divider.
 * The top row shows a balance icon, the count formatted into the balance text and a forward arrow.
 * The bottom row shows the premium management label with an arrow. Each row only forwards taps to
 * the callback it receives, and no state is kept here.
 */
package subscription.management.header

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.material.Text
import app.resources2.DrawableIds
import app.resources2.ResourceIds
import app.ui.compose.invisibleClickable
import app.config.DesignSystem
import ui.compose.ContentDivider

/**
 * Places a 24 dp icon beside a two-line column, with the formatted balance amount above the
 * balance title. count is passed as the format argument of the balance_amount string.
 */
@Composable
private fun BalanceContent(count: Int) = Row(
    horizontalArrangement = Arrangement.Start,
    verticalAlignment = Alignment.CenterVertically,
) {
    Image(
        painter = painterResource(DrawableIds.ic_balance),
        contentDescription = null,
        modifier = Modifier.size(24.dp),
    )
    Column(
        modifier = Modifier.padding(start = 12.dp),
    ) {
        Text(
            text = stringResource(id = ResourceIds.balance_amount, count),
            color = DesignSystem.colors.text.primary,
            textAlign = TextAlign.Start,
            style = DesignSystem.typography.caption,
        )
        Text(
            text = stringResource(id = ResourceIds.balance_title),
            color = DesignSystem.colors.text.primary,
            textAlign = TextAlign.Start,
            style = DesignSystem.typography.body,
        )
    }
}

/**
 * invisibleClickable is chained after padding, so it applies to the area inside the 16 dp
 * horizontal and 8 dp vertical padding, not to the padding itself.
 */
@Composable
private fun OpenCashbackManagementButton(count: Int, onClick: () -> Unit) = Row(
    modifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = 16.dp, vertical = 8.dp)
        .invisibleClickable(
            onClick = { onClick() }
        ),
    horizontalArrangement = Arrangement.SpaceBetween,
    verticalAlignment = Alignment.CenterVertically
) {
    // SpaceBetween pushes the arrow to the far end of the full-width row, whatever the balance
    // text width.
    BalanceContent(count)
    Image(
        painter = painterResource(DrawableIds.ic_arrow_forward),
        contentDescription = null,
        colorFilter = ColorFilter.tint(DesignSystem.colors.icon.primary),
    )
}

/**
 * Unlike the cashback row, this row has 16 dp padding on every side and sets no vertical
 * alignment, so the label and arrow sit at the Row default, the top edge.
 */
@Composable
private fun OpenPremiumManagementButton(onClick: () -> Unit) = Row(
    modifier = Modifier
        .fillMaxWidth()
        .padding(16.dp)
        .invisibleClickable(
            onClick = { onClick() }
        ),
    horizontalArrangement = Arrangement.SpaceBetween,
) {
    // No color is passed here, unlike the balance texts, so the text color is not set from
    // DesignSystem.colors at this call.
    Text(
        text = stringResource(ResourceIds.premium_management),
        textAlign = TextAlign.Start,
        style = DesignSystem.typography.caption,
    )
    Image(
        painter = painterResource(DrawableIds.ic_arrow_forward),
        contentDescription = null,
        colorFilter = ColorFilter.tint(DesignSystem.colors.icon.primary),
    )
}

/**
 * count goes only to the cashback row, and each callback is wired to exactly one row.
 */
@Composable
fun PremiumAndCashbackManagementButtons(
    count: Int,
    onOpenCashbackClick: () -> Unit,
    onOpenPremiumClick: () -> Unit,
) {
    // The background modifier paints the 16 dp rounded shape, but the Box applies no clip to its
    // children.
    Box(
        modifier = Modifier
            .background(DesignSystem.colors.background.secondary, RoundedCornerShape(16.dp)),
    ) {
        Column(
            modifier = Modifier.padding(vertical = 1.dp),
        ) {
            OpenCashbackManagementButton(count, onOpenCashbackClick)
            // The full-width divider sits between the two rows, separating the cashback and
            // premium entries.
            ContentDivider(modifier = Modifier.fillMaxWidth())
            OpenPremiumManagementButton(onOpenPremiumClick)
        }
    }
}
