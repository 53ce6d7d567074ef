/*
 * Renders one tappable row with the selected payment card on the left and a chevron on the right.
 * Any tap on the row is forwarded to onCardClicked.
 */
package app.rentinfo.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.config.DesignSystem
import app.resources2.ResourceIds
import modifiers.clickableItem
import modifier2.testId
import ru.altavan.base_cards.CardViewData
import ui.compose.SelectedCardItem

@Composable
internal fun BankCardContainer(
    modifier: Modifier = Modifier,
    cardView: CardViewData,
    onCardClicked: () -> Unit,
) {
    // NoCardViewData shows a placeholder text from resources instead of its own cardNumberText.
    val cardNumberText = if (cardView is CardViewData.NoCardViewData) {
        stringResource(ResourceIds.noCardText)
    } else {
        cardView.cardNumberText
    }

    // Modifier order matters here. Background and clickable come before padding, so the tap area
    // covers the whole rounded row, padding included.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(
                color = DesignSystem.colors.background.secondary,
                shape = DesignSystem.shapes.rounded.medium
            )
            .clickableItem(onClick = { onCardClicked() })
            .padding(
                vertical = DesignSystem.dimens.cardPadding.vertical,
                horizontal = DesignSystem.dimens.cardPadding.horizontal
            )
            .testId("PowerbankTariffCardContainer"),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        SelectedCardItem(
            cardText = cardNumberText,
            iconRes = cardView.cardIconResId,
            checked = cardView.isNeedToRelinkCard
        )
        // The weighted spacer takes the free width, which pushes the chevron to the row's end.
        Spacer(modifier = Modifier.weight(1f))
        Image(
            painter = painterResource(DesignSystem.icons.size20.arrows.chevronRight),
            contentDescription = null,
        )
    }
}
