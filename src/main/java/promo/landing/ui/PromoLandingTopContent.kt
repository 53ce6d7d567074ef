/*
 * Builds the hero header of the promo landing screen: a box whose height follows its width, filled
 * with a remote image or a bundled fallback. A close icon sits in the top-end corner, and a
 * rounded strip is laid over the bottom edge. Children are drawn in declaration order, so both the
 * icon and the strip paint over the image. Tapping the icon only forwards
 * PromoEvent.OnCrossClicked through onEvent; the caller decides what closing means.
 */
package promo.landing.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import app.promo2.PromoEvent
import app.promo2.PromoLandingState
import app.resources2.DrawableIds
import coil.compose.AsyncImage
import modifier2.clickWithOptions

@Composable
internal fun PromoLandingTopContent(
    state: PromoLandingState,
    onEvent: (PromoEvent) -> Unit

) {
    // aspectRatio(1.25f) makes height equal width divided by 1.25, so a 400dp-wide screen gives a
    // 320dp header. TopEnd alignment is what places the close icon in the upper corner.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(1.25f)
            .background(DesignSystem.colors.surface.background)
            .statusBarsPadding(),
        contentAlignment = Alignment.TopEnd
    ) {
        val imgUrl = state.promoLandingDomain.imageUrl
        // A null, empty or whitespace-only URL falls back to the bundled drawable, so the header
        // never renders without a picture. Both branches crop to fill, giving the same framing
        // either way.
        if (!imgUrl.isNullOrBlank()) {
            AsyncImage(
                model = imgUrl,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
        } else {
            Image(
                painter = painterResource(id = DrawableIds.IMG_PROMO_LANDING_MAIN),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
        }

        // The click handler is chained after the padding, so the tappable area includes the top
        // and end padding around the icon. It shows no ripple.
        Image(
            modifier = Modifier.padding(
                start = 0.dp,
                top = DesignSystem.spacing.top,
                end = DesignSystem.spacing.horizontal,
                bottom = 0.dp
            ).clickWithOptions(withIndication = false) { onEvent(PromoEvent.OnCrossClicked) },
            painter = painterResource(id = DesignSystem.icons.close),
            contentDescription = null,
            colorFilter = ColorFilter.tint(color = DesignSystem.colors.primary.main),
        )
        // The strip overrides the box alignment with BottomCenter and uses the screen's primary
        // background colour with rounded top corners. This makes the content panel below appear to
        // start as a card overlapping the image.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(DesignSystem.shapes.height)
                .background(
                    color = DesignSystem.colors.background.primary,
                    shape = RoundedCornerShape(
                        topStart = DesignSystem.shapes.radius.panel,
                        topEnd = DesignSystem.shapes.radius.panel
                    )
                )
                .align(Alignment.BottomCenter)
        )
    }
}
