/*
 * Renders one tappable row for the user's bank card, with a circled card icon, the card number
 * text and a trailing icon. A tap anywhere in the row sends SelectPeriodEvent.OnCardClicked
 * through onEvent. The row holds no state, so everything it shows comes from the CardViewData
 * passed in.
 */
package app.subscription.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import app.resources2.DrawableIds
import app.resources2.ResourceIds
import modifier2.testId
import app.ui.modifier.appClickable
import ru.altavan.base_cards.CardViewData
import ru.altavan.feature_subscription.mts_premium.impl.select_period.presentation.SelectPeriodEvent

@Composable
fun BankCardItemView(
    cardView: CardViewData,
    onEvent: (SelectPeriodEvent) -> Unit
) {
    // NoCardViewData shows the localized no-card text instead of its own cardNumberText, and every
    // other subtype shows cardNumberText. The icon below still reads cardIconResId from cardView
    // in both cases.
    val cardNumber =
        if (cardView is CardViewData.NoCardViewData) stringResource(ResourceIds.noCardText) else cardView.cardNumberText
    // The padding comes after appClickable, so the 20/12 dp insets are part of the tap area for
    // CardClicked.
    Row(
        modifier = Modifier
            .background(DesignSystem.colors.background.primary, RoundedCornerShape(16.dp))
            .appClickable(
                onClick = {
                    onEvent.invoke(SelectPeriodEvent.OnCardClicked)
                }
            )
            .fillMaxWidth()
            .padding(
                horizontal = 20.dp,
                vertical = 12.dp
            ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The modifiers apply in order: size, then circle background, then padding. So the painter
        // gets 48 - 2 × 12 = 24 dp inside a 48 dp secondary-colour circle.
        Image(
            painter = painterResource(cardView.cardIconResId),
            contentDescription = null,
            modifier = Modifier.size(48.dp)
                .background(DesignSystem.colors.background.secondary, CircleShape)
                .padding(12.dp)
                .testId("BrabeRoBankCardItemImage")
        )
        Text(
            text = cardNumber,
            modifier = Modifier.padding(start = 16.dp)
                .testId("BrabeRoBankCardItemText"),
            style = DesignSystem.typography.body
        )
        // The weight-1f spacer takes all width left over after the icon and text, which pushes the
        // trailing icon to the row's end, inset by the row's 20 dp padding plus its own 6 dp.
        Spacer(modifier = Modifier.weight(1f))
        // This trailing icon is a fixed drawable whatever the card is. It has no description and
        // no click handler of its own, so taps on it go to the row's handler.
        Image(
            painter = painterResource(DrawableIds.cardItemTrailingIcon),
            contentDescription = null,
            modifier = Modifier.padding(end = 6.dp)
                .testId("BrabeRoBankCardItemSecondImage")
        )
    }
}
