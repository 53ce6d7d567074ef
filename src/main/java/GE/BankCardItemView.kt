/*
 * Draws the payment-card row of the purchase confirmation sheet. It picks a title from the card
 * data, builds the icon, text and arrow parts, and passes them to a shared Cell. Tapping the row
 * sends OnCardClicked back through the caller's onEvent.
 */
package GE

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import ui.cell.Cell
import ui.cell.LeftPart
import ui.cell.MainPart
import ui.cell.RightPart
import app.resources2.ResourceIds
import ru.altavan.base_cards.CardViewData
import ru.altavan.feature_subscription.plus.impl.promotion.presentation.buy_confirm_sheet.BuyConfirmAction
import app.config.DesignSystem

@Composable
fun BankCardItemView(
    cardView: CardViewData,
    onEvent: (BuyConfirmAction) -> Unit
) {
    // NoCardViewData shows a fixed "no card" resource string. Every other card variant shows its
    // own cardNumberText.
    val cardTitle = when (cardView) {
        is CardViewData.NoCardViewData -> stringResource(ResourceIds.noCardTitle)
        else -> cardView.cardNumberText
    }
    val backgroundColor = DesignSystem.colors.background.card

    val leftIcon = LeftPart.Icon(
        type = LeftPart.IconBackground.SmallBackground,
        iconId = cardView.cardIconResId
    )

    val mainPart = MainPart.SimpleText(
        text = cardTitle,
        style = MainPart.TextStyle.Body1
    )

    val rightIcon = RightPart.Icon(
        iconId = DesignSystem.spacing.icons.cell.rightArrow
    )

    // The whole cell is one click target that always emits the same OnCardClicked action,
    // whichever card is shown.
    Cell(
        leftPart = leftIcon,
        mainPart = mainPart,
        rightPart = rightIcon,
        backgroundColor = backgroundColor,
        onClick = { onEvent(BuyConfirmAction.OnCardClicked) }
    )
}
