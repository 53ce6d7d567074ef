/*
 * Renders the bottom payment block of the landing: a heading above a rounded panel that holds the
 * period row, a divider and the card row. The public composable only adds the heading, padding and
 * outer surface. It passes all five of its arguments unchanged to the private composable, so the
 * click handlers and the paid state reach the period and card views without being read on the way.
 * Neither composable keeps state, so what is shown depends only on the arguments given on each
 * recomposition.
 */
package ru.altavan.feature_subscription.mts_premium.impl.promotion.presentation.landing.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.config.DesignSystem
import app.resources2.ResourceIds
import ru.altavan.base_cards.CardViewData
import promotion.landing.view.CardView
import promotion.landing.view.PeriodView
import modifier2.testId
import app.ui.topbar.SectionDivider

/**
 * Groups the period and card rows on a surfaceVariant background with large rounded corners, which
 * sets the panel apart from the surface-coloured outer block around it.
 */
@Composable
private fun CardAndPeriodContent(
    onBindCardClicked: () -> Unit,
    defaultCardView: CardViewData,
    onPeriodClicked: () -> Unit,
    isPaid: Boolean,
    paidPeriodText: String,
) {
    val colors = DesignSystem.colors
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                colors.background.surfaceVariant,
                shape = RoundedCornerShape(DesignSystem.dimens.corners.large)
            )
    ) {
        // The period row sits above the divider and the card row below it; isPaid and
        // paidPeriodText are handed over as they are, with no check here.
        PeriodView(
            onPeriodClicked = onPeriodClicked,
            isPaid = isPaid,
            paidPeriodText = paidPeriodText
        )
        SectionDivider()
        CardView(
            onBindCardClicked = onBindCardClicked,
            defaultCardView = defaultCardView
        )
    }
}

@Composable
fun MtsPromotionBottomPaymentContent(
    onBindCardClicked: () -> Unit,
    defaultCardView: CardViewData,
    onPeriodClicked: () -> Unit,
    isPaid: Boolean,
    paidPeriodText: String,
) {
    val colors = DesignSystem.colors
    // Horizontal padding comes before background in the chain, so the surface fill and its rounded
    // corners are drawn inside the inset and do not reach the screen edges.
    Column(
        modifier = Modifier
            .padding(horizontal = DesignSystem.dimens.spacing.large)
            .background(
                colors.background.surface,
                shape = RoundedCornerShape(DesignSystem.dimens.corners.large)
            )
    ) {
        // The heading comes from a string resource, not a parameter, so every caller shows the
        // same title; the test tag is how UI tests find it.
        Text(
            text = stringResource(id = ResourceIds.bottomPaymentTitle),
            modifier = Modifier
                .padding(
                    top = DesignSystem.dimens.spacing.large,
                    bottom = DesignSystem.dimens.spacing.large
                )
                .testId("MtsPromotionHowItWorksText"),
            color = colors.text.primary,
            style = DesignSystem.typography.subtitle,
        )
        CardAndPeriodContent(
            onBindCardClicked = onBindCardClicked,
            defaultCardView = defaultCardView,
            onPeriodClicked = onPeriodClicked,
            isPaid = isPaid,
            paidPeriodText = paidPeriodText,
        )
    }
}
