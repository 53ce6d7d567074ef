/*
 * Renders a rounded, shadowed card with two rows, each a tinted status marker followed by a line
 * of text. The first row shows fixed text. The second row puts the caller's freeze date string
 * into its text and draws its marker at half opacity. All colors, spacing, shapes, icons and type
 * styles come from DesignSystem.
 */
package app.telsanix

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.config.DesignSystem
import app.resources2.ResourceIds
import modifier2.ShadowType
import modifier2.shadow

/**
 * Stateless: the only input is freezeDate, so the card recomposes only when that string changes.
 */
@Composable
fun BeforeFreezeStateView(freezeDate: String) {
    val theme = DesignSystem
    // The shadow comes before the background so it is drawn around the filled area, and both use
    // the same card shape so the shadow follows the rounded corners.
    Column(
        modifier = Modifier
            .shadow(theme.shapes.rounded.card, ShadowType.Card)
            .background(
                color = theme.colors.background.surface,
                shape = theme.shapes.rounded.card
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Both rows use the same padding and centre the marker vertically against the text, so a
        // text line that wraps keeps its marker at its middle.
        Row(
            modifier = Modifier
                .padding(
                    start = theme.spacing.padding.large,
                    top = theme.spacing.padding.medium,
                    end = theme.spacing.padding.small,
                    bottom = theme.spacing.padding.medium
                ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The marker has a null content description, so accessibility services read only the
            // text next to it.
            Image(
                painter = painterResource(theme.icons.common.regular.statusMarker),
                contentDescription = null,
                modifier = Modifier
                    .padding(start = theme.spacing.padding.tiny, end = theme.spacing.padding.tiny),
                colorFilter = ColorFilter.tint(theme.colors.accent.main)
            )
            Text(
                text = stringResource(ResourceIds.before_freeze_first_item),
                color = theme.colors.text.primary,
                style = theme.typography.body,
                modifier = Modifier
                    .padding(start = theme.spacing.padding.extraSmall)
            )
        }
        Row(
            modifier = Modifier
                .padding(
                    start = theme.spacing.padding.large,
                    top = theme.spacing.padding.medium,
                    end = theme.spacing.padding.small,
                    bottom = theme.spacing.padding.medium
                ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Apart from the alpha(0.5f) step, this marker matches the first one. The alpha
            // applies after the tint, so the accent color is drawn at half strength.
            Image(
                painter = painterResource(theme.icons.common.regular.statusMarker),
                contentDescription = null,
                modifier = Modifier
                    .padding(start = theme.spacing.padding.tiny, end = theme.spacing.padding.tiny)
                    .alpha(0.5f),
                colorFilter = ColorFilter.tint(theme.colors.accent.main)
            )
            Text(
                text = stringResource(ResourceIds.before_freeze_date_item, freezeDate),
                color = theme.colors.text.primary,
                style = theme.typography.body,
                modifier = Modifier
                    .padding(start = theme.spacing.padding.extraSmall)
            )
        }
    }
}
