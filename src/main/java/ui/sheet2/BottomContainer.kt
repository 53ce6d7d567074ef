/*
 * Wraps sheet bottom content in a full-width slot that slides vertically in and out over 250 ms.
 * The slot follows a Boolean state that the caller owns and reads here on each recomposition. On
 * every layout pass, the slot's measured height is converted from pixels to whole dp and passed to
 * the caller's callback.
 */
package ui.sheet2

import androidx.compose.runtime.MutableState
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.foundation.layout.navigationBarsPadding
import ui.modifier.bottomSheetPadding

@Composable
internal fun BottomContainer(
    isBottomContentVisible: MutableState<Boolean>,
    bottomContentHeightProvider: (Int) ->Unit,
    content: @Composable () -> Unit
) {

    // Density converts the pixel height from the layout coordinates into dp.
    val density = LocalDensity.current

    // onGloballyPositioned comes before the two paddings, so the reported height includes them.
    // toInt truncates, so 301 px at density 2.0 gives 150.5 dp and reports 150.
    val bottomContentModifiers = Modifier
            .fillMaxWidth()
            // Reports the measured content height in dp
            .onGloballyPositioned { coordinates ->
                density.run { coordinates.size.height.toDp().value.toInt()
                    .also { bottomContentHeightProvider(it) } }
            }
            .bottomSheetPadding().navigationBarsPadding()

    // The offset lambda returns the content's full height, so it slides in from just below its
    // spot and slides out the same way.
    AnimatedVisibility(
        visible = isBottomContentVisible.value,
        modifier = bottomContentModifiers,
        enter = slideInVertically(
            animationSpec = tween(durationMillis = 250)
        ) { it },
        exit = slideOutVertically(
            animationSpec = tween(durationMillis = 250)
        ) { it }
    ) {
        content()
    }
}
