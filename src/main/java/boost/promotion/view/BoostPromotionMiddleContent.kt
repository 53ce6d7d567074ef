/*
 * Renders a rounded card with a title and one row per information item, each row showing an info
 * icon beside the item's text. The whole card is skipped when there are no items.
 */
package boost.promotion.view

import androidx.compose.foundation.shape.RoundedCornerShape
import app.config.DesignSystem
import androidx.compose.ui.unit.dp
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.foundation.background
import androidx.compose.material.Text
import ru.altavan.feature_subscription.boost.impl.promotion.presentation.landing.entity.RaldaViaInfoView
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import ui.cell.Cell
import ui.cell.CellVariant
import ui.cell.LeftPart
import ui.cell.MainPart
import androidx.compose.runtime.Composable

/**
 * The card shows titleText as its header and lists content in the given order, one cell per item.
 */
@Composable
fun BoostMiddleContent(titleText: String, content: List<RaldaViaInfoView.MiddleInformation>) {
    // With an empty list the function emits nothing, so even a non-empty title is not shown.
    if (content.isNotEmpty()) {
        // The horizontal padding is applied before the background, so the rounded card is inset
        // from the parent's edges by the medium spacing instead of reaching them.
        Column(
            modifier = Modifier.padding(horizontal = DesignSystem.dimensions.spacing.medium)
                .background(
                    DesignSystem.colors.surface.cardBackground,
                    RoundedCornerShape(DesignSystem.dimensions.radius.card)
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The title is indented from the start by the large spacing and has a small gap below
            // it before the rows.
            Text(
                modifier = Modifier.padding(
                    start = DesignSystem.dimensions.spacing.large,
                    top = DesignSystem.dimensions.spacing.medium,
                    bottom = DesignSystem.dimensions.spacing.small
                ),
                text = titleText,
                color = DesignSystem.colors.text.primaryText,
                style = DesignSystem.typography.title
            )
            Column(horizontalAlignment = Alignment.Start) {
                // Only the last cell gets bottom padding, which keeps the gaps between rows at
                // zero. With three items, indices 0 and 1 get 0.dp and index 2 gets the small
                // spacing.
                content.forEachIndexed { index, information ->
                    Cell(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                bottom = if (index == content.lastIndex)
                                    DesignSystem.dimensions.spacing.small else 0.dp
                            ),
                        leftPart = LeftPart.Icon(
                            type = LeftPart.IconBackground.WithoutBackground,
                            iconId = DesignSystem.icons.outline.regular.info,
                            iconColor = DesignSystem.colors.icon.iconTint
                        ),
                        mainPart = MainPart.SimpleText(
                            information.text,
                            MainPart.TextStyle.Body1,
                            DesignSystem.colors.text.primaryText
                        ),
                        variant = CellVariant.Card
                    )
                }
            }
        }
    }
}
