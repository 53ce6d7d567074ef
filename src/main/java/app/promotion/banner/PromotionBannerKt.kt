/*
 * Draws a tappable promotion banner row with an image built from the subscription tier and
 * cashback balance, optionally followed by a small accented badge icon. A tap anywhere on the row
 * sends OnPromotionBannerClicked through the caller's onEvent callback, with debounced clicks and
 * no ripple indication.
 */
package app.promotion.banner

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import app.mainscreen.event.MainScreenEvent
import modifier2.testId
import modifier2.debouncedClickable
import app.subscription4.SubscriptionTier

@Composable
internal fun PromotionView(
    modifier: Modifier,
    subscriptionTier: SubscriptionTier?,
    showIcon: Boolean,
    cashbackBalance: String,
    onEvent: (event: MainScreenEvent) -> Unit,
) {
    // The caller's modifier goes to the image; the row itself gets only the click handling and tag
    val promotionModifier =
        Modifier
            .debouncedClickable(showIndication = false, onClick = {
                onEvent(MainScreenEvent.OnPromotionBannerClicked)
            })
            .testId("PromotionBanner")

    // Children start at the left edge and are vertically centered, so the badge lines up with the
    // middle of the image.
    Row(
        modifier = promotionModifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A null subscriptionTier is passed on to the image as is, along with the balance string.
        PromotionImage(modifier, subscriptionTier, cashbackBalance)

        // When showIcon is false, the row holds only the image and no spacing follows it.
        if (showIcon) {
            // A fixed 28dp box, padded on its start side away from the image and filled with the
            // accent color in the badge shape, frames the icon.
            Box(
                modifier =
                    Modifier
                        .padding(start = DesignSystem.shapes.paddings.small)
                        .size(28.dp)
                        .background(
                            color = DesignSystem.colors.background.accent,
                            shape = DesignSystem.outlines.badge,
                        ),
            ) {
                // The null contentDescription makes the icon decorative, and the on-accent tint
                // keeps it readable over the accent background.
                Image(
                    painter = painterResource(id = DesignSystem.spacing.icons.promo.badge),
                    contentDescription = null,
                    modifier =
                        Modifier
                            .size(DesignSystem.shapes.iconSizes.small)
                            .align(Alignment.Center),
                    colorFilter = ColorFilter.tint(color = DesignSystem.colors.icon.onAccent),
                )
            }
        }
    }
}
