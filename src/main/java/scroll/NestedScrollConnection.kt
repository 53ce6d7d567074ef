/*
 * Hands scroll and fling leftovers from a child to ScrollingLogic after the child has acted, and
 * consumes nothing while disabled.
 */
package scroll

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity

class ScrollLogicNestedScrollConnection(
    private val scrollingLogic: ScrollingLogic,
    private var enabled: Boolean,
) : NestedScrollConnection {

    override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
        return if (enabled) scrollingLogic.scroll(available) else Offset.Zero
    }

    //Devuelve la velocidad disponible que no ha consumido el fling
    override suspend fun onPostFling(consumed: Velocity, available: Velocity) : Velocity {
        // This returns available minus what the fling consumed, and when shouldSkipFling is true
        // nothing is subtracted, so all of available is returned.
        return if (enabled) available - (if (scrollingLogic.shouldSkipFling()) Velocity.Zero else scrollingLogic.fling(available)) else Velocity.Zero
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

}
