/*
 * Provides the body of the free-trip card as a single composable lambda kept in an object, so
 * freeOrderCard hands Card the same instance each time. The lambda lays out a padded, full-width
 * row. That row holds a column with a title line and a dimmed description below it. The title line
 * pairs the free-order title with a small icon. All text and the icon come from resources, while
 * colors, spacing and typography come from DesignSystem.
 */
package orderhistory.infopage

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import app.config.DesignSystem
import app.resources2.DrawableIds
import app.resources2.ResourceIds

object FreeOrderCardSingletons {
    /**
     * The lambda is typed as a ColumnScope extension because Card's content parameter requires
     * that receiver. Declaring it as a val creates it once, when the object is initialized.
     */
    val freeOrderCardLambda: @Composable ColumnScope.() -> Unit = {
        val spacing = DesignSystem.spacing

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    vertical = spacing.y,
                    horizontal = spacing.x
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The inner column stacks the description under the title line.
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The title text and the icon are aligned to the top of this row, not centred
                // against each other.
                Row(
                    modifier = Modifier,
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        text = stringResource(ResourceIds.freeOrderTitle),
                        color = DesignSystem.colors.textPrimary,
                        textAlign = TextAlign.Start,
                        style = DesignSystem.typography.title
                    )
                    // The icon is a square whose side equals the horizontal spacing token
                    // spacing.x. A null contentDescription marks it as decorative for
                    // accessibility services.
                    Image(
                        modifier = Modifier.size(spacing.x),
                        painter = painterResource(DrawableIds.freeOrderIcon),
                        contentDescription = null
                    )
                }
                // An alpha of 0.6 draws the description at 60 percent opacity, which sets it below
                // the title even though both use textPrimary. Here the color is applied through a
                // copy of the body style rather than through the color parameter.
                Text(
                    modifier = Modifier
                        .padding(top = spacing.xs)
                        .alpha(0.6f),
                    text = stringResource(ResourceIds.freeOrderDescription),
                    textAlign = TextAlign.Start,
                    style = DesignSystem.typography.body.copy(color = DesignSystem.colors.textPrimary)
                )
            }
        }
    }
}
