/*
 * Draws one tappable row for the payment card, with the card's icon and number on the left and a
 * muted chevron on the right. A tap anywhere on the row calls the bind-card callback. When no card
 * is bound, a localized placeholder title replaces the number, but the icon still comes from the
 * card data.
 */
package app.subscription.paymentinfo

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import app.ui.compose.invisibleClickable
import app.resources2.DrawableIds
import app.resources2.ResourceIds
import ru.altavan.base_cards.CardViewData
import modifier2.testId

@Composable
fun CardView(
    onBindCardClicked: () -> Unit,
    defaultCardView: CardViewData
) {
    // NoCardViewData is the only case that ignores cardNumberText; every other CardViewData shows
    // its own text.
    val cardNumber = if (defaultCardView is CardViewData.NoCardViewData) {
        stringResource(ResourceIds.noCardTitle)
    } else {
        defaultCardView.cardNumberText
    }
    // SpaceBetween pushes the icon-and-number group to the start and the chevron to the end. The
    // click modifier sits on the outer row, so the padding and the chevron area respond to taps as
    // well.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .invisibleClickable { onBindCardClicked() },
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            modifier = Modifier
                .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(defaultCardView.cardIconResId),
                contentDescription = null,
                modifier = Modifier.testId("MtsSubscriptionCardViewImage")
            )
            Text(
                text = cardNumber,
                modifier = Modifier
                    .padding(start = 12.dp)
                    .testId("MtsSubscriptionCardViewText"),
                style = DesignSystem.typography.body
            )
        }
        Image(
            painter = painterResource(DrawableIds.cardChevron),
            contentDescription = null,
            modifier = Modifier
                .padding(end = 12.dp)
                .testId("MtsSubscriptionCardViewSecondImage"),
            colorFilter = ColorFilter.tint(DesignSystem.colors.icon.muted)
        )
    }
}
