/*
 * Drives the end-of-rent screen: onEvent routes UI events to analytics logging, lock-opening calls
 * or the rent-finishing flow, each run in a viewModelScope coroutine. Finishing reads the device
 * location, ends the order through the coordinator while toggling the photo loading flag, then
 * either navigates back or connects the websocket and opens the photo step. Any coordinator error
 * becomes a ShowError side effect carrying the status code as text.
 */
package ru.altavan.feature_rent_end.impl.presentation.rentEnd

import analytics.AnalyticsLogger
import androidx.lifecycle.viewModelScope
import app.common.UserSessionStore
import location.GeoLocationProvider
import kotlinx.coroutines.launch
import location.provider.LocationProvider
import app.mvi.BaseViewModel
import app.ordering.finish.OrderFinishCoordinator
import rentend.RentEndState
import app.result2.Result2
import ru.altavan.data_ordering.api.entity.MapCoordinatesModel
import ru.altavan.feature_rent_end.api.RentEndArguments
import ru.altavan.feature_rent_end.api.RentEndType
import websocket.WebsocketInteractor

/**
 * Initial state copies only the rent end type and transport type from the arguments; the other
 * argument fields are read per call.
 */
internal class RentEndViewModel(
    private val rentEndArguments: RentEndArguments,
    private val orderingInteractor: OrderFinishCoordinator,
    private val websocketInteractor: WebsocketInteractor,
    private val pushWooshRepository: UserSessionStore,
    private val geolocationManager: LocationProvider,
    private val analyticsLogger: AnalyticsLogger,
    private val geoLocationInteractor: GeoLocationProvider,
) : BaseViewModel<RentEndState, RentEndAction, RentEndEvent>(
    initialState = RentEndState(
        rentEndType = rentEndArguments.rentEndType,
        transportType = rentEndArguments.transportType,
    ),
) {

    private suspend fun setLoading(isLoading: Boolean) {
        updateState { copy(isTakePhotoLoading = isLoading) }
    }

    private suspend fun finishRentAtLocation(location: MapCoordinatesModel) {
        setLoading(true)
        val result = orderingInteractor.endOrder(rentEndArguments.transportIdentifier, location)
        // Loading is cleared before the result is inspected, so both the error and success
        // branches leave isTakePhotoLoading false.
        setLoading(false)

        when (result) {
            is Result2.Error -> showError(result.statusCode?.toString())
            is Result2.Success -> {
                // Runs before the null-order check, so the city is saved even when the screen then
                // goes back.
                sendCountryTags()
                val order = result.data.order
                // A success without an order only navigates back, since the photo step needs the
                // order id and vehicle identifier.
                if (order == null) {
                    emitSideEffect(RentEndAction.GoBack)
                    return
                }
                websocketInteractor.connect()
                emitSideEffect(
                    RentEndAction.ShowTakePhoto(
                        isTripFree = rentEndArguments.isTripFree,
                        orderId = order.id,
                        transportType = rentEndArguments.transportType,
                        transportNumber = order.vehicleIdentifier,
                        distance = rentEndArguments.distance
                    )
                )
            }
        }
    }

    private suspend fun showError(message: String?) {
        emitSideEffect(RentEndAction.ShowError(message))
    }

    override fun onEvent(event: RentEndEvent) {
        when (event) {
            RentEndEvent.OnFetchData -> logRentEndScreens()
            is RentEndEvent.OnOpenLockClicked -> handleRentType(event.type)
            RentEndEvent.OnTakePhotoClicked -> onAddPhotoClicked()
        }
    }

    private fun logRentEndScreens() {
        viewModelScope.launch {
            analyticsLogger.logEvent("ride_add_foto_screen_view")
            analyticsLogger.logEvent("shown_screen_complete_ride")
        }
    }

    private fun handleRentType(rentEndType: RentEndType) {
        if (rentEndType == RentEndType.Bike) {
            finishBikeRent()
        } else if (rentEndType == RentEndType.Electronic) {
            finishElectronicRent()
        }
    }

    private fun onAddPhotoClicked() {
        viewModelScope.launch {
            analyticsLogger.logEvent("ride_add_foto_tap")

            // With no location the tap is still logged, but no loading flag, request or error
            // follows.
            val location = geolocationManager.getLocation() ?: return@launch
            finishRentAtLocation(
                MapCoordinatesModel(
                    location.latitude,
                    location.longitude
                )
            )
        }
    }

    private fun finishBikeRent() {
        viewModelScope.launch {
            val location = geolocationManager.getLocation() ?: return@launch

            // The bike path sends the current coordinates to unlockScooter; success needs no
            // further action here.
            val result = orderingInteractor.unlockScooter(
                rentEndArguments.transportIdentifier,
                MapCoordinatesModel(
                    location.latitude,
                    location.longitude
                )
            )

            when (result) {
                is Result2.Error -> showError(result.statusCode?.toString())
                is Result2.Success -> Unit
            }
        }
    }

    private fun finishElectronicRent() {
        viewModelScope.launch {
            // The electronic path closes the order by transport identifier alone, without reading
            // the location.
            val result = orderingInteractor.closeOrder(rentEndArguments.transportIdentifier)
            when (result) {
                is Result2.Error -> showError(result.statusCode?.toString())
                is Result2.Success -> Unit
            }
        }
    }

    private suspend fun sendCountryTags() {
        // No geo location means nothing is saved; a missing country code or English city name is
        // saved as an empty string.
        val city = geoLocationInteractor.getGeoLocation() ?: return

        pushWooshRepository.saveCity(city.countryCode.orEmpty(), city.cityNameEng.orEmpty())
    }

    companion object
}
