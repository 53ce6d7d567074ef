/*
 * Handles OnFetchData by launching a fetch of the snow overlay configuration in viewModelScope and
 * writing the result into the state that OverlayContainerView reads. Each fetch replaces the
 * stored value, so a later disabled result clears an overlay shown earlier. Repeated events start
 * independent coroutines, and the last one to finish decides the state.
 */
package overlays

import androidx.lifecycle.viewModelScope
import app.mvi.BaseViewModel
import kotlinx.coroutines.launch
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.SnowMapOverlayConfiguration

class OverlayViewModel(
    private val flagrConfigRepository: FlagrConfigRepository,
) : BaseViewModel<OverlayComponentsState, Any, OverlayEvent>(
    initialState = OverlayComponentsState(),
) {
    override fun onEvent(event: OverlayEvent) {
        when (event) {
            OverlayEvent.OnFetchData -> loadConfiguration()
        }
    }

    private fun loadConfiguration() {
        viewModelScope.launch {
            // A disabled configuration is treated as absent
            val configuration = flagrConfigRepository
                .getFlagrConfig(SnowMapOverlayConfiguration::class.java)
                .takeIf { it.isEnabled }
            updateState { copy(snowMapOverlayConfiguration = configuration) }
        }
    }
}
