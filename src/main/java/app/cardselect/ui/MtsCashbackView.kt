/*
 * Renders a cashback row with a switch. The title puts the caller's mtsCashbackValue text into a
 * resource template, and the subtitle is fixed. The switch sends the requested new state through
 * onMtsCashbackSwitchClick, but the shown state comes only from isSelected, so the caller must
 * store the value and pass it back.
 */
package app.cardselect.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.stringResource
import ui.cell.Cell
import ui.cell.CellVariant
import ui.cell.LeftPart
import ui.cell.MainPart
import ui.cell.RightPart
import app.resources2.ResourceIds
import app.config.DesignSystem

/**
 * mtsCashbackValue is inserted as plain text, so it must already be formatted before it is passed
 * in.
 */
@Composable
fun RenderMtsCashbackView(
    modifier: Modifier = Modifier,
    mtsCashbackValue: String,
    isSelected: Boolean,
    onMtsCashbackSwitchClick: (Boolean) -> Unit,
) {
    // This cell is given no onClick, unlike the radio row, so only the toggle passes anything on.
    Cell(
        modifier = modifier,
        leftPart = LeftPart.Icon(
            iconId = DesignSystem.icons.iconBackgrounds.primary,
            iconColor = DesignSystem.colors.backgrounds.cards,
            backgroundShape = LeftPart.ImageShape.Squircle,
            backgroundColor = SolidColor(DesignSystem.colors.icons.surface),
        ),
        mainPart = MainPart.DoubleText(
            title = MainPart.SimpleText(
                text = stringResource(ResourceIds.mtsCashbackValueTitle, mtsCashbackValue),
                style = MainPart.TextStyle.Subtitle1,
                textColor = DesignSystem.colors.titles.primary
            ),
            subTitle = MainPart.SimpleText(
                text = stringResource(ResourceIds.mtsCashbackSubtitle),
                style = MainPart.TextStyle.Body2,
                textColor = DesignSystem.colors.titles.secondary,
            ),
        ),
        rightPart = RightPart.Toggle(
            isSelected = isSelected,
            onCheckedChange = onMtsCashbackSwitchClick,
        ),
        variant = CellVariant.Full
    )
}
