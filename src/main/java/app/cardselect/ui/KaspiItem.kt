/*
 * Renders a payment-system entry from an ApsView as a cell with its logo, title and a navigation
 * chevron, and forwards taps to the given callback.
 */
package app.cardselect.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.stringResource
import app.config.DesignSystem
import ui.cell.Cell
import ui.cell.CellVariant
import ui.cell.LeftPart
import ui.cell.LeftPart.ImageShape
import ui.cell.MainPart
import ui.cell.MainPart.TextStyle
import ui.cell.RightPart
import ru.altavan.feature_card_select.impl.entity.ApsView

@Composable
internal fun kaspiItem(
    apsView: ApsView,
    onKaspiClick: () -> Unit
){
    // apsTitleId is resolved through stringResource here, so it must name a string resource. The
    // whole cell, not just the chevron, triggers onKaspiClick.
    Cell(
        leftPart = LeftPart.Icon(
            iconId = apsView.apsLogoId,
            backgroundShape = ImageShape.Squircle,
            backgroundColor = SolidColor(DesignSystem.colors.background.icon)
        ),
        mainPart = MainPart.SimpleText(
            text = stringResource(apsView.apsTitleId),
            style = TextStyle.Body1,
            textColor = DesignSystem.colors.text.primary
        ),
        rightPart = RightPart.Icon(
            iconId = DesignSystem.icons.navigation.regular.chevron,
            iconColor = DesignSystem.colors.icon.secondary
        ),
        variant = CellVariant.Full,
        onClick = onKaspiClick,
    )
}
