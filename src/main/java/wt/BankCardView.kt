/*
 * Shows a bound bank card as one full-width cell with the card's icon on the left and its number
 * text in primary body style.
 */
package wt

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.config.DesignSystem
import modifier2.testId
import ru.altavan.base_cards.CardViewData
import ui.cell.Cell
import ui.cell.CellVariant
import ui.cell.LeftPart
import ui.cell.MainPart

@Composable
fun BankCardView(data: CardViewData?) {
    // A null CardViewData makes the composable emit nothing, so the caller never has to check for
    // a missing card itself.
    data?.let {
        // The height is fixed to the design system's card-cell size, and the test tag lets UI
        // tests find the added card.
        Cell(
            modifier = Modifier
                .fillMaxWidth().height(DesignSystem.shapes.sizes.cardCell)
                .testId("CloudPaymentsAddedCardTestId"),
            leftPart = LeftPart.Icon(
                iconId = data.cardIconResId
            ),
            mainPart = MainPart.SimpleText(
                text = data.cardNumberText,
                style = MainPart.TextStyle.Body1,
                textColor = DesignSystem.colors.text.primary,
            ),
            variant = CellVariant.Card,
            backgroundColor = DesignSystem.colors.background.card
        )
    }
}
