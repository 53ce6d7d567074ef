/*
 * Draws a tappable paid-period row only when isPaid is true and otherwise emits nothing, so no
 * space is taken. The start side holds an icon and a localized title. The end side shows
 * paidPeriodText as an optional caption and then a tinted chevron. Tapping anywhere on the row
 * calls onPeriodClicked. The layout follows CardView's row.
 */
package promotion.landing.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import app.resources2.DrawableIds
import app.resources2.ResourceIds
import app.ui.compose.invisibleClickable

@Composable
fun PeriodView(
    onPeriodClicked: () -> Unit,
    isPaid: Boolean,
    paidPeriodText: String,
) {
    // When isPaid is false, nothing is composed, not even an empty row or a click target.
    if (isPaid) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .invisibleClickable(onClick = onPeriodClicked),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(
                modifier = Modifier.padding(DesignSystem.dimens.padding.medium),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Image(
                    painterResource(DrawableIds.ic_period),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(DesignSystem.dimens.padding.extraSmall)
                        .size(26.dp),
                )

                Text(
                    stringResource(ResourceIds.paid_period_title),
                    modifier = Modifier.padding(start = DesignSystem.dimens.padding.medium),
                    style = DesignSystem.typography.body,
                )
            }
            // The end padding sits on this trailing group rather than on the chevron, so the
            // caption and the chevron move together.
            Row(
                modifier = Modifier.padding(end = DesignSystem.dimens.padding.medium),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Empty or whitespace-only text, such as "" or "  ", skips the caption and leaves
                // only the chevron. Small end padding keeps a shown caption apart from the
                // chevron.
                if (paidPeriodText.isNotBlank()) {
                    Text(
                        text = paidPeriodText,
                        modifier = Modifier.padding(end = DesignSystem.dimens.padding.small),
                        color = DesignSystem.colors.text.secondary,
                        style = DesignSystem.typography.caption,
                    )
                }

                // The chevron has no explicit size, so it uses the drawable's intrinsic size, and
                // it is tinted with the secondary icon colour.
                Image(
                    painterResource(DrawableIds.ic_chevron_right),
                    contentDescription = null,
                    colorFilter = ColorFilter.tint(
                        color = DesignSystem.colors.icon.secondary,
                    )
                )
            }
        }
    }
}
