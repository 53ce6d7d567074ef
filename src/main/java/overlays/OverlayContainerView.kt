/*
 * Draws SnowView from the state's configuration and renders nothing while it is null.
 */
package overlays

import androidx.compose.runtime.Composable
import app.snow.SnowView

@Composable
fun OverlayContainerView(state: OverlayComponentsState) {
    val configuration = state.snowMapOverlayConfiguration ?: return
    SnowView(configuration)
}
