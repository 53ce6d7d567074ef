/*
 * Renders one bank card row when card data is present: it builds an icon on a squircle background
 * and a card-number title with a tag icon underneath, then passes both parts to the shared Cell in
 * its card variant. With null data, nothing is composed.
 */
package view3

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.SolidColor
import ui.cell.Cell
import ui.cell.CellVariant
import ui.cell.LeftPart
import ui.cell.MainPart
import androidx.compose.ui.graphics.toArgb
import ru.altavan.base_cards.CardViewData
import app.config.DesignSystem

@Composable
fun BankCardView(data: CardViewData?) {
    data?.let { cardData ->
        val leftPart = LeftPart.Icon(
            iconId = cardData.cardIconResId,
            backgroundShape = LeftPart.ImageShape.Squircle,
            backgroundColor = SolidColor(DesignSystem.colors.backgrounds.secondary)
        )
        // The subtitle slot holds only a tag icon with no text, so the card number is the only
        // readable text in the row.
        val mainPart = MainPart.TextWithTag(
            title = MainPart.SimpleText(
                text = cardData.cardNumberText,
                style = MainPart.TextStyle.Body1,
                textColor = DesignSystem.colors.text.secondary
            ),
            subTitle = MainPart.TagIconWithoutText(
                tagType = MainPart.TagType.MtsPay
            )
        )

        Cell(
            leftPart = leftPart,
            mainPart = mainPart,
            variant = CellVariant.Card,
            backgroundColor = DesignSystem.colors.backgrounds.secondary
        )
    }
}
