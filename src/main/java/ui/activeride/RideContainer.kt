/*
 * Shows the active-ride top panel and draws the caller's content beneath it in one rounded,
 * shadowed column. The panel is picked from RideContainerState by a fixed priority: extremely low
 * charge, then red or restricted geofence, then low charge, then fog or low-speed geofence, then
 * minute packages for GeoFence.Other. Every branch hands topPanelHeightState a height or passes it
 * to GeoFenceView, so callers can read how tall the panel is.
 */
package ui.activeride

import pririro.view.GeoFenceView
import pririro.view.LowChargeView
import pririro.view.minutePackageView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import app.ui.compose.figmaShadow
import obdetor.contract.UiEvent
import ride.state.GeoFence
import ride.state.LowChargeStatus
import ride.state.RideContainerState
import ride.state.TimerState

@Composable
fun RideContainer(
    topPanelHeightState: MutableState<Int?>,
    activityId: String,
    timerState: TimerState,
    state: RideContainerState,
    onEvent: (UiEvent) -> Unit,
    content: @Composable () -> Unit,
) {
    // Used as the shadow's vertical offset.
    val sizeConstraint = 6.dp
    // Plain Int height written to topPanelHeightState for either charge warning.
    val componentHeight = 64

    with(state) {
        val cornerRadius = DesignSystem.shapes.corners.panel
        // No shadow while only the minute packages are shown
        val shadowAlpha = if (geoFence is GeoFence.Other) 0.0f else 0.15f
        // With no geofence the panel uses the surface colour; otherwise it uses the fence colour
        // with alpha forced to 1, so a translucent fence colour still gives a solid panel.
        val color = when (val fence = geoFence) {
            null -> DesignSystem.colors.background.surface
            else -> fence.backgroundColor.copy(alpha = 1.0f)
        }
        Column(
            modifier = Modifier.figmaShadow(offsetY = sizeConstraint, alpha = shadowAlpha, blur = cornerRadius)
                .background(color = color, shape = RoundedCornerShape(topStart = cornerRadius, topEnd = cornerRadius)),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // An extremely low charge outranks every geofence, but a plain low charge only
            // outranks fog and low-speed fences.
            if (lowChargeStatus == LowChargeStatus.ExtremelyLow) {
                LowChargeView(lowChargeStatus)
                topPanelHeightState.value = componentHeight
            } else if (geoFence is GeoFence.Red || geoFence is GeoFence.RestrictedZone) {
                // Here the height state is passed to GeoFenceView instead of being set in this
                // branch.
                GeoFenceView(state, speedLimit, onEvent, topPanelHeightState)
            } else if (lowChargeStatus == LowChargeStatus.Low) {
                LowChargeView(lowChargeStatus)
                topPanelHeightState.value = componentHeight
            } else if (geoFence is GeoFence.Fog || geoFence is GeoFence.LowSpeed) {
                GeoFenceView(state, speedLimit, onEvent, topPanelHeightState)
            } else if (geoFence is GeoFence.Other) {
                minutePackageView(timerState.freeMinutes, timerState.solteTiaFreeMinutes,
                    state.isAdditionalButtonVisibility,
                    onBuyMorePackagesClick = { onEvent(UiEvent.OnBuyMorePackagesClick(activityId)) })
                // Each visible minute package adds its own row height
                var panelHeight = if (timerState.freeMinutes != null && timerState.freeMinutes != 0) 58 else 0
                // Null and zero both count as no package. For example, 10 free minutes and 5
                // solteTiaFreeMinutes give 58 + 32 = 90, and only the second one gives 32.
                if (timerState.solteTiaFreeMinutes != null && timerState.solteTiaFreeMinutes != 0) {
                    panelHeight += 32
                }
                topPanelHeightState.value = panelHeight
            } else {
                // With no warning, fence or package, the height is reset to 0 so an earlier
                // panel's height does not linger.
                topPanelHeightState.value = 0
            }
            // Caller content always comes after the panel, whichever branch ran.
            content()
        }
    }
}
