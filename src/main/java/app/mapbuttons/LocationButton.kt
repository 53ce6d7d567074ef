/*
 * Draws a 52 dp rounded, shadowed map button whose icon switches to a locked variant when isLocked
 * is true. A remembered pressed flag, driven by a pointer-input gesture detector, swaps the
 * background between the invert and invertPressed button colors while a finger is down. The box
 * carries the "MapLocationButton" test tag.
 */
package app.mapbuttons

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import modifier2.testId as tag
import resources.R

@Composable
internal fun LocationButton(
    modifier: Modifier = Modifier,
    enabled: Boolean,
    isLocked: Boolean,
    onClick: () -> Unit,
) {
    val iconRes = if (isLocked) R.drawable.ic_location_locked else R.drawable.ic_location
    // Kept across recompositions; the finally block below resets it on every release or
    // cancellation.
    var isPressed by remember { mutableStateOf(false) }
    // Lets the long-running pointerInput coroutine call the latest onClick without restarting the
    // gesture detector when the caller passes a new lambda.
    val currentOnClick by rememberUpdatedState(onClick)
    val background = if (isPressed)
        DesignSystem.colors.button.invertPressed
        else DesignSystem.colors.button.invert
    // pointerInput is keyed on enabled, so the detector restarts whenever enabled changes and its
    // tap handler sees the new value.
    Box(
    	contentAlignment = Alignment.Center,
    	modifier = modifier
            .size(52.dp)
            .shadow(elevation = 6.dp, shape = RoundedCornerShape(DesignSystem.dimens.shapes.radius))
            .clip(RoundedCornerShape(DesignSystem.dimens.shapes.radius))
            .background(color = background)
            .pointerInput(
                key1 = enabled,
                block = { detectTapGestures(
                	onPress = {
                        // Keeps the pressed color until the finger is released
                        isPressed = true
                        try {
                            awaitRelease()
                        } finally {
                            // The finally block also runs when the gesture is cancelled, for
                            // example when the finger slides away, so the button never stays in
                            // the pressed color.
                            isPressed = false
                        }
                    },
                	onTap = { if (!enabled) currentOnClick() },
                )
            }
        )
        .tag(tag = "MapLocationButton"),
        content = { Image(painter = painterResource(iconRes), contentDescription = null) },
    )
}
