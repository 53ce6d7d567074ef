/*
 * Draws a vertical two-position switch: a track with a top button that shows free transport
 * vehicles and a bottom button that hides them. A thumb slides between the two buttons. The caller
 * owns the state through isShowingFreeTransports and the two callbacks. The switch stores no
 * selection of its own and only animates the thumb toward the position that matches that flag.
 * Each button is clickable only while its option is not the current one, so tapping the half that
 * is already selected does nothing.
 */
package app.ui.mapzoom

import app.config.BatteryIconResources
import app.config.DesignSystem
import modifier2.testId
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

/**
 * Map transport toggle switch component.
 * Switches between hiding and showing free transport vehicles.
 */
@Composable
fun mapTransportSwitch(
    modifier: Modifier = Modifier, 
    onShowFreeTransportsClick: () -> Unit, 
    onHideFreeTransportsClick: () -> Unit,
    isShowingFreeTransports: Boolean
) {
    // Animate thumb position: 0 = top (show free transports), 1 = bottom (hide free transports)
    val animatedValue by animateFloatAsState(
        targetValue = if (isShowingFreeTransports) 0f else 1f,
        animationSpec = tween()
    )
    
    // The same 20dp shape is used for the track's shadow and background and for the thumb, so
    // their corners match.
    val shape = RoundedCornerShape(20.dp)
    
    // The track is 98dp tall and the thumb 54dp, so the thumb can travel 98 − 54 = 44dp. That is
    // the 44dp in the thumb's offset. At animatedValue 0 the thumb sits flush with the top, at 1
    // it sits flush with the bottom, and midway through the animation, at 0.5, it is 22dp down.
    // The shadow is applied before the background and uses the same shape, so it follows the
    // rounded outline.
    Box(
        modifier = modifier
            .shadow(6.dp, shape)
            .height(98.dp)
            .width(52.dp)
            .background(DesignSystem.colors.surface.track, shape)
    ) {
        // Sliding thumb behind the selected button
        Box(
            modifier = Modifier
                .size(52.dp, 54.dp)
                .offset { IntOffset(0, (animatedValue * 44.dp.toPx()).roundToInt()) }
                .background(DesignSystem.colors.surface.thumb, shape)
        )
        
        // Show free transports button (top)
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.TopCenter)
                .clickable(
                    enabled = !isShowingFreeTransports,
                    onClick = onShowFreeTransportsClick
                )
                .testId("MapShowScootersButton")
        ) {
            // Vehicle icon - free vehicles
            Image(
                painterResource(DesignSystem.icons.common.map.showScooters),
                null,
                modifier = Modifier.padding(start = 14.dp, top = 14.dp, end = 14.dp),
                colorFilter = ColorFilter.tint(DesignSystem.colors.content.icon)
            )
        }
        
        // Hide free transports button (bottom)
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .clickable(
                    enabled = isShowingFreeTransports,
                    onClick = onHideFreeTransportsClick
                )
                .testId("MapHideScootersButton")
        ) {
            // Unlike the top icon, this one comes from BatteryIconResources. Its padding is start,
            // end and 15dp bottom, against the top icon's 14dp top, so each icon sits toward the
            // outer edge of its half. Each button Box has no fixed height, so its clickable area
            // is the icon plus its padding at the full track width.
            Image(
                painterResource(BatteryIconResources.hideScooters),
                null,
                modifier = Modifier.padding(start = 14.dp, end = 14.dp, bottom = 15.dp),
                colorFilter = ColorFilter.tint(DesignSystem.colors.content.icon)
            )
        }
    }
}
