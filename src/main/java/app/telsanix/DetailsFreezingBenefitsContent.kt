/*
 * Shows a titled list of benefits, each a network image beside a caption, followed by a clickable
 * partners-discount row. The entry composable draws nothing at all when the list is empty, so the
 * title and the discount row never appear alone. Each benefit row is told whether it is the last
 * one so it can add extra bottom spacing. Taps on the discount row go to the caller's
 * onPartnersDiscountClicked callback.
 */
package app.telsanix

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import app.resources2.DrawableIds
import app.resources2.ResourceIds
import ui.compose.NetworkImage
import modifier2.defaultClickable
import ru.altavan.feature_subscription.mts_premium.impl.management.selmelio_details.presentation.entity.BenefitsDataView

@Composable
fun DetailsFreezingBenefitsContent(
    benefitsList: List<BenefitsDataView>,
    onPartnersDiscountClicked: () -> Unit
) {
    val theme = DesignSystem
    // This early return skips the title, the items and the partners row alike. A screen given an
    // empty list shows no part of this section.
    if (benefitsList.isEmpty()) return
    Column(
        modifier = Modifier
            .padding(
                horizontal = theme.spacing.padding.medium
            )
    ) {
        Text(
            text = stringResource(id = ResourceIds.freeze_benefits_title),
            color = theme.colors.text.primary,
            style = theme.typography.title,
            modifier = Modifier
                .padding(
                    start = 0.dp,
                    end = 0.dp,
                    top = theme.spacing.padding.medium,
                    bottom = theme.spacing.padding.regular
                )
        )
        Column {
            // isLastSpacers is true for one index only. For example, with three benefits only
            // index 2 (lastIndex) gets it.
            benefitsList.forEachIndexed { index, benefitsDataView ->
                MiddleInformationItem(
                    benefitsDataView = benefitsDataView,
                    isLastSpacers = index == benefitsList.lastIndex
                )
            }
            // The partners row sits inside the inner Column after the loop, so it always comes
            // directly after the last benefit item.
            PartnersDiscountsView(onPartnersDiscountClicked)
        }
    }
}

@Composable
private fun MiddleInformationItem(
    benefitsDataView: BenefitsDataView,
    isLastSpacers: Boolean
) {
    val theme = DesignSystem
    // The two padding modifiers add up. Every item gets regular spacing above and below, and the
    // last item gets a second regular gap at the bottom, so it has twice the space beneath it.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .padding(vertical = theme.spacing.padding.regular)
            .padding(
                start = 0.dp,
                end = 0.dp,
                bottom = if (isLastSpacers) theme.spacing.padding.regular else 0.dp
            )
            .fillMaxWidth()
    ) {
        // A spacing token is used as the image size, so the image is a square with that token's
        // side length. Crop fills the square and cuts off whatever does not fit.
        NetworkImage(
            url = benefitsDataView.image,
            modifier = Modifier
                .size(theme.spacing.padding.huge),
            contentScale = ContentScale.Crop
        )
        Text(
            text = benefitsDataView.text,
            color = theme.colors.text.primary,
            style = theme.typography.caption,
            modifier = Modifier
                .padding(
                    start = theme.spacing.padding.small
                )
        )
    }
}

@Composable
private fun PartnersDiscountsView(
    onClick: () -> Unit
) {
    val theme = DesignSystem
    // Background is applied before padding, so the filled rounded shape covers the bottom padding.
    // The clickable comes after the padding, so the tap area is only the inner content and the
    // bottom padding does not respond to taps.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = theme.colors.background.surface,
                shape = RoundedCornerShape(theme.spacing.radius.medium)
            )
            .padding(
                start = 0.dp,
                end = 0.dp,
                bottom = theme.spacing.padding.small
            )
            .defaultClickable { onClick() },
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(id = DrawableIds.icon_kit),
            contentDescription = null
        )
        // weight(1f) lets the title take all the width left over, which pushes the chevron to the
        // far end of the row.
        Text(
            text = stringResource(id = ResourceIds.partners_discounts_title),
            modifier = Modifier
                .padding(start = theme.spacing.padding.small)
                .weight(1f),
            style = theme.typography.caption
        )
        // Only the chevron gets a tint (secondary icon color). The kit icon keeps the drawable's
        // own colors.
        Image(
            painter = painterResource(
                id = theme.icons.common.regular.chevronRight
            ),
            contentDescription = null,
            colorFilter = ColorFilter.tint(theme.colors.icon.secondary)
        )
    }
}
