/*
 * Draws a single tappable card-style cell with a title and a trailing icon, shown when no
 * replenishment card or method is chosen. It has no state of its own; every tap goes straight to
 * the caller's onClick.
 */
package wallet.replenishment.view

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.config.DesignSystem
import app.resources2.ResourceIds
import ui.cell.Cell
import ui.cell.CellVariant
import ui.cell.MainPart
import ui.cell.RightPart

@Composable
fun EmptyCardsState(
    onClick: () -> Unit
) {
    // Uses the same padding, height, variant and background as the cell in SelectedMethodState, so
    // the two can swap without the layout moving.
    Cell(
        modifier = Modifier
            .padding(horizontal = DesignSystem.shapes.paddings.horizontal)
            .height(DesignSystem.shapes.heights.cell),
        mainPart = MainPart.SimpleText(
            text = stringResource(ResourceIds.emptyCardsTitle),
            style = MainPart.TextStyle.Subtitle1,
            textColor = DesignSystem.colors.text.primary
        ),
        rightPart = RightPart.Icon(
            iconId = DesignSystem.spacing.icons.cell.trailing
        ),
        variant = CellVariant.Card,
        backgroundColor = DesignSystem.colors.background.card,
        onClick = onClick
    )
}
