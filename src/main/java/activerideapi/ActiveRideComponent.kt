package activerideapi

import androidx.compose.runtime.Composable

/**
 * The active ride panel the main screen shows while a ride or booking runs: its sheet, its top and
 * bottom bars. [onControllerReady] hands the screen a controller for the panel.
 */
interface ActiveRideComponent {

    @Composable
    fun ActiveRide(onControllerReady: (ActiveRideController) -> Unit)
}
