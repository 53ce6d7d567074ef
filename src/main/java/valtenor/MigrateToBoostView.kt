/*
 * Draws a banner panel with a title and MigrateToBoostButton stacked in a column, and an
 * illustration in the top-end corner. The Box supplies the shaped banner background and holds two
 * children. The image is declared after the column, so it is drawn over it. onClick is passed
 * unchanged to the button, so only the button reacts to taps, not the banner as a whole.
 */
package valtenor

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.config.DesignSystem
import app.resources2.DrawableIds
import app.resources2.ResourceIds

@Composable
fun MigrateToBoostView(onClick: () -> Unit) {
    // TopStart places the column at the top-left; the image overrides this with its own align
    // modifier.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = DesignSystem.colors.background.banner,
                shape = DesignSystem.elevations.panel.shape,
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        // Only top and bottom padding here: the title adds its own start inset and the button its
        // own horizontal inset, while spacedBy puts one standard inset between the two.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    top = DesignSystem.shapes.insets.standard,
                    bottom = DesignSystem.shapes.insets.horizontal,
                ),
            verticalArrangement = Arrangement.spacedBy(DesignSystem.shapes.insets.standard),
            horizontalAlignment = Alignment.Start,
        ) {
            // The illustration overlays the top-end corner, so this end padding decides whether
            // the title text runs under the image.
            Text(
                text = stringResource(ResourceIds.migrate_to_boost_title),
                modifier = Modifier.padding(
                    start = DesignSystem.shapes.insets.standard,
                    end = DesignSystem.shapes.dimensions.textEnd,
                ),
                style = DesignSystem.typography.title,
            )

            MigrateToBoostButton(
                onClick = onClick,
            )
        }

        // contentDescription is null, so accessibility services treat the illustration as
        // decorative and skip it.
        Image(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(
                    top = DesignSystem.shapes.insets.imageTop,
                    end = DesignSystem.shapes.insets.imageEnd,
                )
                .size(DesignSystem.shapes.dimensions.illustration),
            painter = painterResource(DrawableIds.migrate_to_boost_illustration),
            contentDescription = null,
        )
    }
}
