/*
 * Draws a full-width card-style row with a small circular image on the left, a subtitle-styled
 * title in the middle and a trailing icon on the right. Taps on the row are forwarded to the
 * caller's onClick.
 */
package valtenor

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.config.DesignSystem
import app.resources2.DrawableIds
import app.resources2.ResourceIds
import ui.cell.Cell
import ui.cell.CellVariant
import ui.cell.LeftPart
import ui.cell.MainPart
import ui.cell.RightPart

/**
 * Holds no state of its own and only reports taps through onClick, so the caller decides what a
 * tap does.
 */
@Composable
fun MigrateToBoostButton(
    onClick: () -> Unit,
) {
    // The horizontal padding is applied here inside the button, so a parent only adds vertical
    // space; MigrateToBoostView relies on this, since its Column pads just top and bottom.
    Cell(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = DesignSystem.shapes.insets.horizontal),
        leftPart = LeftPart.Image(
            imageShape = LeftPart.ImageShape.Circle,
            type = LeftPart.ImageSize.Small,
            imageId = DrawableIds.migrate_to_boost_button_icon,
        ),
        mainPart = MainPart.SimpleText(
            text = stringResource(ResourceIds.migrate_to_boost_button_title),
            style = MainPart.TextStyle.Subtitle1,
        ),
        rightPart = RightPart.Icon(iconId = DesignSystem.spacing.cell.trailing.icon),
        variant = CellVariant.Card,
        backgroundColor = DesignSystem.colors.surface.card,
        onClick = { onClick() },
    )
}
