/*
 * Draws a tappable promotional banner: a rounded box filled with a top-to-bottom gradient, with a
 * localized title and the caller's price label on the left and a decorative picture in the
 * bottom-right corner. The caller supplies only the price text and the click handler. Colors,
 * spacing and typography come from DesignSystem, and the gradient stops come from
 * LegacyBrushGradients.
 */
package menu.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import app.config.DesignSystem
import app.design.palette.LegacyBrushGradients
import app.ui.modifier.appClickable
import resources.R

@Composable
fun BoostBannerItem(
    modifier: Modifier = Modifier,
    priceText: String,
    onBannerClick: () -> Unit,
) {
    val colors = LegacyBrushGradients.gradientStops
    val startOffset = Offset(0f, 0f)
    // Compose resolves an infinite end offset to the drawn size, so the gradient runs from the top
    // edge to the bottom edge of the banner at any height.
    val endOffset = Offset(0f, Float.POSITIVE_INFINITY)

    // colorStops is a vararg of position-color pairs, so the stored array is spread into it.
    val brush = Brush.linearGradient(colorStops = *colors, start = startOffset, end = endOffset)
    val title = stringResource(R.string.menu_boost_banner_title)
    // Padding comes before the background, so the margins stay unpainted and cannot be tapped. The
    // clip comes before the click modifier, so press feedback stays inside the rounded corners.
    Box(
        modifier = modifier
            .padding(top = DesignSystem.dimens.paddings.medium)
            .padding(horizontal = DesignSystem.dimens.paddings.screen)
            .fillMaxWidth()
            .clip(RoundedCornerShape(DesignSystem.dimens.corners.large))
            .background(brush = brush, shape = RoundedCornerShape(DesignSystem.dimens.corners.large))
            .appClickable(onClick = onBannerClick)
    ) {
        // Limiting the text to 75% of the banner width leaves the right side for the picture. The
        // title below narrows further to 85% of that, about 64% of the banner.
        Column(
            modifier = Modifier
                .padding(
                    start = DesignSystem.dimens.paddings.large,
                    top = DesignSystem.dimens.paddings.small,
                    end = DesignSystem.dimens.paddings.small,
                    bottom = DesignSystem.dimens.paddings.medium
                )
                .fillMaxWidth(0.75f)
        ) {
            Text(
                text = title,
                modifier = Modifier.fillMaxWidth(0.85f),
                color = DesignSystem.colors.text.inverse,
                overflow = TextOverflow.Ellipsis,
                style = DesignSystem.typography.subtitle
            )
            Spacer(modifier = Modifier.height(DesignSystem.dimens.spacers.small))
            // The background is applied before the padding, so the card-colored pill includes the
            // padding around the price.
            Text(
                text = priceText,
                modifier = Modifier
                    .background(DesignSystem.colors.backgrounds.card, DesignSystem.shapes.rounded.small)
                    .padding(
                        horizontal = DesignSystem.dimens.paddings.medium,
                        vertical = DesignSystem.dimens.paddings.micro
                    ),
                style = DesignSystem.typography.subtitle
            )
        }
        // Declared after the Column, so it draws over the text where they overlap. The null
        // description keeps it out of accessibility services.
        Image(
            painter = painterResource(R.drawable.menu_boost_image),
            contentDescription = null,
            modifier = Modifier.align(Alignment.BottomEnd)
        )
    }
}
