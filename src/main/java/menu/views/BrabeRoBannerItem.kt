/*
 * Draws a tappable premium banner for the menu: a rounded gradient box holding a message, a badge
 * and an image. The caller supplies the premium state and the mtsCashback string. The state
 * selects one of two string templates, and mtsCashback is formatted into whichever is chosen. Taps
 * are forwarded to onBannerClick and not handled here.
 */
package menu.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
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
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.config.DesignSystem
import app.resources2.R
import modifier2.testId
import app.ui.extensions.launchClick

@Composable
fun BrabeRoBannerItem(
    modifier: Modifier = Modifier,
    isPremiumActive: Boolean,
    mtsCashback: String,
    onBannerClick: () -> Unit,
) {
    val colors = DesignSystem.colors
    // The premium palette is reversed before the gradient is built, so its last color sits at the
    // gradient's start. A linearGradient with no offsets runs from the top-left corner to the
    // bottom-right.
    val brush = Brush.linearGradient(colors.gradients.premium.palette.asReversed())
    // Both templates take mtsCashback as their format argument, and only isPremiumActive decides
    // which one is used.
    val text = if (isPremiumActive) {
        stringResource(R.string.menu_premium_banner_active, mtsCashback)
    } else {
        stringResource(R.string.menu_premium_banner_inactive, mtsCashback)
    }
    // Modifier order matters here. The two paddings come first, so the outer margins are not
    // clipped, painted or clickable. The clip and background then share the same radius, which
    // keeps the gradient's corners rounded.
    Box(
        modifier = modifier
            .padding(top = DesignSystem.dimens.padding.xxs)
            .padding(horizontal = DesignSystem.dimens.padding.xl)
            .fillMaxWidth()
            .clip(RoundedCornerShape(DesignSystem.dimens.radius.xs))
            .background(brush = brush, shape = RoundedCornerShape(DesignSystem.dimens.radius.xs))
            .launchClick(onClick = onBannerClick)
            .testId("MenuBrabeRoBanner")
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = DesignSystem.dimens.padding.s, end = DesignSystem.dimens.padding.xs)
                .padding(vertical = DesignSystem.dimens.padding.xs),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Weights are relative: with 0.8 here and 0.25 on the image, this column gets 0.8/1.05
            // of the row's width, about 76 percent, and the image gets about 24 percent.
            Column(
                modifier = Modifier.weight(0.8f),
            ) {
                Text(
                    text = text,
                    modifier = Modifier.testId("MenuBrabeRoBannerText"),
                    style = DesignSystem.typography.title,
                    color = colors.text.primary,
                )
                Spacer(modifier = Modifier.height(DesignSystem.dimens.spacing.xs))
                Text(
                    modifier = Modifier
                        .background(colors.background.surface, DesignSystem.shapes.rounded.small)
                        .padding(
                            horizontal = DesignSystem.dimens.padding.xl,
                            vertical = DesignSystem.dimens.padding.xxs,
                        ),
                    text = stringResource(R.string.menu_premium_badge),
                    style = DesignSystem.typography.caption,
                )
            }
            Image(
                painter = painterResource(R.drawable.menu_premium_banner),
                contentDescription = null,
                modifier = Modifier.weight(0.25f),
                alignment = Alignment.CenterEnd,
            )
        }
    }
}
