/*
 * Draws a square map button with a layers icon and calls the caller's click action on a completed
 * tap. While a pointer is held down, the background switches from the normal colour to the pressed
 * one. A small accent dot fades in at the top end corner whenever isHighlighted is true and fades
 * out when it turns false. Only the pressed flag is kept here, in remembered state; the caller
 * owns the highlight and the click action.
 */
package app.ui.mapzoom

import app.config.DesignSystem
import modifier2.shadow
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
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
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

/**
 * Layers button component.
 * Shows an indicator dot in the top end corner while highlighted.
 */
@Composable
fun layersButton(
    modifier: Modifier = Modifier, isHighlighted: Boolean, onClick: () -> Unit
) {
    // Pressed while the pointer is held down on the button
    var isPressed by remember { mutableStateOf(false) }
    // The gesture block below outlives recompositions, so a tap calls the latest onClick
    val currentOnClick by rememberUpdatedState(onClick)

    // One shape object goes to both the shadow and the clip, so the shadow outline and the rounded
    // corners of the button use the same radius.
    val shape = RoundedCornerShape(DesignSystem.spacing.radius.large)

    // The dot is a sibling of the button inside this Box and is aligned to TopEnd, so it overlaps
    // the button's top end corner instead of taking up its own space.
    Box(modifier = modifier) {
        // The clip comes before the background, so the pressed or normal fill is cut to the
        // rounded corners.
        Box(
            modifier = Modifier
                .shadow(shape)
                .size(DesignSystem.spacing.size.mapButton)
                .clip(shape)
                .background(
                    if (isPressed) DesignSystem.colors.mapButton.pressed else DesignSystem.colors.mapButton.normal
                )
                .pointerInput(Unit) {
                    // The key is Unit, so this gesture coroutine keeps running across
                    // recompositions. tryAwaitRelease returns on both release and cancellation, so
                    // isPressed is reset either way. Only a completed tap reaches onTap.
                    detectTapGestures(
                        onPress = {
                            isPressed = true
                            tryAwaitRelease()
                            isPressed = false
                        },
                        onTap = { currentOnClick() }
                    )
                }
        ) {
            // With contentDescription null, the icon gives accessibility services no label. The
            // 14dp padding insets it within the button.
            Image(
                painter = painterResource(DesignSystem.icons.common.map.layers),
                contentDescription = null,
                modifier = Modifier.padding(14.dp)
            )
        }

        // Indicator dot
        AnimatedVisibility(
            visible = isHighlighted,
            modifier = Modifier
                .size(12.dp)
                .align(Alignment.TopEnd),
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            Canvas(Modifier) {
                // With no radius or centre given, drawCircle uses half the canvas's smaller side
                // and the canvas centre, so the dot fills its drawing area.
                drawCircle(color = DesignSystem.colors.accent.badge.primary)
            }
        }
    }
}
