/*
 * Draws a full-screen hold step of a subscription-cancel flow in Compose. It places a back icon at
 * the top start and a scrollable, centered message block with a large rectangular image, a title,
 * a subtitle and an optional icon. A primary and a secondary button sit in a bar pinned to the
 * bottom. The caller passes in all text, images and the three click handlers, and the only state
 * held here is the scroll position.
 */
package cancel.subscription.view

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import ui.widgets.buttons.PrimaryButton
import ui.widgets.buttons.SecondaryButton
import app.config.DesignSystem
import app.ui.compose.invisibleClickable
import app.ui.topbar.CenteredMessage
import app.ui.topbar.TopPart

/**
 * Stateless: each tap only calls the matching callback, and the caller's modifier applies only to
 * the outer Box, not to the children.
 */
@Composable
public fun CancelSubscriptionHoldView(
    modifier: Modifier = Modifier,
    imageId: Int,
    @DrawableRes
    icon: Int? = null,
    title: String,
    subtitle: String,
    primaryButtonText: String,
    secondaryButtonText: String,
    onButtonBackClick: () -> Unit,
    primaryButtonOnClick: () -> Unit,
    secondaryButtonOnClick: () -> Unit,
) {
    // Box children overlap, and later children draw on top, so the bottom button bar covers any
    // message content scrolled beneath it, helped by its opaque background.
    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.TopCenter) {
        // invisibleClickable comes before padding, so the start padding is part of the tap area.
        // With a null contentDescription, accessibility services get no label for this control.
        Image(
            modifier = Modifier
                .invisibleClickable { onButtonBackClick() }
                .padding(start = DesignSystem.dimens.padding.large),
            painter = painterResource(DesignSystem.icons.navigation.regular.back),
            contentDescription = null,
        )
        // The message block scrolls only when it is taller than the Box, and otherwise stays
        // centered vertically and horizontally.
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .align(Alignment.Center),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            CenteredMessage(
                topPart = TopPart.Image(TopPart.ImageShape.Rectangle, TopPart.ImageSize.Large, imageId),
                title = title,
                subtitle = subtitle,
            )
            Spacer(Modifier.size(DesignSystem.dimens.padding.medium))

            // A null icon drops only the image, and both spacers are still laid out, so the gap
            // below the subtitle is medium padding plus the large spacer.
            if (icon != null) {
                Image(painter = painterResource(icon), contentDescription = null)
            }
            // This spacer gives the scrollable block extra room at its end, below the optional
            // icon.
            Spacer(Modifier.size(DesignSystem.dimens.spacer.large))
        }
        // Action buttons pinned to the bottom of the screen
        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .background(color = DesignSystem.colors.background.primary)
                .padding(
                    start = DesignSystem.dimens.padding.large,
                    bottom = DesignSystem.dimens.padding.small,
                    end = DesignSystem.dimens.padding.large,
                ),
        ) {
            PrimaryButton(
                text = primaryButtonText,
                onClick = { primaryButtonOnClick() },
            )
            // This small gap separates the two buttons, matching the bar's bottom padding.
            Spacer(Modifier.size(DesignSystem.dimens.padding.small))
            SecondaryButton(
                text = secondaryButtonText,
                onClick = { secondaryButtonOnClick() },
            )
        }
    }
}
