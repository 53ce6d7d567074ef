/*
 * Shows the subscription freeze banner when the state asks for it. The message shows the freeze
 * date until that date is reached, and a fixed text after it. A tap anywhere on the banner sends
 * OnFreezeSubscriptionClicked, and the close icon sends OnFreezeSubscriptionClosed.
 */
package bannerviews

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.config.DesignSystem
import app.mainscreen.event.BannersState
import app.mainscreen.event.MainScreenEvent
import app.ui.modifier.appClickable
import modifier2.testId
import app.resources2.DrawableIds
import app.resources2.ResourceIds

@Composable
internal fun subscriptionFreezeBanner(
    modifier: Modifier = Modifier,
    state: BannersState,
    onEvent: (MainScreenEvent) -> Unit,
) {
    // When hidden, the banner composes nothing and leaves no space.
    if (!state.isSubscriptionFreezeVisible) return

    // Before the date is reached, freezeDate is formatted into the string; afterwards the date is
    // not shown.
    val text = if (!state.isFreezeDateReached) {
        stringResource(ResourceIds.subscription_freeze_until, state.freezeDate)
    } else {
        stringResource(ResourceIds.subscription_freeze_date_reached)
    }

    // The whole box is clickable. The close icon has its own clickable, so a tap on the icon sends
    // only the close event.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = DesignSystem.shapes.spacing.medium)
            .appClickable(onClick = { onEvent(MainScreenEvent.OnFreezeSubscriptionClicked) })
            .testId("FreezeSubscriptionBanner"),
        contentAlignment = Alignment.TopStart
    ) {
        // Banner background stretched to the size of the box
        Image(
            painter = painterResource(DrawableIds.subscription_freeze_banner),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.Center)
                .matchParentSize()
                .shadow(
                    elevation = DesignSystem.shapes.elevation.banner,
                    shape = DesignSystem.corners.rounded.medium
                )
                .clip(DesignSystem.corners.rounded.medium),
            contentScale = ContentScale.FillBounds
        )

        // The vertical padding on the text is what sets the banner's height.
        Text(
            text = text,
            modifier = Modifier
                .align(Alignment.CenterStart)
                .padding(vertical = DesignSystem.shapes.spacing.medium)
                .padding(start = DesignSystem.shapes.spacing.medium),
            style = DesignSystem.typography.body
        )

        // The close icon is clipped to a circle before appClickable, so its click feedback is
        // round. It is tinted with the banner icon accent colour.
        Image(
            painter = painterResource(DesignSystem.icons.regular.actions.close),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(top = DesignSystem.shapes.spacing.extraSmall, end = DesignSystem.shapes.spacing.extraSmall)
                .clip(CircleShape)
                .appClickable(onClick = { onEvent(MainScreenEvent.OnFreezeSubscriptionClosed) })
                .testId("FreezeSubscriptionCloseButton"),
            colorFilter = ColorFilter.tint(DesignSystem.colors.accent.banner.icon)
        )
    }
}
