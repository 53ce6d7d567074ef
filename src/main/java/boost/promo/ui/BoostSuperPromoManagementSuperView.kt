/*
 * Draws the super-boost card: a header row with a question icon, a title, and a two-column grid of
 * item tiles. The title's text and color depend on whether the status is LOCKED. Items with empty
 * text get no tile. Each tile is a rounded box with text and a network image, and locked tiles are
 * dimmed. The second shown tile also gets a fire_blocked badge. An odd tile count gets a filler so
 * the last tile keeps half width. Nothing is drawn when the item list is empty.
 */
package boost.promo.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import ui.compose.NetworkImage
import ru.altavan.data_subscription.api.entity.response.SuperBoostsInfoResponse.SuperBoostStatus
import ru.altavan.feature_subscription.boost.impl.promotion.presentation.landing.entity.RaldaViaInfoView.SuperBoostInformation
import app.resources2.DrawableIds
import app.resources2.ResourceIds

@Composable
fun BoostSuperPromoManagementSuperView(superBoostInformation: SuperBoostInformation) {
    val superBoostItems = superBoostInformation.superBoostItem
    // LOCKED picks super_boost in the warning color, and any other status picks ic_super_boost in
    // sky500. The pair is resolved before the emptiness check, so stringResource runs even when
    // nothing is drawn.
    val (title, titleColor) = if (superBoostInformation.superBoostStatus == SuperBoostStatus.LOCKED) {
        stringResource(ResourceIds.super_boost) to
                DesignSystem.colors.text.warning
    } else {
        stringResource(ResourceIds.ic_super_boost) to
                DesignSystem.colors.primary.sky500
    }

    // This checks the unfiltered list, so a list whose items all have empty text still draws the
    // header and title above an empty grid.
    if (superBoostItems.isNotEmpty()) {
        // Padding comes before background, so the sky100 fill is inset by s5 on both sides rather
        // than drawn under the padding.
        Column(
            modifier = Modifier
                .padding(horizontal = DesignSystem.dimens.spacing.s5)
                .background(
                    color = DesignSystem.colors.base.sky100,
                    shape = DesignSystem.shapes.roundings.left
                )
        ) {
            Row(
                modifier = Modifier
                    .padding(
                        start = DesignSystem.dimens.spacing.s4,
                        top = DesignSystem.dimens.spacing.s5,
                        end = DesignSystem.dimens.spacing.s4
                    ),
                horizontalArrangement = Arrangement.spacedBy(DesignSystem.dimens.spacing.s3),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(ResourceIds.super_zoi),
                    style = DesignSystem.typography.subtitle2Bold,
                    color = DesignSystem.colors.text.primary
                )

                // Decorative icon with no content description; only its height is fixed.
                Image(
                    painter = painterResource(DesignSystem.icons.iconSource.outline.questionIcon),
                    modifier = Modifier
                        .height(DesignSystem.dimens.sizes.s2),
                    contentDescription = null,
                    colorFilter = ColorFilter.tint(DesignSystem.colors.icon.primary),
                )
            }

            Text(
                text = title,
                modifier = Modifier
                    .padding(
                        start = DesignSystem.dimens.spacing.s4,
                        end = DesignSystem.dimens.spacing.s4
                    ),
                color = titleColor,
                style = DesignSystem.typography.title2Bold
            )

            Spacer(modifier = Modifier.height(DesignSystem.dimens.sizes.s3))

            // Empty-text items are dropped here, and both the index check and the odd-count check
            // below use this filtered list. For example, items [A, "", B] show A and B, with B at
            // index 1.
            val displayedItems = superBoostItems.filter { it.text.isNotEmpty() }

            // With two items per row and every child weighted 1f, each row splits into two equal
            // columns.
            FlowRow(
                modifier = Modifier.padding(horizontal = DesignSystem.dimens.spacing.s4),
                horizontalArrangement = Arrangement.spacedBy(DesignSystem.dimens.spacing.s4),
                verticalArrangement = Arrangement.spacedBy(DesignSystem.dimens.spacing.s2),
                maxItemsInEachRow = 2
            ) {
                displayedItems.forEachIndexed { index, item ->
                    Box(
                        modifier = Modifier
                            .weight(1f)
                    ) {
                        val modifier =
                            Modifier.fillMaxWidth()
                        SuperBoostItem(
                            modifier = modifier,
                            status = superBoostInformation.superBoostStatus,
                            imageUrl = item.imageUrl,
                            text = item.text
                        )
                        // index 1 is the second shown tile, the right tile of the first row. The
                        // badge is aligned to its top end, shifted right by s3 and up by 83dp.
                        if (index == 1) Image(
                            painter = painterResource(DrawableIds.fire_blocked),
                            modifier = Modifier
                                .align(Alignment.TopEnd)
                                .offset(
                                    x = DesignSystem.dimens.spacing.s3,
                                    y = (-83).dp
                                )
                                .size(DesignSystem.dimens.sizes.s5),
                            contentDescription = null
                        )
                    }
                }

                // Keeps a lone last item at half width
                if (displayedItems.size % 2 != 0) {
                    // For three tiles, the second row holds the third tile and this spacer, each
                    // with weight 1f.
                    Spacer(modifier = Modifier.weight(1f))
                }
            }
            // Bottom inner padding of the card; the spacer after the Column separates the card
            // from what follows and is only emitted with the card.
            Spacer(modifier = Modifier.height(DesignSystem.dimens.sizes.s3))
        }

        Spacer(modifier = Modifier.height(DesignSystem.dimens.sizes.s3))
    }
}

/**
 * Tile height is fixed at sizes.s1 whatever the text length.
 */
@Composable
private fun SuperBoostItem(
    modifier: Modifier = Modifier,
    status: SuperBoostStatus,
    imageUrl: String,
    text: String
) {
    // LOCKED gives 0.7 alpha, and any other status gives full opacity.
    val alphaValue = if (status == SuperBoostStatus.LOCKED) 0.7f else 1f

    // Alpha comes before clip and background, so the powder fill and all children are dimmed
    // together.
    Box(
        modifier = modifier
            .height(DesignSystem.dimens.sizes.s1)
            .alpha(alphaValue)
            .clip(RoundedCornerShape(DesignSystem.dimens.corners.c12))
            .background(color = DesignSystem.colors.base.powder)
    ) {
        Text(
            modifier = Modifier
                .padding(DesignSystem.dimens.spacing.s2)
                .fillMaxWidth(),
            text = text,
            color = DesignSystem.colors.text.primary,
            style = DesignSystem.typography.bodyRegular
        )

        // The image is pinned to the bottom end, then moved left by s3 and down by s5. Any part
        // past the tile's rounded edge is cut off by the parent's clip.
        NetworkImage(
            modifier = Modifier
                .size(DesignSystem.dimens.sizes.s4)
                .align(Alignment.BottomEnd)
                .offset(
                    x = -DesignSystem.dimens.spacing.s3,
                    y = DesignSystem.dimens.spacing.s5
                ),
            url = imageUrl
        )
    }
}
