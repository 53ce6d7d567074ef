/*
 * Renders one selectable row for the cashback balance. The icon and title come from the ApsView
 * resource ids, and the subtitle puts the balance into a string resource. A radio sits on the
 * right. The caller owns the selection and passes it in as isSelected, and every tap goes back
 * through onMtsCashbackClick.
 */
package app.cardselect.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.stringResource
import ui.cell.Cell
import ui.cell.CellVariant
import ui.cell.LeftPart
import ui.cell.MainPart
import ui.cell.RightPart
import app.resources2.ResourceIds
import ru.altavan.feature_card_select.impl.entity.ApsView
import ru.altavan.feature_card_select.impl.presentation.MtsCashbackBalance
import app.config.DesignSystem

/**
 * The function keeps no state of its own, so the radio changes only when the caller updates
 * isSelected in response to onMtsCashbackClick.
 */
@Composable
fun RenderMtsCashbackItem(
    apsView: ApsView,
    cashbackBalance: MtsCashbackBalance,
    isSelected: Boolean,
    onMtsCashbackClick: () -> Unit,
) {
    // Both the cell and the radio point to the same callback, so both tap targets lead to the same
    // caller action.
    Cell(
        leftPart = LeftPart.Icon(
            iconId = apsView.apsLogoId,
            backgroundShape = LeftPart.ImageShape.Squircle,
            backgroundColor = SolidColor(DesignSystem.colors.texts.surface.primary),
        ),
        mainPart = MainPart.DoubleText(
            title = MainPart.SimpleText(
                text = stringResource(apsView.apsTitleId),
                style = MainPart.TextStyle.Subtitle1,
                textColor = DesignSystem.colors.titles.primary,
            ),
            subTitle = MainPart.SimpleText(
                text = stringResource(
                    ResourceIds.mtsCashbackBalance,
                    // Balance is shown as 0 unless an amount is known
                    if (cashbackBalance is MtsCashbackBalance.Amount) cashbackBalance.amount else 0,
                ),
                style = MainPart.TextStyle.Body1,
                textColor = DesignSystem.colors.titles.secondary,
            ),
        ),
        rightPart = RightPart.Radio(
            isSelected = isSelected,
            onClick = { onMtsCashbackClick() },
        ),
        variant = CellVariant.Full,
        onClick = { onMtsCashbackClick() },
    )
}
