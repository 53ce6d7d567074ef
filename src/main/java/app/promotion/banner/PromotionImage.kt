/*
 * Picks the banner visual from the subscription tier. MTS_PRIME gets a gradient box with a tinted
 * cashback icon and the balance text. Every other non-null tier gets a single icon looked up by
 * getSubscriptionIcon, and a null tier draws nothing.
 */
package app.promotion.banner

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.config.DesignSystem
import app.resources2.DrawableIds
import app.resources2.ResourceIds
import app.subscription4.SubscriptionTier

@Composable
fun PromotionImage(
    modifier: Modifier,
    subscriptionType: SubscriptionTier?,
    cashbackBalance: String,
) {
    // MTS_PRIME is checked first, so it never reaches the plain icon branch below.
    if (subscriptionType == SubscriptionTier.MTS_PRIME) {
        MtsPromotionBanner(modifier = modifier, cashbackBalance = cashbackBalance)
    } else if (subscriptionType != null) {
        Image(
            painter = painterResource(getSubscriptionIcon(subscriptionType)),
            contentDescription = null,
            modifier = modifier,
        )
    }
}

@Composable
private fun MtsPromotionBanner(
    modifier: Modifier,
    cashbackBalance: String,
) {
    // A blank balance is replaced by the default text
    val stringCashBalance = cashbackBalance.ifBlank { stringResource(ResourceIds.promotion_cashback_placeholder) }
    // The gradient is painted through the rounded shape, and the row inside is centred within that
    // box.
    Box(
        modifier = modifier.background(
            brush = DesignSystem.colors.gradient.promotion,
            shape = DesignSystem.corners.rounded.medium,
        )
    ) {
        // Start padding is larger than end padding, which shifts the icon and text right of
        // centre.
        Row(
            modifier = Modifier
                .align(Alignment.Center)
                .padding(vertical = DesignSystem.shapes.spacing.medium)
                .padding(
                    start = DesignSystem.shapes.spacing.extraLarge,
                    end = DesignSystem.shapes.spacing.extraSmall,
                ),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon is tinted with the accent colour through a ColorFilter.
            Image(
                painter = painterResource(DesignSystem.icons.common.cashback),
                contentDescription = null,
                colorFilter = ColorFilter.tint(DesignSystem.colors.icon.accent),
            )
            // stringCashBalance is never blank here, because a blank balance was already swapped
            // for the placeholder string.
            Text(
                text = stringCashBalance,
                modifier = Modifier.padding(start = DesignSystem.shapes.spacing.medium),
                color = DesignSystem.colors.text.primary,
                style = DesignSystem.typography.body,
            )
        }
    }
}

/**
 * The when has no else branch, so it must cover every SubscriptionTier value; adding a tier
 * without a matching drawable stops compilation.
 */
private fun getSubscriptionIcon(subscriptionType: SubscriptionTier): Int = when (subscriptionType) {
    SubscriptionTier.PLUS -> DrawableIds.ic_subscription_plus
    SubscriptionTier.MTS_PRIME -> DrawableIds.ic_subscription_prime
    SubscriptionTier.BOOST -> DrawableIds.ic_subscription_boost
}
