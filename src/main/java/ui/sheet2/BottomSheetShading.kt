/*
 * Draws a full-screen dim layer that fades in over 250 ms with a decelerating curve and fades out
 * with an accelerating one. When clickable is true, both the system back action and a tap on the
 * layer call onBackgroundClick. When it is false, taps on the layer are consumed and do nothing,
 * and back is not intercepted here.
 */
package ui.sheet2

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.config.DesignSystem
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.LinearOutSlowInEasing

@Composable
fun BottomSheetShading(
    visible: Boolean,
    clickable: Boolean,
    onBackgroundClick: () -> Unit
) {
    when {
        clickable -> {
            // The BackHandler is composed outside AnimatedVisibility and depends only on
            // clickable. It therefore intercepts back even while the layer is hidden.
            BackHandler { onBackgroundClick() }
        }
    }
    AnimatedVisibility(
        visible = visible,
        enter = fadeIn(
            animationSpec = tween(
                durationMillis = 250,
                easing = LinearOutSlowInEasing
            )),
        exit =fadeOut(
            animationSpec = tween(
                durationMillis = 250,
                easing = FastOutLinearInEasing
            ))
    ) {
        val shading = DesignSystem.colors.background.shading

        val shadingModifier = Modifier
            .fillMaxSize()
            .background(color = shading)
        // With indication null, taps show no ripple. The clickable modifier stays enabled so
        // touches never reach the content underneath, and onClick checks the clickable flag
        // instead.
        val interactionSource = remember { MutableInteractionSource() }

        Box(
            modifier = shadingModifier
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    enabled = true,
                    onClick = { if (clickable) onBackgroundClick() }
                )
        )
    }
}
