/*
 * Builds the cell for a chosen replenishment method, with a fixed label on top and the method's
 * name below. The name and logo come from the APS view when the method is APS and a view exists,
 * or from the default card when the method is CARD and a real card exists. In every other case it
 * uses the default card's icon with an empty name.
 */
package wallet.replenishment.view

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.config.DesignSystem
import app.resources2.ResourceIds
import app.wallet.replenish.ReplenishMethod
import ru.altavan.base_cards.CardViewData
import ru.altavan.feature_wallet.impl.presentation.replenishment_screen.entity.ApsView
import ui.cell.Cell
import ui.cell.CellVariant
import ui.cell.LeftPart
import ui.cell.MainPart
import ui.cell.RightPart

@Composable
fun SelectedMethodState(
    defaultCard: CardViewData,
    view: ApsView?,
    replenishMethod: ReplenishMethod,
    formatArg: Int,
    withFormattedTitle: Boolean,
    onClick: () -> Unit
) {
    var logoImage: Int
    // Stays empty unless one of the first two branches sets it, so the fallback shows a blank
    // subtitle.
    var title = ""

    // The APS branch is checked first, so it wins whenever the method is APS and a view exists. A
    // view that is present is ignored when the method is CARD.
    if (view != null && replenishMethod == ReplenishMethod.APS) {
        // With withFormattedTitle, formatArg fills the format argument in the APS title string;
        // without it the string is used as is.
        title = if (withFormattedTitle)
            stringResource(view.apsTitleId, formatArg)
        else
            stringResource(view.apsTitleId)

        logoImage = view.apsLogoId
    } else if (defaultCard !is CardViewData.NoCardViewData && replenishMethod == ReplenishMethod.CARD) {
        title = defaultCard.cardNumberText
        logoImage = defaultCard.cardIconResId
    } else {
        // Reached when the method does not match the available data, for example APS with no view.
        // Only the icon is taken from defaultCard here, even when it is NoCardViewData.
        logoImage = defaultCard.cardIconResId
    }

    // The second line of the cell shows the computed title, while the first line is always the
    // same method label.
    Cell(
        modifier = Modifier
            .padding(horizontal = DesignSystem.shapes.paddings.horizontal)
            .height(DesignSystem.shapes.heights.cell),
        leftPart = LeftPart.Icon(
            type = LeftPart.IconBackground.SmallBackground,
            iconId = logoImage
        ),
        mainPart = MainPart.DoubleText(
            title = MainPart.SimpleText(
                text = stringResource(ResourceIds.replenishMethodLabel),
                style = MainPart.TextStyle.Body1,
                textColor = DesignSystem.colors.text.secondary
            ),
            subTitle = MainPart.SimpleText(
                text = title,
                style = MainPart.TextStyle.Subtitle1,
                textColor = DesignSystem.colors.text.primary
            )
        ),
        rightPart = RightPart.Icon(
            iconId = DesignSystem.spacing.icons.cell.trailing
        ),
        variant = CellVariant.Card,
        backgroundColor = DesignSystem.colors.background.card,
        onClick = onClick
    )
}
