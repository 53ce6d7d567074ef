/*
 * Lays out the main-screen banners in one full-width Box. The bottom-anchored banners share a
 * single animated bottom padding, and the top banners sit below the status bar at the start and
 * end corners. Every banner gets the same BannersState and event callback. When
 * isFreezeShortStackRegime is true, subscriptionFreezeBanner and PlusPromoBannerView are not
 * composed, and GetPbBannerView receives the flag as isTabletLandscape.
 */
package banners

import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import bannerviews.GetPbBannerView
import bannerviews.PlusPromoBannerView
import bannerviews.activeSolteTia
import bannerviews.referralBanner
import bannerviews.subscriptionFreezeBanner
import app.config.DesignSystem
import app.mainscreen.event.BannersState
import app.mainscreen.event.MainScreenEvent
import app.promotion.banner.PromotionBannerView

@Composable
fun BannerBox(
    bottomOffset: Int,
    state: BannersState,
    isFreezeShortStackRegime: Boolean,
    onEvent: (MainScreenEvent) -> Unit,
) {
    // The Int offset is read as dp and animated, so a change such as 0 to 80 makes the bottom
    // banners slide up instead of jumping; the banner spacing is then added on top.
    val bbBottomPadding by animateDpAsState(targetValue = bottomOffset.dp)
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopStart,
    ) {
        if (!isFreezeShortStackRegime) {
            // All three bottom banners use the same alignment and padding, so they occupy the same
            // spot, and a later child in the Box draws over an earlier one.
            subscriptionFreezeBanner(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = bbBottomPadding + DesignSystem.shapes.bannerSpacing.bottom),
                state = state,
                onEvent = onEvent,
            )
        }
        // This banner is composed in both regimes, and it reads the regime flag through its
        // isTabletLandscape parameter.
        GetPbBannerView(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = bbBottomPadding + DesignSystem.shapes.bannerSpacing.bottom),
            isTabletLandscape = isFreezeShortStackRegime,
            state = state,
            dispatchEvent = onEvent,
        )
        if (!isFreezeShortStackRegime) {
            PlusPromoBannerView(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = bbBottomPadding + DesignSystem.shapes.bannerSpacing.bottom),
                state = state,
                dispatchEvent = onEvent,
            )
        }
        // statusBarsPadding follows the fixed padding in the chain, so the status bar inset is
        // added to the spacing rather than replacing it.
        PromotionBannerView(
            modifier = Modifier
                .align(Alignment.TopStart)
                .padding(
                    top = DesignSystem.shapes.spacing.primary,
                    start = DesignSystem.shapes.spacing.secondary,
                )
                .statusBarsPadding(),
            state = state,
            onEvent = onEvent,
        )
        activeSolteTia(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(
                    top = DesignSystem.shapes.spacing.primary,
                    end = DesignSystem.shapes.spacing.edge,
                )
                .statusBarsPadding(),
            state = state,
            onEvent = onEvent,
        )
        // Shares TopEnd with activeSolteTia and differs only in top spacing, so the two can
        // overlap. This one draws above it.
        referralBanner(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(
                    top = DesignSystem.shapes.spacing.secondary,
                    end = DesignSystem.shapes.spacing.edge,
                )
                .statusBarsPadding(),
            state = state,
            onEvent = onEvent,
        )
    }
}
