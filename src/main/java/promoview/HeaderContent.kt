/*
 * Draws a centered, side-padded title in the design system's title style and primary text color,
 * then a full-width decorative image.
 */
package promoview

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import app.resources2.DrawableIds
import app.config.DesignSystem

@Composable
fun HeaderContent(titleText: String) {
    val dimens = DesignSystem.dimensions.spacing

    // Text and Image have no wrapping layout, so the caller's layout decides how they stack.
    Text(
        modifier = Modifier.padding(horizontal = dimens.horizontal),
        text = titleText,
        style = DesignSystem.typography.title,
        color = DesignSystem.colors.text.primary,
        textAlign = TextAlign.Center
    )
    // The offset moves only the drawn image down by the vertical spacing, not its layout slot, so
    // it can overlap what follows.
    Image(
        painter = painterResource(DrawableIds.headerImage),
        contentDescription = null,
        modifier = Modifier
            .fillMaxWidth()
            .offset(y = dimens.vertical)
    )
}
