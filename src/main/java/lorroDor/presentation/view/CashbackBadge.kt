/*
 * Draws a rounded cashback badge: an inner card-colored pill holding a cashback icon and the value
 * text, followed by a trailing arrow, all on an outer strip whose colors change with
 * isHighlighted. The four-color list chosen up front feeds the tints, the text color and the outer
 * background by index.
 */
package lorroDor.presentation.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import app.config.DesignSystem

@Composable
fun CashbackBadge(
    modifier: Modifier,
    cashbackValue: String,
    isHighlighted: Boolean
) {
    // Order: leading icon tint, text color, trailing icon tint, badge background.
    val colors =
        if (isHighlighted) {
            // Highlighted: primary icon and text colors, a surface-colored arrow and the badge
            // gradient start color behind it.
            listOf(
                DesignSystem.colors.icon.primary,
                DesignSystem.colors.text.primary,
                DesignSystem.colors.surface.primary,
                DesignSystem.colors.badge.primary.start
            )
        } else {
            // Not highlighted: every slot uses the cashback primary color except the arrow, which
            // uses the cashback secondary color.
            listOf(
                DesignSystem.colors.cashback.primary,
                DesignSystem.colors.cashback.primary,
                DesignSystem.colors.cashback.secondary,
                DesignSystem.colors.cashback.primary
            )
        }

    // The caller's modifier is applied only to this outer Row; the children start from a fresh
    // Modifier.
    Row(
        modifier =
            modifier
                .height(DesignSystem.dimensions.cell.height)
                .background(
                    colors[3],
                    DesignSystem.shapes.badge.shape
                ),
        horizontalArrangement = Arrangement.spacedBy(DesignSystem.dimensions.spacing.gap),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The inner pill always has the card surface background whatever isHighlighted is, so only
        // the outer strip and the tints change with the state.
        Row(
            modifier =
                Modifier
                    .height(DesignSystem.dimensions.cell.height)
                    .background(
                        DesignSystem.colors.surface.card,
                        DesignSystem.shapes.badge.shape
                    )
                    .padding(horizontal = DesignSystem.dimensions.spacing.small),
            horizontalArrangement = Arrangement.spacedBy(DesignSystem.dimensions.cell.gap),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Both images have a null contentDescription, so accessibility services treat them as
            // decorative and read only the text.
            Image(
                painter = painterResource(DesignSystem.icons.outline.finance.cashback),
                contentDescription = null,
                modifier = Modifier.size(DesignSystem.dimensions.spacing.icon),
                colorFilter = ColorFilter.tint(colors[0])
            )
            Text(
                text = cashbackValue,
                modifier = Modifier,
                color = colors[1],
                style = DesignSystem.typography.badge
            )
        }
        // The arrow has no size modifier, so it takes the painter's intrinsic size; the end
        // padding keeps it clear of the badge edge.
        Image(
            painter = painterResource(DesignSystem.icons.small.arrow),
            contentDescription = null,
            modifier = Modifier.padding(end = DesignSystem.dimensions.spacing.small),
            colorFilter = ColorFilter.tint(colors[2])
        )
    }
}
