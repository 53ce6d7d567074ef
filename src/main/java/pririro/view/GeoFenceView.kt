/*
 * Renders one row for the ride's current geo-fence, or nothing when the state holds none. The icon
 * may carry a day counter on top, and the message is formatted per geo-fence kind. Only a
 * restricted zone gets a trailing arrow and a click, which reports the zone's time through
 * onEvent. The row's measured height is written into the caller-owned heightState on each size
 * change, so a parent can read it to place other content.
 */
package pririro.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import obdetor.contract.UiEvent
import app.config.DesignSystem
import ride.state.GeoFence
import ride.state.RideContainerState
import modifier2.testId
import app.ui.text.counterTextStyle
import app.ui.text.messageTextStyle
import app.datetime.pxToDpRounded

@Composable
fun GeoFenceView(
    geoFenceState: RideContainerState,
    daysInZone: Int?,
    onEvent: (UiEvent) -> Unit,
    heightState: MutableState<Int?>,
) {

    // With no geo-fence nothing is emitted and heightState keeps whatever value it last held,
    // since the size callback below never runs.
    val geoFence = geoFenceState.geoFence ?: return

    // The counter overlay is limited to the time-restricted zone and fog kinds and also needs a
    // day count. For example, Fog with daysInZone 3 shows 3 on the icon, while Fog with null shows
    // the bare icon.
    val showRemainingDays =
        (geoFence == GeoFence.RestrictedZoneTime || geoFence == GeoFence.Fog) && daysInZone != null

    // The click handler sits inside the padding and is disabled for every kind except
    // RestrictedZone, so other kinds get neither a ripple nor an event.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .onSizeChanged {
                // Because this sits before the padding, the reported height includes the vertical
                // padding. The pixel height passes through pxToDpRounded before it is stored.
                heightState.value = it.height.pxToDpRounded()
            }
            .testId("RestrictedZone")
            .padding(
                start = DesignSystem.dimens.spacing.large,
                top = DesignSystem.dimens.spacing.medium,
                end = DesignSystem.dimens.spacing.small,
                bottom = DesignSystem.dimens.spacing.medium
            )
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(bounded = false),
                enabled = geoFence is GeoFence.RestrictedZone,
                onClick = {
                    onRestrictedZoneClick(
                        geoFence,
                        onEvent
                    )
                }),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The Box stacks the optional counter text centered over the icon.
        Box(
            modifier = Modifier,
            contentAlignment = Alignment.Center
        ) {
            Image(
                painter = painterResource(geoFence.iconId),
                contentDescription = null
            )

            if (showRemainingDays) {
                Text(
                    text = daysInZone.toString(),
                    style = counterTextStyle()
                )
            }

        }
        Spacer(modifier = Modifier.width(DesignSystem.dimens.size.medium))

        // RestrictedZone fills its string with its time, and RestrictedZoneTime with the day
        // count, falling back to 0 when absent. Every other kind, Fog included, uses its string
        // without arguments, even when a counter is drawn on the icon.
        val geoFenceText = when (geoFence) {
            is GeoFence.RestrictedZone -> stringResource(
                geoFence.textId,
                geoFence.time
            )

            GeoFence.RestrictedZoneTime -> stringResource(
                geoFence.textId,
                daysInZone ?: 0
            )

            else -> stringResource(geoFence.textId)
        }

        // Weight 1 lets the message take all leftover width, which pushes the arrow to the row's
        // end.
        Text(
            modifier = Modifier
                .padding(
                    top = DesignSystem.dimens.spacing.extraSmall,
                    end = DesignSystem.dimens.spacing.tiny
                )
                .weight(1f),
            text = geoFenceText,
            color = geoFence.textColor,
            style = messageTextStyle()
        )

        if (geoFence is GeoFence.RestrictedZone) {
            Icon(
                painter = painterResource(
                    DesignSystem.icons.common.ride.arrowRight
                ),
                contentDescription = "",
                tint = DesignSystem.colors.text.primary
            )
            Spacer(modifier = Modifier.width(DesignSystem.dimens.spacing.large))
        }
    }
}

/**
 * The safe cast makes this a no-op for any kind other than RestrictedZone, so no event is sent
 * even if the click were enabled for another kind.
 */
private fun onRestrictedZoneClick(
    geoFence: GeoFence,
    onEvent: (UiEvent) -> Unit
) {
    (geoFence as? GeoFence.RestrictedZone)?.let { geoFence ->
        val endRestrictedZoneTime = geoFence.time
        onEvent(
            UiEvent.OnRestrictedZoneClick(
                endRestrictedZoneTime
            )
        )
    }
}
