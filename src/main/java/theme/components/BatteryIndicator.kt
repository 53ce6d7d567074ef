/*
 * Shows a battery icon for one of four ImageQuality levels, each drawn by ChargeImage from a fixed
 * image resource with the caller's modifier. The Low level goes through LowCharge, which draws the
 * plain low icon unless animated is true; then LowChargeAnimation stacks a blinking overlay on it.
 */
package theme.components

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.painterResource
import app.config.BatteryIconResources
import app.subscription4.ImageQuality

@Composable
internal fun Battery(
    modifier: Modifier = Modifier, batteryState: ImageQuality, animated: Boolean = false
) {
    when (batteryState) {
        ImageQuality.Full -> ChargeImage(
            modifier = modifier, iconId = BatteryIconResources.batteryFull
        )
        ImageQuality.High -> ChargeImage(
            modifier = modifier, iconId = BatteryIconResources.batteryHigh
        )
        ImageQuality.Medium -> ChargeImage(
            modifier = modifier, iconId = BatteryIconResources.batteryMedium
        )
        // The animated flag matters only here; the other three levels always draw a still image.
        ImageQuality.Low -> LowCharge(modifier, animated)
    }
}

@Composable
private fun ChargeImage(modifier: Modifier, iconId: Int) {
    Image(
        painter = painterResource(iconId),
        contentDescription = null,
        modifier = modifier,
    )
}

@Composable
private fun LowCharge(modifier: Modifier, animated: Boolean) {
    if (animated) {
        LowChargeAnimation(modifier)
    } else {
        ChargeImage(modifier, BatteryIconResources.batteryLow)
    }
}

@Composable
private fun LowChargeAnimation(modifier: Modifier) {
    val infiniteTransition = rememberInfiniteTransition()
    // Blinks the overlay icon: visible, fades out, stays hidden, fades back in.
    val alpha by infiniteTransition.animateFloat(
        initialValue = 1f,
        targetValue = 0f,
        animationSpec = infiniteRepeatable(
            animation = keyframes {
                // One 1500 ms cycle: opaque for the first 100 ms, fading out by 500, hidden until
                // 1100, then fading back in by 1500, where the restart finds alpha already at 1.
                durationMillis = 1500
                1f at 0
                1f at 100
                0f at 500
                0f at 1100
                1f at 1500
            },
            repeatMode = RepeatMode.Restart
        )
    )
    // The overlay is the later child, so it is drawn on top of the base icon. Both images get the
    // same modifier, but only the overlay gets the alpha, so the low icon stays visible while the
    // overlay blinks.
    Box(contentAlignment = Alignment.TopStart) {
        ChargeImage(modifier, BatteryIconResources.batteryLow)
        ChargeImage(modifier.alpha(alpha), BatteryIconResources.batteryLowOverlay)
    }
}
