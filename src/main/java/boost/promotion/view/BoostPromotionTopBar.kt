/*
 * Provides two stateless top-bar pieces: a full-width row that centres a logo made of two images,
 * and a tappable close icon. The logo row uses weighted spacers on both sides to keep the pair
 * centred. TopBarButtons passes the tap on through its onClose callback and does nothing else.
 */
package boost.promotion.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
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
import app.config.DesignSystem
import app.resources2.DrawableIds
import app.ui.modifier.clickableItem

@Composable
fun BoostPromotionTopBar() {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = DesignSystem.dimens.spacing.outer,
                top = DesignSystem.dimens.sizes.topBarTop,
                end = DesignSystem.dimens.spacing.outer,
                bottom = DesignSystem.dimens.spacing.topBarBottom,
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // This spacer and the one at the end have equal weights, so leftover width is split evenly
        // and the two logo images stay centred at any screen width.
        Spacer(modifier = Modifier.weight(1f))

        Image(
            painter = painterResource(DrawableIds.topBarLogoStart),
            contentDescription = null,
        )

        Spacer(modifier = Modifier.width(DesignSystem.dimens.spacing.iconGap))

        Image(
            painter = painterResource(DrawableIds.topBarLogoEnd),
            contentDescription = null,
        )

        Spacer(modifier = Modifier.weight(1f))
    }
}

@Composable
fun TopBarButtons(onClose: () -> Unit) {
    // The click modifier is set on the whole row, so the leading gap spacer is also part of the
    // tap target that calls onClose.
    Row(
        modifier = Modifier.clickableItem(onClick = onClose),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Spacer(modifier = Modifier.width(DesignSystem.dimens.spacing.iconGap))

        // With a null contentDescription, accessibility services treat the icon as decorative, and
        // the tint recolours the drawable with the control icon colour.
        Image(
            painter = painterResource(DesignSystem.images.icons.actions.close),
            contentDescription = null,
            colorFilter = ColorFilter.tint(DesignSystem.colors.icon.control),
        )
    }
}
