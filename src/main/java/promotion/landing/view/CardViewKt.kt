/*
 * Draws a full-width row with a card icon and a title at the start and a tinted chevron at the
 * end, and calls onBindCardClicked when the row is tapped. The title is a localized "no card"
 * string for NoCardViewData and the data's cardNumberText for any other value. The icon always
 * comes from cardIconResId, whatever the data's type.
 */
package promotion.landing.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import app.resources2.DrawableIds
import app.resources2.ResourceIds
import app.ui.compose.invisibleClickable
import ru.altavan.base_cards.CardViewData

@Composable
fun CardView(
    onBindCardClicked: () -> Unit,
    defaultCardView: CardViewData,
) {
    // NoCardViewData gets a fixed resource string, and every other CardViewData subtype shows its
    // own cardNumberText.
    val title: String = when(defaultCardView) {
        is CardViewData.NoCardViewData -> {
            stringResource(ResourceIds.no_card_title)
        }
        else -> defaultCardView.cardNumberText
    }

    // SpaceBetween keeps the icon and title group at the start and the chevron at the end. The
    // click modifier sits on this outer row, so its whole width is the tap target.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .invisibleClickable(onClick = onBindCardClicked),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Row(
            modifier = Modifier.padding(DesignSystem.dimens.padding.medium),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Decorative icon with a null contentDescription, drawn at a fixed 26.dp inside
            // extraSmall padding.
            Image(
                painterResource(defaultCardView.cardIconResId),
                contentDescription = null,
                modifier = Modifier
                    .padding(DesignSystem.dimens.padding.extraSmall)
                    .size(26.dp),
            )

            Text(
                text = title,
                modifier = Modifier.padding(start = DesignSystem.dimens.padding.medium),
                style = DesignSystem.typography.body,
            )
        }

        // The chevron only has end padding, so its gap from the title group depends on the row's
        // width.
        Image(
            painterResource(DrawableIds.ic_chevron_right),
            contentDescription = null,
            modifier = Modifier.padding(end = DesignSystem.dimens.padding.medium),
            colorFilter = ColorFilter.tint(
                color = DesignSystem.colors.icon.secondary,
            )
        )
    }
}
