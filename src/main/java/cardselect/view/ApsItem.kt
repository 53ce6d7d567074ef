/*
 * Draws one alternative payment service as a full-width cell with its logo on a squircle, its
 * title and a radio button whose state comes from isSelected.
 */
package cardselect.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.stringResource
import app.config.DesignSystem
import modifier2.testId
import ui.cell.Cell
import ui.cell.CellVariant
import ui.cell.LeftPart
import ui.cell.MainPart
import ui.cell.RightPart
import ru.altavan.feature_card_select.impl.entity.ApsView

@Composable
internal fun ApsItem(
    index: Int,
    apsView: ApsView,
    isSelected: Boolean,
    onApsSelected: () -> Unit,
) {
    val designSystem = DesignSystem
    // The index is appended to the test id, so the third row in a list gets CardSelectApsItem2 and
    // each row stays distinct. Tapping the radio or the cell body both call onApsSelected, so
    // either path selects the same service.
    Cell(
        modifier = Modifier
            .testId("CardSelectApsItem$index"),
        leftPart = LeftPart.Icon(
            iconId = apsView.apsLogoId,
            backgroundShape = LeftPart.ImageShape.Squircle,
            backgroundColor = SolidColor(designSystem.colors.background.primary),
        ),
        mainPart = MainPart.SimpleText(
            text = stringResource(apsView.apsTitleId),
            style = MainPart.TextStyle.Body1,
            textColor = designSystem.colors.text.primary,
        ),
        rightPart = RightPart.Radio(
            isSelected = isSelected,
            onClick = { onApsSelected() }
        ),
        variant = CellVariant.Full,
        onClick = onApsSelected,
    )
}
