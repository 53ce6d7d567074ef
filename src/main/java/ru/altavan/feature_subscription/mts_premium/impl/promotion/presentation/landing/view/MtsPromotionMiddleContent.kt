/*
 * Draws a titled, rounded list of icon-and-text rows from the given items, optionally followed by
 * the partners-discounts row. When the list is empty the public composable emits nothing, so the
 * title and the partners row stay hidden too, even if showPartnersDiscounts is true. Each item is
 * drawn by the private row composable, which is told whether it is the last item so that only that
 * row gets extra bottom padding. A tap on the partners row goes straight to the caller's callback.
 */
package ru.altavan.feature_subscription.mts_premium.impl.promotion.presentation.landing.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import ru.altavan.feature_mts_premium_promotion_impl.presentation.landing.entity.BrabeRoLandingInfoView
import modifier2.testId
import ui.compose.NetworkImage

/**
 * Lays out one item: a square network image sized to the extraLarge spacing, then the item text
 * with medium start padding.
 */
@Composable
private fun MiddleInformationItem(
    information: BrabeRoLandingInfoView.MiddleInformation,
    isLast: Boolean
) {
    val colors = DesignSystem.colors
    val spacing = DesignSystem.dimens.spacing
    // The two padding calls add up: every row gets small vertical padding, and the last row gets
    // small once more below it, so with small at 8.dp middle rows end with 8.dp and the last with
    // 16.dp.
    Row(
        modifier = Modifier
            .padding(horizontal = spacing.medium, vertical = spacing.small)
            // only the last item gets extra space below it
            .padding(
                bottom =
                if (isLast) spacing.small
                else 0.dp
            )
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // ContentScale.Inside scales the image down to fit the box but never up, so a small image
        // keeps its own size.
        NetworkImage(
            Modifier
                .size(spacing.extraLarge)
                .testId("MtsPromotionHowItWorksImage"),
            information.image,
            contentScale = ContentScale.Inside
        )
        Text(
            text = information.text,
            modifier = Modifier
                .padding(start = spacing.medium)
                .testId("MtsPromotionHowItWorksSecondText"),
            color = colors.text.primary,
            style = DesignSystem.typography.body
        )
    }
}

/**
 * showPartnersDiscounts defaults to false, so callers that leave it out never see the partners
 * row, although the click callback must still be passed.
 */
@Composable
fun MtsPromotionMiddleContent(
    titleText: String,
    showPartnersDiscounts: Boolean = false,
    content: List<BrabeRoLandingInfoView.MiddleInformation>,
    onPartnersDiscountClicked: () -> Unit,
) {

    if (content.isNotEmpty()) {
        val colors = DesignSystem.colors
        val spacing = DesignSystem.dimens.spacing
        Column(
            modifier = Modifier
                .padding(horizontal = spacing.large)
                .background(
                    colors.background.surface,
                    shape = RoundedCornerShape(DesignSystem.dimens.corners.large)
                )
        ) {
            Text(
                text = titleText,
                modifier = Modifier
                    .padding(start = spacing.medium, top = spacing.large, bottom = spacing.small)
                    .testId("MtsPromotionHowItWorksText"),
                color = colors.text.primary,
                style = DesignSystem.typography.title,
            )
            Column {
                // For three items lastIndex is 2, so only the third row gets isLast true; with a
                // single item, that item is the last one.
                content.forEachIndexed { index: Int, information ->
                    MiddleInformationItem(information, index == content.lastIndex)
                }
                // The partners row comes after the items in the same inner Column, so it sits
                // below the last item's extra bottom padding.
                if (showPartnersDiscounts) {
                    PartnersDiscountsView(onPartnersDiscountClicked)
                }
            }
        }
    }
}
