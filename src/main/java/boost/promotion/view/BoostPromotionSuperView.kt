/*
 * Draws a promotion block with a title, a description and a grid of cards, each pairing a caption
 * with a remote image. The input list is first cleared of items with empty text. The remaining
 * items are laid out by FlowRow in rows of at most two, and each card takes an equal weighted
 * share of its row. boostItem draws one card and receives its width through the modifier that the
 * caller passes in. No state is held, so the output depends only on the list and the design
 * values.
 */
package boost.promotion.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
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
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import app.config.DesignSystem
import app.resources2.StringResources
import ru.altavan.feature_subscription.boost.impl.promotion.presentation.landing.entity.RaldaViaInfoView
import ui.compose.NetworkImage

@Composable
fun BoostPromotionSuperView(
    content: List<RaldaViaInfoView.SuperBoostItem>
) {
    // An empty list draws nothing. A list whose items all have empty text still passes this check,
    // so the title and description show above an empty grid.
    if (content.isNotEmpty()) {
        // The odd-count check below uses this filtered list, so only cards that are actually drawn
        // are counted. For example, five items with one empty text give four cards and no filler
        // spacer.
        val filtered = content.filter { it.text.isNotEmpty() }
        Column(
            modifier = Modifier
                .padding(
                    horizontal = DesignSystem.dimens.spacing.outer,
                    vertical = DesignSystem.dimens.spacing.inner
                )
                .background(
                    DesignSystem.colors.background.blockBackground,
                    DesignSystem.shapes.rounded.block
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = stringResource(StringResources.superBoostTitle),
                modifier = Modifier
                    .padding(
                        start = DesignSystem.dimens.spacing.inner,
                        top = DesignSystem.dimens.spacing.outer
                    ),
                color = DesignSystem.colors.text.primary,
                style = DesignSystem.typography.title,
            )
            val text = stringResource(StringResources.superBoostDescription)
            Text(
                text = text,
                modifier = Modifier
                    .padding(
                        start = DesignSystem.dimens.spacing.inner,
                        top = DesignSystem.dimens.spacing.textGap,
                        bottom = DesignSystem.dimens.spacing.sectionGap
                    ),
                color = DesignSystem.colors.text.secondary,
                style = DesignSystem.typography.subtitle,
            )
            Spacer(modifier = Modifier.height(DesignSystem.dimens.sizes.sectionSpacer))
            // With two items per row and a weight of 1 on each child, every row splits into equal
            // halves. For example, three cards give a first row of two halves and a second row of
            // one card plus the filler spacer.
            FlowRow(
                modifier = Modifier.padding(
                    start = DesignSystem.dimens.spacing.inner,
                    end = DesignSystem.dimens.spacing.inner
                ),
                horizontalArrangement = Arrangement.spacedBy(DesignSystem.dimens.spacing.inner),
                verticalArrangement = Arrangement.spacedBy(DesignSystem.dimens.spacing.itemGap),
                maxItemsInEachRow = 2,
            ) {
                filtered.forEach {
                    // fill = true makes each card take its full weighted share rather than
                    // shrinking to its content, so the cards in a row keep equal widths.
                    val itemModifier = Modifier.weight(1f, true)
                    boostItem(itemModifier, it.imageUrl, it.text)
                }
                // Keeps the last item of an odd count at half width
                if (filtered.size % 2 == 1) {
                    Spacer(modifier = Modifier.weight(1f, true))
                }
            }
            Spacer(modifier = Modifier.height(DesignSystem.dimens.sizes.bottomSpacer))
        }
    }
}

@Composable
private fun boostItem(modifier: Modifier = Modifier, imageUrl: String, text: String) {
    Box(
        modifier = modifier
            .height(DesignSystem.dimens.sizes.itemHeight)
            .clip(RoundedCornerShape(DesignSystem.dimens.corners.card))
            .background(DesignSystem.colors.background.cardBackground),
        contentAlignment = Alignment.TopStart,
    ) {
        // Box draws its children in order, so the image declared after this text is drawn on top
        // of it wherever the two overlap.
        Text(
            text = text,
            modifier = Modifier
                .padding(DesignSystem.dimens.spacing.itemGap)
                .fillMaxWidth(),
            color = DesignSystem.colors.text.primary,
            style = DesignSystem.typography.caption,
        )
        // Image sits in the bottom end corner, shifted partly outside the card
        NetworkImage(
            modifier = Modifier
                .size(DesignSystem.dimens.sizes.itemImage)
                .align(Alignment.BottomEnd)
                .offset(
                    x = -DesignSystem.dimens.spacing.iconGap,
                    y = DesignSystem.dimens.spacing.outer
                ),
            url = imageUrl,
        )
    }
}
