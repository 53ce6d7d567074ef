package jaldetix.model

import androidx.lifecycle.viewModelScope
import app.mvi.BaseViewModel
import app.result2.Result2
import app.transport.nearby.NearbyTransportLoader
import fragmentcallbacks.EventListener
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import ru.altavan.base_transport.api.entity.TransportType
import ru.altavan.feature_main_screen.api.entity.CloseJaldeTix
import ru.altavan.feature_main_screen.api.entity.ShowMelviVanFromNearby
import ru.altavan.feature_main_screen.nearby_sheet.api.entity.VisiblePolygon

/**
 * The nearby-vehicles sheet (JaldeTix): loads the vehicles inside the part of the map the user
 * saw, splits them into bikes and scooters, and opens the vehicle sheet for a tapped card.
 */
class NearbyViewModel(
    private val visiblePolygon: VisiblePolygon,
    private val nearbyTransportLoader: NearbyTransportLoader,
    private val screenInteractor: EventListener,
    private val dispatcher: CoroutineDispatcher,
) : BaseViewModel<JaldeTixState, BindingEffect, NearbyEvents>(JaldeTixState()) {

    override fun handleEvent(event: NearbyEvents) {
        when (event) {
            NearbyEvents.OnCreate -> loadTransports()
            NearbyEvents.ScreenShown -> screenInteractor.onEvent(CloseJaldeTix)
            is NearbyEvents.OnCardChanged -> screenInteractor.onEvent(
                ShowMelviVanFromNearby(transportId = event.serialNumber, parkingId = event.distance),
            )
            // The pager keeps the selected page itself; the tab row marks the one shown.
            is NearbyEvents.OnBoostBannerClicked -> viewModelScope.launch { updateState { it.copy(tabStyle = event.index) } }
        }
    }

    private fun loadTransports() {
        viewModelScope.launch(dispatcher) {
            updateState { it.copy(isLoading = true) }
            when (val result = nearbyTransportLoader.loadTransports(visiblePolygon)) {
                is Result2.Success -> {
                    // Bikes and e-bikes share the bike tab; every other type is shown as a scooter.
                    val (bikes, scooters) = result.data.partition {
                        it.type == TransportType.Bike || it.type == TransportType.EBike
                    }
                    updateState { it.copy(isLoading = false, bikes = bikes, scooters = scooters) }
                }
                is Result2.Error -> {
                    updateState { it.copy(isLoading = false) }
                    emitSideEffect(BindingEffect.ShowMessage(result.message))
                }
            }
        }
    }
}
