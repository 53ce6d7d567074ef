/*
 * Draws a 52dp-wide shadowed column with a plus button on top and a minus button below, split by a
 * divider. Each button keeps its own pressed flag, which changes only its background colour. A tap
 * calls the caller's lambda only when enabled is true. The caller can also force the plus button
 * to look pressed through isPlusPressed; the minus button has no such input. Both pointer handlers
 * are keyed on enabled, so changing it restarts gesture detection with the new value.
 */
package app.ui.mapzoom

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.config.BatteryIconResources
import app.config.DesignSystem
import modifier2.testId

/**
 * Press feedback does not depend on enabled: while held, a disabled button still shows the pressed
 * colour, and only the click callback is skipped.
 */
@Composable
fun MapZoomButtons(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onZoomPlusClick: () -> Unit,
    onZoomMinusClick: () -> Unit,
    isPlusPressed: Boolean = false,
) {
    // These flags survive recomposition through remember; the gesture handlers below write them
    // and the colour choices read them, so each press triggers a recomposition.
    val plusPressed = remember { mutableStateOf(false) }
    val isMinusPressed = remember { mutableStateOf(false) }

    // Either a finger on the button or the caller's flag gives the pressed colour; for example,
    // isPlusPressed = true keeps plus in the pressed colour with nothing touching it.
    val plusColor = if (plusPressed.value || isPlusPressed) {
        DesignSystem.colors.mapButton.pressed
    } else {
        DesignSystem.colors.mapButton.normal
    }

    // Only the local touch flag drives the minus colour.
    val minusColor = if (isMinusPressed.value) {
        DesignSystem.colors.mapButton.pressed
    } else {
        DesignSystem.colors.mapButton.normal
    }

    // The column height comes from its children: a 48dp plus box, the divider's thickness and a
    // 49dp minus box.
    Column(
        modifier = modifier
            .shadow(
                elevation = 6.dp,
                shape = RoundedCornerShape(20.dp),
            )
            .width(52.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Plus Button
        Box(
            modifier = Modifier
                .background(
                    color = plusColor,
                    shape = RoundedCornerShape(
                        topStart = 20.dp,
                        topEnd = 20.dp,
                    ),
                )
                .clip(
                    RoundedCornerShape(
                        topStart = 20.dp,
                        topEnd = 20.dp,
                    ),
                )
                .fillMaxWidth()
                .height(48.dp)
                .pointerInput(enabled) {
                    // onPress sets the flag and suspends in tryAwaitRelease until the pointer
                    // lifts or the gesture is cancelled, then clears the flag in both cases. onTap
                    // runs only for a completed tap.
                    detectTapGestures(
                        onPress = {
                            plusPressed.value = true
                            tryAwaitRelease()
                            plusPressed.value = false
                        },
                        onTap = {
                            if (enabled) {
                                // enabled is the value captured when this handler was built;
                                // keying pointerInput on it keeps that value current.
                                onZoomPlusClick()
                            }
                        },
                    )
                }
                .testId("MapZoomPlusButton"),
        ) {
            // A null contentDescription means accessibility services do not announce this icon;
            // its top padding is 14dp.
            Image(
                painter = painterResource(id = BatteryIconResources.plus),
                contentDescription = null,
                modifier = Modifier
                    .padding(horizontal = 14.dp)
                    .padding(top = 14.dp),
            )
        }

        // Divider
        Divider(
            color = DesignSystem.colors.stroke.mapDivider,
            thickness = DesignSystem.shapes.divider.thickness,
        )

        // Minus Button
        Box(
            modifier = Modifier
                .background(
                    color = minusColor,
                    shape = RoundedCornerShape(
                        bottomEnd = 12.dp,
                        bottomStart = 12.dp,
                    ),
                )
                .clip(
                    RoundedCornerShape(
                        bottomEnd = 12.dp,
                        bottomStart = 12.dp,
                    ),
                )
                .fillMaxWidth()
                .height(49.dp)
                .pointerInput(enabled) {
                    // Same press-and-tap pattern as the plus button, but it writes only the local
                    // isMinusPressed flag.
                    detectTapGestures(
                        onPress = {
                            isMinusPressed.value = true
                            tryAwaitRelease()
                            isMinusPressed.value = false
                        },
                        onTap = {
                            if (enabled) {
                                onZoomMinusClick()
                            }
                        },
                    )
                }
                .testId("MapZoomMinusButton"),
        ) {
            // The minus icon uses 10dp top padding, against 14dp for the plus icon, inside a box
            // that is 1dp taller.
            Image(
                painter = painterResource(id = BatteryIconResources.minus),
                contentDescription = null,
                modifier = Modifier
                    .padding(horizontal = 14.dp)
                    .padding(top = 10.dp),
            )
        }
    }
}
