/*
 * Draws the subscription promotion banner over the map from the shared BannersState and sends its
 * taps as MainScreenEvents. It keeps no state of its own, so the view model shows or hides it by
 * setting isSubscriptionPromoBannerVisible. Its close icon is BannerCloseIcon from
 * GetPbBannerView.kt, placed in the box's top end corner over the card, and both the card and the
 * icon send their events through the same dispatchEvent.
 */
package bannerviews

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.config.DesignSystem
import app.mainscreen.event.BannersState
import app.mainscreen.event.MainScreenEvent
import app.ui.modifier.appClickable
import app.resources.R
import modifier2.testId

/**
 * The subscription promotion banner, shown while the view model has a promotion to offer: a tap
 * opens the promotion landing, the close icon dismisses it.
 */
@Composable
internal fun PlusPromoBannerView(
    modifier: Modifier = Modifier,
    state: BannersState,
    dispatchEvent: (MainScreenEvent) -> Unit,
) {
    // Returning before Box emits nothing, so a hidden banner takes no space in the layout around
    // it.
    if (!state.isSubscriptionPromoBannerVisible) return

    // Modifier order matters here: padding comes before clip and background, so the rounded card
    // is inset from the screen edges, and the clickable comes after them, so the tap area matches
    // the drawn card and not the padding.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = DesignSystem.shapes.spacing.medium)
            .clip(DesignSystem.corners.rounded.medium)
            .background(DesignSystem.colors.background.primary)
            .appClickable(onClick = { dispatchEvent(MainScreenEvent.OnSubscriptionPromoClicked) })
            .testId("PlusPromoBanner"),
    ) {
        // The text is vertically centred at the start edge; the close icon is drawn after it, so
        // the icon lies on top where the two overlap.
        Text(
            text = stringResource(R.string.plus_promotion_header_title),
            modifier = Modifier
                .align(Alignment.CenterStart)
                .padding(DesignSystem.shapes.spacing.medium),
            style = DesignSystem.typography.body,
        )
        // The icon has its own clickable, which takes its taps, so a tap on the icon sends only
        // the dismiss event and not the banner's click.
        BannerCloseIcon(testTag = "PlusPromoBannerCloseButton") { dispatchEvent(MainScreenEvent.OnSubscriptionPromoDismiss) }
    }
}
