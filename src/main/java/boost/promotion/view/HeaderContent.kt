/*
 * Renders a centred headline and a body-style subtitle, then a full-width decorative header image.
 * Both texts use the primary text colour and the same horizontal padding from the design system,
 * and a fixed gap separates them.
 */
package boost.promotion.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import app.config.DesignSystem
import app.resources2.DrawableIds

/**
 * Emits its three children with no container of its own, so the caller's layout (for instance a
 * Column) decides how they are stacked and aligned.
 */
@Composable
internal fun HeaderContent(titleText: String, subscriptionSubtitleText: String) {
    Text(
        text = titleText,
        modifier = Modifier.padding(horizontal = DesignSystem.dimens.spacing.textHorizontal),
        color = DesignSystem.colors.text.primary,
        style = DesignSystem.typography.headline,
        textAlign = TextAlign.Center
    )
    Spacer(modifier = Modifier.height(DesignSystem.dimens.spacing.textGap))
    Text(
        text = subscriptionSubtitleText,
        modifier = Modifier.padding(horizontal = DesignSystem.dimens.spacing.textHorizontal),
        color = DesignSystem.colors.text.primary,
        style = DesignSystem.typography.body,
        textAlign = TextAlign.Center
    )
    // A null content description makes accessibility services skip the image; the offset moves it
    // down only when drawn, without changing the space it takes in layout, so it can overlap
    // whatever follows.
    Image(
        painterResource(DrawableIds.promotionHeader),
        contentDescription = null,
        modifier = Modifier
            .fillMaxWidth()
            .offset(y = DesignSystem.dimens.spacing.imageTop)
    )
}
