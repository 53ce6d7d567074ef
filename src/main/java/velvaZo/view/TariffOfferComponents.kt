/*
 * Renders a special-offer block: a centred headline above a card with two stacked rows, a ride
 * package and a subscription tier, separated by a divider. Both rows use OfferItem, which places
 * an optional icon, a title and duration column, and a price column into the caller's Row. The
 * package row's old price is struck through by drawWithCacheDrawing and drawBadge, which paint an
 * arc over the text after the text itself is drawn.
 */
package velvaZo.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.draw.DrawResult
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import app.ui.topbar.HorizontalDivider
import app.config.DesignSystem
import resources.R
import app.subscription4.SubscriptionTier

/**
 * Takes the RowScope explicitly so it can apply weight, so it must be called from inside a Row. It
 * emits its children directly into that row rather than wrapping them.
 */
@Composable
private fun OfferItem(
    scope: RowScope,
    iconRes: Int?,
    title: String,
    duration: String,
    price: String,
    oldPrice: String? = null
) {
    // With a null icon nothing is emitted, so the text column starts right at the row's padding.
    iconRes?.let {
        Image(
            painter = painterResource(id = iconRes),
            contentDescription = null,
            modifier = Modifier.size(DesignSystem.dimensions.sizes.iconSize)
        )
    }

    with(scope) {
        // weight(1f) gives this column all leftover width, pushing the price column to the
        // trailing edge.
        Column(
            modifier = Modifier
                .padding(horizontal = DesignSystem.dimensions.spacing.medium)
                .weight(1f),
            verticalArrangement = Arrangement.spacedBy(DesignSystem.dimensions.spacing.small)
        ) {
            Text(
                text = title,
                style = DesignSystem.typography.title
            )
            Text(
                text = duration,
                color = DesignSystem.colors.text.secondary,
                style = DesignSystem.typography.caption
            )
        }

        Column(
            verticalArrangement = Arrangement.spacedBy(DesignSystem.dimensions.spacing.small),
            horizontalAlignment = Alignment.End
        ) {
            Text(
                text = price,
                style = DesignSystem.typography.title
            )

            // Only the package row supplies an old price; the subscription row passes null, so
            // this text and its strike arc are skipped.
            oldPrice?.let {
                Text(
                    text = oldPrice,
                    modifier = Modifier.drawWithCache { drawWithCacheDrawing(this) },
                    color = DesignSystem.colors.text.secondary,
                    style = DesignSystem.typography.caption
                )
            }
        }
    }
}

/**
 * onDrawWithContent hands drawing of the text to drawBadge, which decides whether the arc goes
 * under or over it.
 */
private fun drawWithCacheDrawing(scope: CacheDrawScope): DrawResult = scope.onDrawWithContent {
    drawBadge(this)
}

// Crosses out the old price with an arc drawn over the text.
private fun drawBadge(drawScope: ContentDrawScope) = with(drawScope) {
    val canvasWidth = size.width
    val canvasHeight = size.height
    // The content is drawn first so the arc is painted on top of the old price.
    drawContent()
    val badgeColor = DesignSystem.colors.accent.badge.primary
    // For a 100x20 px text, the arc's oval box is 180x20 px at y=8, centred at (90,18). From 200°
    // to 280°, clockwise from 3 o'clock, the stroke runs from about (5,15) up to about (106,8).
    // That gives a slight upward slant that can run past the text's right edge. The width 5f is in
    // pixels.
    drawArc(
        color = badgeColor,
        startAngle = 200f,
        sweepAngle = 80f,
        useCenter = false,
        topLeft = Offset(0f, canvasHeight / 2.5f),
        size = Size(canvasWidth * 1.8f, canvasHeight),
        style = Stroke(width = 5f, cap = StrokeCap.Round)
    )
}

/**
 * The top row has only its top corners rounded and the bottom row only its bottom corners, so with
 * the divider between them they read as one rounded card.
 */
@Composable
fun LorroDorVelvaZoContent(
    title: String,
    duration: String,
    packagePrice: String,
    packageOldPrice: String,
    count: Int,
    subscriptionPrice: String,
    tier: SubscriptionTier?
) {

    // A null tier, or any tier not listed, gives no icon.
    val subscriptionIcon = when (tier) {
        SubscriptionTier.BOOST -> R.drawable.card_icon_2
        SubscriptionTier.PLUS -> R.drawable.card_icon_3
        SubscriptionTier.MTS_PRIME -> R.drawable.card_icon_4
        else -> null
    }

    // Unmatched tiers give null here; the row later turns this into an empty title.
    val subscriptionTitle = when (tier) {
        SubscriptionTier.BOOST -> stringResource(R.string.simple)
        SubscriptionTier.PLUS -> stringResource(R.string.plus)
        SubscriptionTier.MTS_PRIME -> stringResource(R.string.max)
        else -> null
    }

    Column(
        modifier = Modifier,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = title,
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center,
            style = DesignSystem.typography.headline
        )
        Spacer(modifier = Modifier.height(DesignSystem.dimensions.spacing.large))
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = DesignSystem.colors.background.card,
                    shape = RoundedCornerShape(
                        topStart = DesignSystem.dimensions.corners.large,
                        topEnd = DesignSystem.dimensions.corners.large
                    )
                )
                .padding(horizontal = DesignSystem.dimensions.spacing.medium)
                .padding(
                    top = DesignSystem.dimensions.spacing.medium,
                    bottom = DesignSystem.dimensions.spacing.extraSmall
                ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // count both selects the plural form and fills its placeholder. For example, 5 yields
            // the rides phrase for 5, which is then inserted into the package title.
            OfferItem(
                scope = this@Row,
                iconRes = R.drawable.ic_scooter_e,
                title = stringResource(
                    R.string.spec_offer_package_title,
                    pluralStringResource(R.plurals.spec_offer_rides_title, count, count)
                ),
                duration = duration,
                price = packagePrice,
                oldPrice = packageOldPrice
            )
        }

        HorizontalDivider()

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = DesignSystem.colors.background.card,
                    shape = RoundedCornerShape(
                        bottomEnd = DesignSystem.dimensions.corners.large,
                        bottomStart = DesignSystem.dimensions.corners.large
                    )
                )
                .padding(horizontal = DesignSystem.dimensions.spacing.medium)
                .padding(
                    top = DesignSystem.dimensions.spacing.medium,
                    bottom = DesignSystem.dimensions.spacing.extraSmall
                ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // This row always passes null as the old price, so its price is never struck through.
            OfferItem(
                scope = this@Row,
                iconRes = subscriptionIcon,
                title = subscriptionTitle.orEmpty(),
                duration = stringResource(R.string.spec_offer_duration_title),
                price = subscriptionPrice,
                oldPrice = null
            )
        }
    }
}
