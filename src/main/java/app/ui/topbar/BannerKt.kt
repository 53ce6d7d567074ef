/*
 * Renders a rounded, clickable banner with text, an optional small button, an optional 136dp-wide
 * picture after the text and an optional close icon. BannerWithIcon takes the picture from a
 * drawable resource, and BannerWithTitle loads it with Coil from the title value. Both pass a null
 * content slot when their source is null, so the row then holds only the text column. BannerLayout
 * stacks that row and the close icon in one Box, and BannerTextAndButton fills whatever row width
 * the picture leaves.
 */
package app.ui.topbar

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import coil.compose.AsyncImage
import coil.request.ImageRequest
import app.ui.modifier.appClickable
import modifier2.testId
import ui.widgets.buttons.SmallButton

@Composable
fun BannerWithIcon(
    modifier: Modifier,
    background: Brush,
    text: String,
    color: Color,
    button: FakeBannerButton? = null,
    @DrawableRes iconId: Int? = null,
    onCloseClick: (() -> Unit)? = null,
    onBannerClick: () -> Unit,
) {
    BannerLayout(
        modifier = modifier,
        background = background,
        text = text,
        color = color,
        button = button,
        content = if (iconId == null) null else {
            {
                // Width is fixed at 136dp, while fillMaxHeight fills whatever height the Box
                // settles on under IntrinsicSize.Max.
                Image(
                    painter = painterResource(iconId),
                    contentDescription = null,
                    modifier = Modifier
                        .width(136.dp)
                        .fillMaxHeight(),
                )
            }
        },
        onCloseClick = onCloseClick,
        onBannerClick = onBannerClick,
    )
}

@Composable
fun BannerWithTitle(
    modifier: Modifier,
    background: Brush,
    text: String,
    color: Color,
    button: FakeBannerButton? = null,
    title: String?,
    onCloseClick: (() -> Unit)? = null,
    onBannerClick: () -> Unit,
) {
    BannerLayout(
        modifier = modifier,
        background = background,
        text = text,
        color = color,
        button = button,
        // The banner's image is loaded from [title].
        content = if (title == null) null else {
            {
                // The request is rebuilt from the current Context on each recomposition; with a
                // null title this lambda is never created, so no request is made.
                AsyncImage(
                    model = ImageRequest.Builder(LocalContext.current).data(title).build(),
                    contentDescription = null,
                    modifier = Modifier
                        .width(136.dp)
                        .fillMaxHeight(),
                )
            }
        },
        onCloseClick = onCloseClick,
        onBannerClick = onBannerClick,
    )
}

@Composable
private fun BannerLayout(
    modifier: Modifier,
    background: Brush,
    text: String,
    color: Color,
    button: FakeBannerButton? = null,
    content: @Composable (() -> Unit)?,
    onCloseClick: (() -> Unit)? = null,
    onBannerClick: () -> Unit,
) {
    // IntrinsicSize.Max gives the Box a bounded height from its children's intrinsic heights,
    // which the fillMaxHeight pictures then fill. Clip comes before background so the brush is
    // drawn inside the rounded shape, and the whole area calls onBannerClick.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Max)
            .clip(DesignSystem.shapes.medium)
            .background(background)
            .appClickable(onClick = onBannerClick),
        contentAlignment = Alignment.Center,
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The button is wired to onBannerClick as well, so tapping the button or the banner
            // body fires the same callback.
            BannerTextAndButton(
                text = text,
                color = color,
                button = button,
                onButtonClick = onBannerClick,
            )
            // This is null when the caller gave no icon or title, leaving the text column alone in
            // the row.
            content?.invoke()
        }
        // The close icon appears only when a handler is given. It is aligned to the end-center of
        // the Box over the row, so long text can run beneath it. Taps on it go to its own
        // ripple-less clickable rather than the banner's.
        onCloseClick?.let {
            Image(
                painter = painterResource(DesignSystem.icons.close),
                contentDescription = null,
                modifier = Modifier
                    .testId("bannerCloseButton")
                    .align(Alignment.CenterEnd)
                    .padding(DesignSystem.spacing.extraSmall)
                    .appClickable(showRipple = false, onClick = onCloseClick),
                colorFilter = ColorFilter.tint(DesignSystem.colors.accent.brand),
            )
        }
    }
}

@Composable
private fun RowScope.BannerTextAndButton(
    text: String,
    color: Color,
    button: FakeBannerButton? = null,
    onButtonClick: () -> Unit,
) {
    // weight(1f) gives the column all the row width left after the 136dp picture, or the full
    // width when there is no picture.
    Column(
        modifier = Modifier
            .weight(1f)
            .padding(horizontal = DesignSystem.spacing.horizontal, vertical = DesignSystem.spacing.vertical),
        verticalArrangement = Arrangement.spacedBy(DesignSystem.spacing.small),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = text,
            color = color,
            style = DesignSystem.typography.body,
        )
        // Without a button, the column holds only the text, so the spacedBy gap adds no space.
        if (button != null) {
            // Icons, style, state and label all come from the FakeBannerButton; only the click
            // handler comes from the caller.
            SmallButton(
                modifier = Modifier.testId("bannerButton"),
                leadingIcon = button.leadingIconId,
                trailingIcon = button.trailingIconId,
                style = button.type,
                state = button.state,
                text = button.text,
                onClick = onButtonClick,
            )
        }
    }
}
