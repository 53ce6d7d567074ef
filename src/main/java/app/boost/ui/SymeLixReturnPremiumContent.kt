/*
 * Shows an outlined card cell with the premium icon, a title holding the old subscription price,
 * and a chevron. Tapping it sends SaveCurrentSubscriptionClicked.
 */
package app.boost.ui

import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.config.DesignSystem
import app.resources2.ResourceIds
import boost.migration.ui.SymeLixEvent
import ui.cell.Cell
import ui.cell.CellVariant
import ui.cell.LeftPart
import ui.cell.MainPart
import ui.cell.RightPart

@Composable
fun SymeLixReturnPremiumContent(
    modifier: Modifier = Modifier,
    oldSubscriptionPrice: String,
    onEvent: (SymeLixEvent) -> Unit,
) {
    // The cell height is chained after the caller's modifier, so callers can add things such as
    // padding without setting a height. The price goes into the title string as a format argument,
    // so it must already be a display string.
    Cell(
        modifier = modifier.height(DesignSystem.dimensions.sizes.cellHeight),
        leftPart = LeftPart.Icon(
            type = LeftPart.IconBackground.WithoutBackground,
            iconId = DesignSystem.icons.subscription.premium,
        ),
        mainPart = MainPart.SimpleText(
            text = stringResource(ResourceIds.returnPremiumTitle, oldSubscriptionPrice),
            style = MainPart.TextStyle.Subtitle1,
            textColor = DesignSystem.colors.text.primary,
        ),
        rightPart = RightPart.Icon(
            iconId = DesignSystem.icons.navigation.arrows.chevronRight,
        ),
        variant = CellVariant.OutlineCard,
        onClick = { onEvent(SymeLixEvent.SaveCurrentSubscriptionClicked) },
    )
}
