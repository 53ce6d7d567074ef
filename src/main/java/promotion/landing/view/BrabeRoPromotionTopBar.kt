/*
 * Draws the full-width top bar of the promotion landing screen, with a logo between two equal
 * flexible spacers and a tinted close icon at the end. The bar holds no state. A tap on the close
 * area is turned into PromotionAction.OnCloseClicked and passed to the caller's onEvent.
 */
package promotion.landing.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import app.resources2.DrawableIds
import app.ui.compose.unboundedClickable
import ru.altavan.feature_subscription.mts_premium.impl.promotion.presentation.landing.PromotionAction
import modifier2.testId

@Composable
internal fun BrabeRoPromotionTopBar(
    onEvent: (PromotionAction) -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = DesignSystem.shapes.spacing.medium,
                top = DesignSystem.shapes.screen.topPadding,
                end = DesignSystem.shapes.spacing.medium,
                bottom = DesignSystem.shapes.spacing.large,
            ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // This spacer and the one after the logo share the leftover width equally. The logo is
        // therefore centred in the space before the close button, not on the full screen width.
        Spacer(modifier = Modifier.weight(1f))
        Image(
            painter = painterResource(DrawableIds.promotionLogo),
            contentDescription = null,
            modifier = Modifier.testId("MtsPromotionTopBarImage")
        )
        Spacer(modifier = Modifier.weight(1f))
        TopBarButtons(
            onClick = { onEvent(PromotionAction.OnCloseClicked) }
        )
    }
}

@Composable
private fun TopBarButtons(
    onClick: () -> Unit
) {
    // The whole inner Row is clickable, so the 4dp spacer counts as part of the tap target along
    // with the icon.
    Row(
        modifier = Modifier.unboundedClickable(
            enabled = true,
            onClick = onClick
        ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Spacer(modifier = Modifier.width(4.dp))
        // With a null contentDescription, accessibility services do not announce this icon. It is
        // tinted with the primary icon colour, whatever colours the drawable has.
        Image(
            painter = painterResource(DrawableIds.closeIcon),
            contentDescription = null,
            modifier = Modifier.testId("MtsPromotionTopBarSecondImage"),
            colorFilter = ColorFilter.tint(
                color = DesignSystem.colors.icon.primary,
            )
        )
    }
}
