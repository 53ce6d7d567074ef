package season.results.style

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.IntSize
import app.ixriren.ObdeRexEvent
import kotlinx.coroutines.delay

// A tap on the right half goes to the next page, on the left half to the previous one;
// holding a press for 200 ms pauses the page until it is released.
internal class TapHandler(
    private val isReleasedState: MutableState<Boolean>,
    private val onEvent: (ObdeRexEvent) -> Unit,
    private val sizeState: MutableState<IntSize>,
) {
    suspend operator fun invoke(pointerScope: PointerInputScope) = with(pointerScope) {
        detectTapGestures(
            onPress = { pressTap() },
            onTap = { handleTap(it) },
        )
    }

    private fun handleTap(offset: Offset) {
        // A press held long enough to pause does not also turn the page.
        if (isReleasedState.value) return
        // Integer half of the width; with a width of 1080, x must exceed 540. A tap exactly at the
        // middle goes back.
        if (offset.x > sizeState.value.width / 2) {
            onEvent(ObdeRexEvent.NextPage)
        } else {
            onEvent(ObdeRexEvent.PreviousPage)
        }
    }

    private suspend fun PressGestureScope.pressTap() {
        // This wait tells a quick tap apart from a hold.
        delay(200L)
        isReleasedState.value = true
        // Also returns on cancellation, so the pause is always cleared.
        tryAwaitRelease()
        isReleasedState.value = false
    }
}
