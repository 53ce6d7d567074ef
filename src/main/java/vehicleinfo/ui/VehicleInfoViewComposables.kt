/*
 * Holds two ready-made lazy-list item lambdas, a header rendering WithoutLock and a fixed spacer,
 * each delegating to a private LazyItemScope extension so callers can pass them directly as item
 * content.
 */
package vehicleinfo.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ui.vehicleinfo.WithoutLock

// Item contents for the lazy list of the vehicle info view.
object VehicleInfoViewComposables {

    val headerContent: @Composable LazyItemScope.() -> Unit = {
        drawHeader()
    }

    val spacerContent: @Composable LazyItemScope.() -> Unit = {
        drawSpacer()
    }

    @Composable
    private fun LazyItemScope.drawSpacer() {
        // Only the height is set, so the spacer has zero width and adds just 100 dp of vertical
        // gap.
        Spacer(modifier = Modifier.height(100.dp))
    }

    @Composable
    private fun LazyItemScope.drawHeader() {
        WithoutLock()
    }
}
