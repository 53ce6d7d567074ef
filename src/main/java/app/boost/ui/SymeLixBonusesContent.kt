/*
 * Draws a titled card listing text items, one icon cell per item, and draws nothing at all when
 * the list is empty. An outer column paints the rounded card surface, inset from the surrounding
 * layout. Inside it, the title sits above an inner column that stacks the cells in list order.
 * Each cell uses the same card surface color, so the rows blend into the card instead of showing
 * as separate tiles.
 */
package app.boost.ui

import app.config.DesignSystem
import androidx.compose.material3.Text
import ui.cell.Cell
import ui.cell.CellVariant
import ui.cell.LeftPart
import ui.cell.MainPart
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.background
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Items are shown in the order given and exactly as given, so duplicate strings appear as repeated
 * rows.
 */
@Composable
internal fun SymeLixBonusesContent(
    titleText: String,
    content: List<String>
) {
    // With an empty list neither the title nor the card background is emitted, so callers may pass
    // a list that might be empty without leaving a bare titled card on screen.
    if (content.isNotEmpty()) {
        // Padding comes before background in the modifier chain, so the inset stays outside the
        // painted area and the card ends up narrower than its parent.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .padding(
                    start = DesignSystem.shapes.spacing.medium,
                    top = DesignSystem.shapes.spacing.small,
                    end = DesignSystem.shapes.spacing.medium
                )
                .background(
                    DesignSystem.colors.surface.card,
                    RoundedCornerShape(DesignSystem.shapes.corners.medium)
                )
        ) {
            // The title has no end inset, and its large bottom gap separates it from the first
            // cell.
            Text(
                text = titleText,
                style = DesignSystem.typography.title,
                color = DesignSystem.colors.textPrimary,
                modifier = Modifier
                    .padding(
                        start = DesignSystem.shapes.spacing.small,
                        top = DesignSystem.shapes.spacing.medium,
                        bottom = DesignSystem.shapes.spacing.large,
                    ),
            )
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier
            ) {
                // Only the last cell gets bottom padding, which leaves space between the final row
                // and the card's lower edge. With three items, indices 0 and 1 get 0.dp and index
                // 2 (lastIndex) gets the large spacing. With a single item, index 0 is the last
                // index, so it gets the padding.
                content.forEachIndexed { index, item ->
                    Cell(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                bottom = if (index == content.lastIndex) DesignSystem.shapes.spacing.large else 0.dp
                            ),
                        leftPart = LeftPart.Icon(
                            type = LeftPart.IconBackground.WithoutBackground,
                            iconId = DesignSystem.icons.listItem,
                            iconColor = DesignSystem.colors.iconTint
                        ),
                        mainPart = MainPart.SimpleText(
                            text = item,
                            style = MainPart.TextStyle.Body1,
                            textColor = (DesignSystem.colors.textPrimary)
                        ),
                        variant = CellVariant.Card,
                        backgroundColor = DesignSystem.colors.surface.card
                    )
                }
            }
        }
    }
}
