/*
 * Renders one clickable card cell that shows the chosen top-up method. The cell's title and icon
 * come from the alternative-payment view data, the saved card or a fallback. The choice depends on
 * both the nullable view and the replenish method, so when they don't match, the fallback is used.
 * A tap anywhere on the cell only forwards CardClicked to the caller, which owns whatever state
 * follows.
 */
package lorroDor.presentation.view

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.config.DesignSystem
import app.resources2.ResourceIds
import app.lorrodor.PaymentMethod
import app.lorrodor.TariffPackagesEvent
import ru.altavan.base_cards.CardViewData
import lorroDor.presentation.entity.ApsView
import ui.cell.Cell
import ui.cell.CellVariant
import ui.cell.LeftPart
import ui.cell.MainPart
import ui.cell.RightPart

@Composable
fun ChooseCardContainer(
    cardView: CardViewData, view: ApsView?, replenishMethod: PaymentMethod,
    onClick: (TariffPackagesEvent) -> Unit
) {

    val primaryText: String
    val primaryIcon: Int
    // Branches are checked in order, and APS wins only when its view data exists: for example,
    // method APS with a null view lands in the fallback, not the card branch, even if a card is
    // present.
    when {
        view != null && replenishMethod == PaymentMethod.APS -> {
            primaryText = stringResource(id = view.apsTitleId)
            primaryIcon = view.apsLogoId
        }

        cardView !is CardViewData.NoCardViewData && replenishMethod == PaymentMethod.CARD -> {
            primaryText = cardView.cardNumberText
            primaryIcon = cardView.cardIconResId
        }

        // No usable payment method: generic title with the card's icon
        else -> {
            primaryText = stringResource(id = ResourceIds.noPaymentMethodTitle)
            // The fallback still takes its icon from cardView, even when cardView is
            // NoCardViewData.
            primaryIcon = cardView.cardIconResId
        }
    }

    Cell(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = DesignSystem.shapes.paddings.horizontal)
            .height(DesignSystem.shapes.sizes.cellHeight),
        leftPart = LeftPart.Icon(LeftPart.IconBackground.WithoutBackground, primaryIcon),
        mainPart = MainPart.SimpleText(
            text = primaryText,
            style = MainPart.TextStyle.Subtitle1,
            textColor = DesignSystem.colors.text.primary,
        ),
        rightPart = RightPart.Icon(
            iconId = DesignSystem.spacing.cell.trailing.chooseCard,
            iconColor = DesignSystem.colors.icons.secondary,
        ),
        variant = CellVariant.Card,
        backgroundColor = DesignSystem.colors.backgrounds.card,
        onClick = {
            onClick(TariffPackagesEvent.CardClicked)
        },
    )
}
