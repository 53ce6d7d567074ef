/*
 * Emits the subscription header pieces in order: a full-width cropped image, a headline from
 * resources, the caller's subtitle, and spacers between and after them. It adds no container of
 * its own, so the calling layout decides how the pieces stack.
 */
package app.boost.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.foundation.Image
import androidx.compose.ui.layout.ContentScale
import app.config.DesignSystem
import app.resources2.DrawableIds
import app.resources2.ResourceIds

@Composable
fun HeaderContent(subscriptionSubtitleText: String) {
    // Crop scales the image uniformly to fill its bounds and cuts off any overflow; the null
    // description keeps the image out of accessibility reading.
    Image(
        modifier = Modifier.fillMaxWidth(),
        painter = painterResource(DrawableIds.boostHeader),
        contentDescription = null,
        contentScale = ContentScale.Crop,
    )
    Text(
        text = stringResource(ResourceIds.boostHeaderTitle),
        modifier = Modifier.padding(horizontal = DesignSystem.shapes.spacing.content),
        color =
            DesignSystem.colors
                .text.primary,
        style = DesignSystem.typography.headline,
        textAlign = TextAlign.Center,
    )
    Spacer(modifier = Modifier.height(DesignSystem.shapes.spacing.regular))
    // The subtitle shares the headline's side padding and centring, so both lines align; only the
    // text and the style differ.
    Text(
        text = subscriptionSubtitleText,
        modifier = Modifier.padding(horizontal = DesignSystem.shapes.spacing.content),
        color =
            DesignSystem.colors
                .text.primary,
        style = DesignSystem.typography.subtitle,
        textAlign = TextAlign.Center,
    )
    // The trailing section gap separates the header from whatever the caller places next.
    Spacer(modifier = Modifier.height(DesignSystem.shapes.spacing.section))
}
