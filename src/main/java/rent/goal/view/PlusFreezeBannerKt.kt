/*
 * Shows a freeze banner: a background image stretched to the banner's bounds, with one line of
 * text at its left edge. The frozen flag picks the text, and the caller's modifier sizes the box.
 */
package rent.goal.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.config.DesignSystem
import app.resources2.DrawableIds
import app.resources2.ResourceIds

@Composable
fun PlusFreezeBanner(
    modifier: Modifier = Modifier,
    isFrozen: Boolean,
    freezeDate: String
) {
    // When the banner isn't frozen, freezeDate is formatted into the dated string. Once frozen,
    // the date is ignored and the plain frozen text is shown.
    val freezeText = if (!isFrozen) {
        stringResource(
            ResourceIds.freeze_banner_with_date,
            freezeDate
        )
    } else {
        stringResource(ResourceIds.freeze_banner_frozen)
    }
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // matchParentSize takes the size set by the Text and the modifier without enlarging the
        // box. Clipping to the surface shape makes the image corners follow that shape.
        Image(
            painter = painterResource(DrawableIds.freeze_banner_background),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.Center)
                .matchParentSize()
                .clip(DesignSystem.elevations.surface.shape),
        )
        Text(
            text = freezeText,
            modifier = Modifier
                .align(Alignment.CenterStart)
                .padding(
                    start = DesignSystem.shapes.spacing.horizontal,
                    top = DesignSystem.shapes.spacing.vertical,
                    bottom = DesignSystem.shapes.spacing.vertical
                ),
            style = DesignSystem.typography.bannerText
        )
    }
}
