/*
 * Supplies the overlay container composable: it takes the overlay view model from Koin, draws
 * OverlayContainerView from its observed state and asks for data once.
 */
package overlay.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import org.koin.androidx.compose.koinViewModel
import ui.callbacks.ItemStateListener
import overlays.OverlayContainerView
import overlays.OverlayEvent
import overlays.OverlayViewModel

class OverlayComponentsImpl : ItemStateListener {

    @Composable
    override fun OverlayContainer() {
        val overlayViewModel: OverlayViewModel = koinViewModel()
        val state by overlayViewModel.observeAsState()
        OverlayContainerView(state)

        // The Unit key runs the fetch once on entering composition, not on each recomposition.
        LaunchedEffect(Unit) {
            overlayViewModel.onEvent(OverlayEvent.OnFetchData)
        }
    }

}
