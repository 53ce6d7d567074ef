package bannerviews

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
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
import app.resources2.ResourceIds
import modifier2.testId

/**
 * The banner offering the power bank station nearest to the user, shown while the view model keeps
 * it visible with a station: a tap asks for the station's sheet, the close icon dismisses it. On a
 * tablet in landscape it takes half the width.
 */
@Composable
internal fun GetPbBannerView(
    modifier: Modifier = Modifier,
    isTabletLandscape: Boolean,
    state: BannersState,
    dispatchEvent: (MainScreenEvent) -> Unit,
) {
    val station = state.nearestSollaTra
    if (!state.isGetPbBannerVisible || station == null) return

    Box(
        modifier = modifier
            .fillMaxWidth(if (isTabletLandscape) 0.5f else 1f)
            .padding(horizontal = DesignSystem.shapes.spacing.medium)
            .clip(DesignSystem.corners.rounded.medium)
            .background(DesignSystem.colors.background.primary)
            .appClickable(onClick = { dispatchEvent(MainScreenEvent.OnGetPbBannerClick(station)) })
            .testId("GetPbBanner"),
    ) {
        Text(
            text = stringResource(ResourceIds.getPbInfoTitle),
            modifier = Modifier
                .align(Alignment.CenterStart)
                .padding(DesignSystem.shapes.spacing.medium),
            style = DesignSystem.typography.body,
        )
        BannerCloseIcon(testTag = "GetPbBannerCloseButton") { dispatchEvent(MainScreenEvent.OnGetPbBannerDismiss) }
    }
}

/** The close icon in a banner's top end corner, as the freeze banner draws it. */
@Composable
internal fun BoxScope.BannerCloseIcon(testTag: String, onClick: () -> Unit) {
    Image(
        painter = painterResource(DesignSystem.icons.regular.actions.close),
        contentDescription = null,
        modifier = Modifier
            .align(Alignment.TopEnd)
            .padding(top = DesignSystem.shapes.spacing.extraSmall, end = DesignSystem.shapes.spacing.extraSmall)
            .clip(CircleShape)
            .appClickable(onClick = onClick)
            .testId(testTag),
        colorFilter = ColorFilter.tint(DesignSystem.colors.accent.banner.icon),
    )
}
