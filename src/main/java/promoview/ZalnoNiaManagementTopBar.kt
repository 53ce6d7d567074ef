/*
 * Builds two top-bar composables from design-system spacing, icons and colors.
 * ZalnoNiaManagementTopBar lays out a full-width row of two images, padded at the sides, by a size
 * inset at the top and by bottom spacing below. TopBarButtons shows a close icon tinted with the
 * primary icon color, and its whole row acts as one click target that calls onClose.
 */
package promoview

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
import app.ui.modifier.clickableItem as clickableArea
import app.resources2.DrawableIds
import app.config.DesignSystem

@Composable
fun ZalnoNiaManagementTopBar() {
    val dimens = DesignSystem.dimensions.spacing

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = dimens.horizontal,
                top = DesignSystem.dimensions.sizes.topInset,
                end = dimens.horizontal,
                bottom = dimens.bottom
            ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weighted spacers on both sides keep the logo pair centered
        Spacer(modifier = Modifier.weight(1f))
        Image(painter = painterResource(DrawableIds.topBarLogo), contentDescription = null)
        // The fixed gap sits between the weighted spacers, so the images and the gap are centered
        // together as one group.
        Spacer(modifier = Modifier.width(dimens.gap))
        Image(painterResource(DesignSystem.icons.promo.label), contentDescription = null)
        Spacer(modifier = Modifier.weight(1f))
    }
}

@Composable
fun TopBarButtons(onClose: () -> Unit) {
    Row(
        modifier = Modifier.clickableArea(onClick = onClose),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // This leading gap is inside the clickable row, so it widens the tap area to the left of
        // the icon.
        Spacer(modifier = Modifier.width(DesignSystem.dimensions.spacing.gap))
        Image(
            painterResource(DesignSystem.icons.common.actions.close),
            contentDescription = null,
            colorFilter = ColorFilter.tint(DesignSystem.colors.icon.primary)
        )
    }
}
