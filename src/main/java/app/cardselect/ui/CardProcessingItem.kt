/*
 * Shows a card that is still being processed as a row with a status line in the secondary text
 * color and a spinning loader, with no tap handling.
 */
package app.cardselect.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.stringResource
import app.config.DesignSystem
import app.resources2.ResourceIds
import ru.altavan.base_cards.CardViewData
import ui.cell.Cell
import ui.cell.LeftPart
import ui.cell.LeftPart.ImageShape
import ui.cell.MainPart
import ui.cell.MainPart.TextStyle
import ui.cell.RightPart

@Composable
internal fun cardProcessingItem(
    card: CardViewData
) {
    // The two specific view-data subtypes get their own payment-method label, and every other card
    // falls back to the generic card label.
    val statusText = when (card) {
        is CardViewData.SberPayViewData -> stringResource(ResourceIds.payment_method_sber_pay)
        is CardViewData.TinkoffPayViewData -> stringResource(ResourceIds.payment_method_tinkoff_pay)
        else -> stringResource(ResourceIds.payment_method_card)
    }

    // The chosen label becomes the format argument of the processing-status string. Unlike the
    // selectable card row, this cell passes no onClick and no variant, and it is inset by the
    // horizontal spacing on its start side.
    Cell(
        modifier = Modifier.padding(
            start = DesignSystem.spacing.horizontal
        ),
        leftPart = LeftPart.Icon(
            iconId = card.cardIconResId,
            backgroundShape = ImageShape.Squircle,
            backgroundColor = SolidColor(DesignSystem.colors.background.icon),
        ),
        mainPart = MainPart.SimpleText(
            text = stringResource(ResourceIds.card_processing_status, statusText),
            style = TextStyle.Body1,
            textColor = DesignSystem.colors.text.secondary
        ),
        rightPart = RightPart.Spinner(isLoading = true),
        backgroundColor = DesignSystem.colors.background.cell
    )
}
