/*
 * Drives a parking bottom sheet: onEvent routes each UI event to a private handler that updates
 * state, emits a one-off effect, or forwards an event to screenInteractor. OnCreate logs an
 * analytics event and loads the parking on dispatcherIO. Success fills the state with the
 * description, transport count, tabs and photo URLs; failure shows an error and closes the sheet.
 * Photo and transport taps read the URLs and count from currentState, so they see what the last
 * successful load stored.
 */
package app.sheet3

import androidx.lifecycle.viewModelScope
import analytics.AnalyticsLogger
import app.mvi.BaseViewModel
import app.result2.Result2
import fragmentcallbacks.EventListener
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import parking.DradaBexLoader
import ru.altavan.core_logger.api.Logger
import ru.altavan.core_logger.api.withAction
import ru.altavan.core_logger.api.withType
import ru.altavan.feature_image_gallery.api.ImageGalleryArgument
import ru.altavan.feature_main_screen.api.entity.CloseDradaBex
import ru.altavan.feature_main_screen.api.entity.ShowMelviVanFromParking
import ru.altavan.feature_main_screen.parking_sheet.impl.entity.Tab
import ru.altavan.feature_main_screen.parking_sheet.impl.entity.Transport

internal class DradaBexViewModel(
    private val parkingId: String,
    private val parkingLat: Double,
    private val parkingLng: Double,
    private val isEmpty: Boolean,
    private val parkingInteractor: DradaBexLoader,
    private val analyticsLogger: AnalyticsLogger,
    private val screenInteractor: EventListener,
    private val dispatcherIO: CoroutineDispatcher,
    private val logger: Logger
) : BaseViewModel<DradaBexState, DradaBexEffect, DradaBexEvent>(DradaBexState()) {

    /**
     * Emits the error effect first and then waits 300 ms before sending CloseDradaBex, so the
     * message goes out before the sheet closes. The message is whatever text the caller passes in.
     */
    private fun notifyParkingSelected(message: String) {
        viewModelScope.launch(dispatcherIO) {
            emitSideEffect(DradaBexEffect.ShowError(message))
            delay(300L)
            screenInteractor.onEvent(CloseDradaBex)
        }
    }

    private fun loadParkingInfo() {
        viewModelScope.launch(dispatcherIO) {
            // The isEmpty flag comes from the constructor and is written together with the loading
            // flag. Only the success branch below sets isLoading back to false; the error branch
            // closes the sheet instead.
            updateState { it.copy(isEmpty = isEmpty, isLoading = true) }
            val parkingInfo = parkingInteractor.loadParkingView(parkingId)
            when (parkingInfo) {
                is Result2.Success -> {
                    // A null parking id is logged as an empty string rather than skipping the
                    // field.
                    logger.createInfoLog("Parking info successfully loaded")
                        .withType("order").withAction("fetch_parking_action")
                        .withField("parking_id", parkingInfo.data.id ?: "").send()
                    val parkingPhotoUrls = parkingInfo.data.imageUrls ?: emptyList()
                    // Counts scooters plus bikes. For example, 3 scooters and 2 bikes give 5, and
                    // that number is later passed along on transport taps.
                    val totalSlots = parkingInfo.data.scooterList.size + parkingInfo.data.bikeList.size
                    val tabs = buildTabs(parkingInfo.data.scooterList, parkingInfo.data.bikeList, parkingPhotoUrls)
                    updateState {
                        it.copy(
                            isLoading = false,
                            description = parkingInfo.data.description,
                            transportsCount = totalSlots,
                            tabs = tabs,
                            imageUrls = parkingPhotoUrls
                        )
                    }
                }
                is Result2.Error -> {
                    // The log's cause carries customServerExceptionCode as its message when
                    // present, otherwise a generic text. The response_code field records the
                    // string form of the throwable.
                    logger.createWarnLog(
                        "Something went wrong during parking info loading",
                        parkingInfo.customServerExceptionCode?.let { Throwable(it) }
                            ?: Throwable("Something went wrong during parking info loading")
                    ).withType("order").withAction("fetch_parking_action")
                        .withField("response_code", parkingInfo.throwable.toString()).send()
                    // The numeric status code, turned into text, becomes the error message shown
                    // to the user.
                    notifyParkingSelected(parkingInfo.statusCode.toString())
                }
            }
        }
    }



    /**
     * The analytics event and the load are each launched in their own coroutine, so they run
     * independently.
     */
    private fun refresh() {
        trackParkingCardShown()
        loadParkingInfo()
    }

    private fun selectTab(tab: Int) {
        viewModelScope.launch {
            updateState { it.copy(selectedPage = tab) }
        }
    }

    private fun close() {
        screenInteractor.onEvent(CloseDradaBex)
    }

    /**
     * indexOf returns -1 when the URL is not among the stored images, and coerceAtLeast(0) then
     * opens the gallery at the first photo.
     */
    private fun openImageGallery(photoUrl: String) {
        viewModelScope.launch {
            val state = currentState
            emitSideEffect(DradaBexEffect.ShowImageGallery(
                ImageGalleryArgument(
                    state.imageUrls, state.imageUrls.indexOf(photoUrl).coerceAtLeast(0)
                )
            ))
        }
    }

    /**
     * Logs the tap and then hands the parking coordinates to the view so it can open a map app.
     */
    private fun onRouteClick() {
        viewModelScope.launch(dispatcherIO) {
            analyticsLogger.logEvent("parking_route_card_tap")
            emitSideEffect(DradaBexEffect.ShowMapApp(parkingLat, parkingLng))
        }
    }

    /**
     * The transport count is read from currentState at tap time, so it reflects the last
     * successful load.
     */
    private fun onTransportTap(transportId: String) {
        viewModelScope.launch(dispatcherIO) {
            analyticsLogger.logEvent("map_transport_tap_from_parking")
            screenInteractor.onEvent(ShowMelviVanFromParking(
                transportId, parkingId, parkingLat, parkingLng,
                currentState.transportsCount
            ))
        }
    }

    private fun trackParkingCardShown() {
        viewModelScope.launch(dispatcherIO) {
            analyticsLogger.logEvent("shown_screen_parking_card")
        }
    }

    /**
     * An OnPhotoClicked event with a null URL is ignored.
     */
    override fun onEvent(event: DradaBexEvent) {
        when (event) {
            is DradaBexEvent.OnCreate -> refresh()
            is DradaBexEvent.OnPageChanged -> selectTab(event.page)
            is DradaBexEvent.OnPhotoClicked -> event.photoUrl?.let { openImageGallery(it) }
            is DradaBexEvent.OnTransportClicked -> onTransportTap(event.id)
            is DradaBexEvent.OnDradaBexClosed -> close()
            is DradaBexEvent.OnShowMapClick -> onRouteClick()
        }
    }


    /**
     * Tabs come out in a fixed order: Scooters, Bikes, then Photos, with Empty in place of both
     * transport tabs when neither list has items. For example, no transport and two photos give
     * [Empty, Photos].
     */
    fun buildTabs(
        scooterList: List<Transport>,
        bikeList: List<Transport>,
        imageUrls: List<String>
    ): List<Tab> {
        return buildList {
            if (scooterList.isNotEmpty()) add(Tab.Scooters(scooterList))
            if (bikeList.isNotEmpty()) add(Tab.Bikes(bikeList))
            if (bikeList.isEmpty() && scooterList.isEmpty()) add(Tab.Empty)
            if (imageUrls.isNotEmpty()) add(Tab.Photos(imageUrls))
        }
    }

}
