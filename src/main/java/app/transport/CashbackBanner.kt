/*
 * Draws a dismissible cashback banner. It has a small leading icon, a rounded accent box with the
 * percent text in the centre and a close icon at its end, and an image drawn last. Nothing is
 * emitted when visible is false. Tapping close only sends OnCloseCashbackBannerClick through
 * onEvent, so the banner disappears only when the caller passes visible = false afterwards.
 */
package app.transport

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import app.resources2.R
import app.ride.action.ScreenEvent
import app.ui.extensions.launchClick

@Composable
fun CashbackBanner(
    visible: Boolean,
    cashbackPercent: String,
    onEvent: (ScreenEvent) -> Unit,
) {
    // Returning early emits no layout at all, so the bottom padding below goes away too.
    if (!visible) return

    // The children have no alignment at the Box level, so each starts at the top-start corner and
    // later ones draw over earlier ones. Only their padding offsets separate them.
    Box(
        modifier = Modifier
            .padding(bottom = DesignSystem.dimens.spacing.large)
    ) {
        Image(
            painter = painterResource(R.drawable.cashback_banner_icon),
            contentDescription = null,
            modifier = Modifier
                .padding(start = DesignSystem.dimens.spacing.small)
                .size(14.dp),
        )

        Box(
            Modifier
                .fillMaxWidth()
                .padding(top = DesignSystem.dimens.spacing.extraSmall)
                .height(DesignSystem.dimens.sizes.banner)
                .background(DesignSystem.colors.fill.accent.light, RoundedCornerShape(8.dp))
        ) {
            // cashbackPercent is passed as a format argument to the string resource exactly as
            // given, without any conversion.
            Text(
                text = stringResource(R.string.cashback_banner_text, cashbackPercent),
                modifier = Modifier.align(Alignment.Center),
                style = DesignSystem.typography.caption,
            )
            // The close icon is aligned to the end of the accent box and tinted with the primary
            // icon colour.
            Image(
                painter = painterResource(DesignSystem.icons.regular.actions.close),
                contentDescription = null,
                modifier = Modifier
                    .padding(end = DesignSystem.dimens.spacing.medium)
                    .size(DesignSystem.dimens.sizes.icon)
                    .align(Alignment.CenterEnd)
                    .launchClick(withIndication = false) {
                        // withIndication = false means the tap shows no visual feedback and only
                        // forwards the event.
                        onEvent(ScreenEvent.OnCloseCashbackBannerClick)
                    },
                colorFilter = ColorFilter.tint(DesignSystem.colors.icon.primary),
            )
        }
        // This image is drawn last, so it sits on top of the accent box wherever the two overlap.
        Image(
            painter = painterResource(R.drawable.cashback_banner_end),
            contentDescription = null,
            modifier = Modifier
                .padding(start = DesignSystem.dimens.spacing.tiny)
                .size(DesignSystem.dimens.sizes.banner),
        )
    }
}
