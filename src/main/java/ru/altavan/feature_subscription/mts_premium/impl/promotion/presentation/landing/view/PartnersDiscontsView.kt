/*
 * Draws one full-width tappable row made of a fixed leading icon, a fixed label from resources and
 * a tinted right arrow, and forwards taps to the given callback. It holds no state and takes no
 * text or image from the caller, so every use looks the same. The middle content places it under
 * its item list when that list is shown and the partners flag is set.
 */
package ru.altavan.feature_subscription.mts_premium.impl.promotion.presentation.landing.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.config.DesignSystem
import app.ui.compose.unboundedClickable
import app.resources2.DrawableIds
import app.resources2.ResourceIds

@Composable
fun PartnersDiscountsView(onPartnersDiscountsClicked: () -> Unit) {
    val colors = DesignSystem.colors
    val spacing = DesignSystem.dimens.spacing
    // Background is applied before padding, so the fill covers the padding as well;
    // unboundedClickable comes after the padding, so it is attached to the area inside the start,
    // end and bottom insets.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                colors.background.surface,
                shape = RoundedCornerShape(DesignSystem.dimens.corners.large)
            )
            .padding(
                start = spacing.large,
                end = spacing.large,
                bottom = spacing.medium
            )
            .unboundedClickable { onPartnersDiscountsClicked() },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null content description leaves the icon out of accessibility, so screen readers rely
        // on the text label.
        Image(
            painter = painterResource(id = DrawableIds.partnersDiscountsIcon),
            contentDescription = null
        )
        // weight(1f) gives the label all the space left between the two images, which pushes the
        // arrow to the end of the row.
        Text(
            text = stringResource(id = ResourceIds.partnersDiscounts),
            modifier = Modifier
                .padding(start = spacing.medium)
                .weight(1f),
            style = DesignSystem.typography.body
        )
        // Only the arrow is tinted with icon.secondary; the leading icon keeps its drawable's own
        // colours.
        Image(
            painter = painterResource(id = DrawableIds.arrowRight),
            contentDescription = null,
            colorFilter = ColorFilter.tint(colors.icon.secondary)
        )
    }
}
