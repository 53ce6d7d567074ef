/*
 * Shows the selected bank card inside a rounded Column with the card background colour,
 * cross-fading whenever the CardViewData value changes. BankCardContainer picks the label text,
 * then renderCardContent wraps CardItem in the styled background and passes the click callback
 * through unchanged.
 */
package ride.cards

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.config.DesignSystem
import app.resources2.ResourceIds
import ru.altavan.base_cards.CardViewData

@Composable
fun BankCardContainer(
    cardView: CardViewData,
    onCardClicked: () -> Unit
) {
    // A NoCardViewData value shows the localized no-card string instead of its cardNumberText, and
    // any other subtype shows its own number text; the text is resolved from cardView, not from
    // the crossfade's cardItem.
    val cardTextData =
        if (cardView is CardViewData.NoCardViewData)
            stringResource(ResourceIds.no_card_text) else cardView.cardNumberText

    // Crossfade animates when targetState becomes a value that is not equal to the previous one;
    // the label only names the animation for tooling.
    Crossfade(
        targetState = cardView,
        label = ""
    ) { cardItem ->
        renderCardContent(onCardClicked, cardTextData, cardItem)
    }
}

@Composable
private fun renderCardContent(
    onCardClicked: () -> Unit,
    cardTextData: String,
    cardItem: CardViewData,
) {
    Column(
        modifier = Modifier.background(
            DesignSystem.colors.background.card,
            DesignSystem.shapes.corners.card
        )
    ) {
        CardItem(
            onCardClicked,
            cardTextData,
            cardItem
        )
    }
}
