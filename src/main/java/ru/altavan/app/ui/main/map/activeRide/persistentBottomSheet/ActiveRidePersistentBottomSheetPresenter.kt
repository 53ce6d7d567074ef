/*
 * Drives a bottom sheet that pages through the user's concurrent rides, with a row of emoji tabs
 * under it. Rides arrive through addActiveRide, which keeps one entry per transport identifier in
 * activeRideData; its indexes serve as pager positions, emoji indexes and indexes into the rent
 * list of CurrentRentInteractor, so all three must stay in the same order. The selected page
 * decides which buttons show: bookings load tariffs and a cancel button over the network, and
 * other rides get pause, resume and end actions. Removals come from a cancel click or from
 * REMOVE_ACTIVE_RIDE events on the pipeline; each drops the rent, refreshes BikesRepository and
 * updates the view. All network work runs in the lifecycle coroutine scope, and most failures are
 * swallowed.
 */
package ru.altavan.app.ui.main.map.activeRide.persistentBottomSheet

import androidx.lifecycle.LifecycleCoroutineScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import ru.altavan.app.R
import ru.altavan.app.data.api.model.ActivityStatus
import ru.altavan.app.data.api.model.RatesResponse
import ru.altavan.app.data.api.model.VehicleModel
import ru.altavan.app.data.api.model.VehicleResponse
import ru.altavan.app.data.api.model.daily_pass.SolteTiaMyResponse
import ru.altavan.app.data.interactor.SolteTiaInteractor
import ru.altavan.app.data.interactor.ScooterOrderingInteractor
import ru.altavan.app.data.repository.bikes.BikesRepository
import ru.altavan.app.data.repository.ordering.OrderingRepository
import ru.altavan.app.data.storage.SessionInfoRepository
import ru.altavan.app.data.storage.StorageRepositoryImpl
import ru.altavan.app.di.BasePipeline
import ru.altavan.app.domain.entity.geo_fence.GeoFenceState
import ru.altavan.app.geolocation.GeolocationRepository
import ru.altavan.app.mappers.GeofenceZoneMapper
import ru.altavan.app.mappers.TariffRentMapper
import ru.altavan.app.ui.base.list.RecyclerAdapterItem
import ru.altavan.app.ui.main.map.activeRide.ActiveRideFragment
import ru.altavan.app.ui.main.map.activeRide.ActiveRideModel
import ru.altavan.app.ui.main.map.activeRide.emoji.ActiveRideEmojiManager
import ru.altavan.app.ui.main.map.activeRide.emoji.ActiveRideEmojiModel
import ru.altavan.app.ui.main.map.adapter.TariffModel
import ru.altavan.app.ui.main.map.domain.CurrentRentInteractor
import ru.altavan.app.ui.main.ride.activation.data.RentFinishAllowEntity
import ru.altavan.app.ui.main.ride.activation.domain.ScreenState

class ActiveRidePersistentBottomSheetPresenter(
    private val view: ActiveRidePersistentBottomSheetContract.View,
    private val router: ActiveRidePersistentBottomSheetContract.Router,
    private val scooterOrderingInteractor: ScooterOrderingInteractor,
    private val orderingRepository: OrderingRepository,
    private val emojiManager: ActiveRideEmojiManager,
    private val tariffRentMapper: TariffRentMapper,
    private val rentInteractor: CurrentRentInteractor,
    private val bikesRepository: BikesRepository,
    private val solteTiaInteractor: SolteTiaInteractor,
    private val basePipeline: BasePipeline<Pair<String, Int>>,
    private val geofenceZoneMapper: GeofenceZoneMapper,
    private val geolocationRepository: GeolocationRepository,
    coroutineScope: LifecycleCoroutineScope,
) : ActiveRidePersistentBottomSheetContract.Presenter, CoroutineScope by coroutineScope {

    companion object {
        /**
         * Both markers are -1, so a check against either one matches the other.
         */
        private const val NO_POSITION = -1
        private const val NOT_SELECTED = -1
    }

    /**
     * True while the panel was hidden with its data kept; collapsePanel(true) uses it to bring the
     * panel back once.
     */
    private var bottomSheetState: Boolean = false
    /**
     * One entry per ride, keyed by transport identifier; the index of an entry is its pager page.
     */
    private val activeRideData: ArrayList<ActiveRidePersistentBottomSheetModel> = arrayListOf()
    /**
     * Tab row under the pager: one tab per ride followed by a plus tab, capped at five entries.
     */
    private val activeRideEmojiData: ArrayList<ActiveRideEmojiModel> = arrayListOf()
    private var activeRideSelectedPosition = NO_POSITION

    override fun init() {
        // The view must be bound before the pipeline starts, because pipeline events can call back
        // into the view.
        view.init(this)
        listenPipeline()
    }

    override fun setActiveRidePosition(position: Int) {
        // An index past the end clears the selection, so the action buttons do nothing until a
        // valid page is chosen.
        if (position >= activeRideData.size) {
            activeRideSelectedPosition = NOT_SELECTED
            return
        }
        activeRideSelectedPosition = position
        makeCheckedEmoji(position)
        setButtonState(position)
    }

    override fun addActiveRide(activeRide: ActiveRideModel?, position: Int) {
        activeRide?.let { item ->
            val existActiveRide = activeRideData.find {
                it.activeRideModel.transportIdentifier == item.transportIdentifier
            }
            if (existActiveRide == null) {
                // Each new ride gets its own fragment, built once here and reused for later
                // updates of that ride.
                val activeData = ActiveRidePersistentBottomSheetModel(
                    item,
                    ActiveRideFragment.newInstance(item)
                )
                activeRideData.add(activeData)
                addEmoji(item)
                view.addActiveRideData(activeData)
                view.updatePosition(position)
            } else {
                // The found entry gets the new model. Only the selected page has its buttons
                // rebuilt.
                existActiveRide.activeRideModel = item
                if (position == activeRideSelectedPosition) {
                    setButtonState(position)
                } else if (activeRideSelectedPosition == NOT_SELECTED) {
                    setActiveRidePosition(position)
                }
                handleGeofenceZoneUpdate(position)
            }
        }
    }

    /**
     * Any failure, such as a position past the end, is swallowed and leaves the lists as they are.
     */
    override fun removeActiveRide(activeRide: ActiveRideModel?, position: Int) {
        try {
            activeRideData.removeAt(position)
            // Removing the last ride hides the whole panel instead of removing a page.
            if (activeRideData.isEmpty()) hidePanel()
            else view.removeActiveRideData(position)
            activeRide?.let {
                removeEmoji(position, it)
            }
        } catch (_: Exception) { }
    }

    /**
     * Hiding with flag false also wipes all rides, tabs and the selection; with flag true the data
     * stays for a later collapsePanel(true).
     */
    override fun hidePanel(flag: Boolean) {
        bottomSheetState = flag
        view.hidePanel()
        if (!flag) clear()
    }

    /**
     * flag false collapses only when no hide-with-data is pending; flag true undoes such a hide
     * once, collapsing only if rides remain.
     */
    override fun collapsePanel(flag: Boolean) {
        if (!flag && !bottomSheetState) view.collapsePanel()
        if (flag && bottomSheetState) {
            bottomSheetState = false
            if (activeRideData.isNotEmpty()) view.collapsePanel()
        }
    }

    private fun clear() {
        activeRideSelectedPosition = NOT_SELECTED
        emojiManager.clear()
        activeRideData.clear()
        activeRideEmojiData.clear()
        view.clearData()
    }

    private fun listenPipeline() {
        launch {
            // Each pipeline item is a command name paired with an index into the current rent
            // list.
            basePipeline.subscribeFlow().collect {
               try {
                   when (it.first) {
                       "REMOVE_ACTIVE_RIDE" -> {
                           val index = it.second
                           // The rent is read before it is removed, because removeRent shifts
                           // every later index down by one.
                           val activeRide = rentInteractor.getRentByIndex(index)
                           rentInteractor.removeRent(index)
                           // The repository gets the list that remains after the removal.
                           bikesRepository.updateOrderActivities(rentInteractor.getCurrentRents())
                           removeActiveRide(activeRide, index)
                       }
                   }
               } catch (_: Exception) { }
            }
        }
    }

    /**
     * The tab row depends on the ride count. Example: the first ride yields just [plus]; the
     * second turns it into [ride0, ride1, plus] with ride0 checked; later rides go in before the
     * plus. A fifth ride gives six entries, so the trailing plus is dropped and five ride tabs
     * remain.
     */
    private fun addEmoji(data: ActiveRideModel) {
        when {
            activeRideEmojiData.isEmpty() -> activeRideEmojiData.add(addEmojiModel(true, data))
            activeRideEmojiData.size == 1 -> {
                // activeRideData already holds the new ride at this point, so both index 0 and
                // index 1 exist.
                if (activeRideData.size > 0) activeRideEmojiData.add(0, addEmojiModel(activeRideModel = activeRideData[0].activeRideModel))
                if (activeRideData.size > 1) activeRideEmojiData.add(1, addEmojiModel(activeRideModel = activeRideData[1].activeRideModel))
                makeCheckedEmoji(0)
            }
            else -> activeRideEmojiData.add(activeRideEmojiData.size - 1, addEmojiModel(activeRideModel = data))
        }
        if (activeRideEmojiData.size > 5) activeRideEmojiData.removeAt(activeRideEmojiData.size -1)
        view.updateEmojiData(activeRideEmojiData)
    }

    private fun addEmojiModel(isAdd: Boolean = false, activeRideModel: ActiveRideModel) : ActiveRideEmojiModel {
        // The plus tab uses a fixed icon; ride tabs take an icon that the emoji manager picks for
        // the transport identifier.
        val resId = if (isAdd) R.drawable.ic_plus else emojiManager.getEmojiId(activeRideModel.transportIdentifier)
        return ActiveRideEmojiModel(resId, isAdd = isAdd).apply {
            onClick = { _, index ->
                if (isAdd) {
                    // Scanning a new vehicle needs a location; with no known location the click
                    // does nothing.
                    geolocationRepository.lastKnownLocation {
                        it?.let {
                            router.showScanQrScreen(it.latitude, it.longitude)
                        }
                    }
                } else {
                    view.updateViewPagerPosition(index)
                    makeCheckedEmoji(index)
                }
            }
        }
    }

    /**
     * Unchecks every tab and then checks the one at position, unless that tab is the plus, which
     * is never shown as chosen.
     */
    private fun makeCheckedEmoji(position: Int) {
        if (position == NO_POSITION) return
        if (position < activeRideEmojiData.size) {
            activeRideEmojiData.forEach {
                it.isChosen = false
            }
            if (!activeRideEmojiData[position].isAdd) activeRideEmojiData[position].isChosen = true
            view.updateEmojiData(activeRideEmojiData)
        }
    }

    /**
     * Example: [ride0, ride1, plus] with position 1 removed becomes [ride0, plus]; two entries
     * then drop the lone ride tab, back to the one-ride state [plus]. From a full row of five
     * rides, a removal leaves four and the plus returns.
     */
    private fun removeEmoji(position: Int, activeRideModel: ActiveRideModel) {
        activeRideEmojiData.removeAt(position)
        var hasBlankEmoji = false
        activeRideEmojiData.forEach {
            if (it.isAdd) hasBlankEmoji = true
        }
        // A row that was full has no plus, so the plus is restored.
        if (!hasBlankEmoji) activeRideEmojiData.add(addEmojiModel(true, activeRideModel))
        if (activeRideEmojiData.size == 2) activeRideEmojiData.removeAt(0)
        view.updateEmojiData(activeRideEmojiData)
    }

    private fun getBookingButtons(position: Int) {
        // The model is read now; the network calls below may finish after the pages have changed.
        val activeRideModel = activeRideData[position].activeRideModel
        launch {
            try {
                // The vehicle's rates and pass data feed the tariff list; any failure leaves the
                // buttons as they were.
                val vehicle = scooterOrderingInteractor.getFreeScooter(activeRideModel.transportIdentifier)
                getSolteTia(vehicle, activeRideModel, position)
            } catch (_: Throwable) { }
        }
    }

    private fun getSolteTia(
        vehicleResponse: VehicleResponse,
        model: ActiveRideModel,
        position: Int
    ) {
        launch {
            try {
                val userSolteTia = solteTiaInteractor.getMySolteTia()
                // The cast needs the mapper to return an ArrayList; if anything here throws,
                // nothing is shown.
                val tariffsList = getMapRatesTariffs(model.transportIdentifier,
                    vehicleResponse.rate.entries, vehicleResponse.vehicleSolteTia,
                    vehicleResponse.customerSolteTia, userSolteTia) as ArrayList<RecyclerAdapterItem>
                // The booking or cancel button always goes at the top of the list.
                tariffsList.add(0, getBookingCancelButton(model.status, model.transportIdentifier))
                // Shown only while the page still holds the ride the request was made for.
                if (activeRideData.getOrNull(position)?.activeRideModel?.transportIdentifier == model.transportIdentifier)
                    view.updateBookingButtons(model, tariffsList)
            } catch (_: Exception) { }
        }
    }

    private fun getMapRatesTariffs(
        identifier: String,
        rates: List<RatesResponse>?,
        vehicleSolteTiaView: VehicleResponse.VehicleSolteTia?,
        customerSolteTiaView: VehicleResponse.CustomerSolteTia?,
        userSolteTia: SolteTiaMyResponse.SolteTia?
    ): List<RecyclerAdapterItem> {
        val items = tariffRentMapper.getMapRatesTariffs(
            rates, vehicleSolteTiaView, customerSolteTiaView, userSolteTia
        )
        with (this@ActiveRidePersistentBottomSheetPresenter) {
            items.forEach {
                // Every mapped item must be a TariffModel, because the click handler is set
                // through that type.
                val item = (it as TariffModel)
                item.onClick = { tariff ->
                    if (item.tariffType == TariffModel.TariffType.DAILY_PASS_PROMOTING) {
                        router.showSolteTiaScreen(
                            item.vehicleSolteTiaView?.cityId
                        )
                    } else if (isRentAllowed()) {
                        // A tariff with no rate id is passed on as an empty string.
                        router.showConfirmRideScreen(identifier, tariff.rateId ?: "")
                    }
                }
            }
        }
        return items
    }

    private fun isRentAllowed(): Boolean {
        // The card check runs first; when it fails it has already opened the bind card screen and
        // the rent limit is not checked.
        return checkBindingCard() && !isHasMaxRents()
    }

    /**
     * Проверка на наличие привязанной карты
     */
    private fun checkBindingCard(): Boolean {
        val cardList = StorageRepositoryImpl.bankCards
        return if (cardList.isEmpty()) {
            // Side effect: a missing card sends the user to bind one before false is returned.
            router.showBindCardScreen("install")
            false
        } else true
    }

    /**
     * Достигнут ли лимит аренд (бронирования не учитываются)
     */
    private fun isHasMaxRents(): Boolean {
        // Example: with a limit of 2 and rents [ORDERED, BOOKING], only one rent counts, so the
        // limit is not reached.
        val activeRents = rentInteractor.getCurrentRents().filterNotNull().filter {
            it.status != ActivityStatus.BOOKING
        }
        // Throws if no profile bonuses are stored. A count above the limit also reads as reached.
        val maxRateLimit = StorageRepositoryImpl.profileBonuses!!.maxRateLimit
        return if (activeRents.size >= maxRateLimit) {
            true
        } else false
    }

    private fun getBookingCancelButton(
        status: ActivityStatus,
        identifier: String
    ): RecyclerAdapterItem {
        // The mapper gets true for a booking, which selects the kind of top button it builds.
        return (tariffRentMapper.getMapBookingItem(status == ActivityStatus.BOOKING)
                as TariffModel).also {
            // The index is looked up at click time, so it matches the rent list as it is then; no
            // match gives -1, which is ignored.
            it.onClick = {
                val bikes = rentInteractor.getCurrentRents()
                val bikeIndex = bikes.indexOfFirst { bike ->
                    bike?.vehicle?.vehicleInfo?.identifier == identifier
                }
                onCancelBookClick(bikeIndex)
            }
        }
    }

    private fun onCancelBookClick(bikeIndex: Int) {
        if (bikeIndex != -1) {
            // The rent index is used straight as a page index, which holds only while both lists
            // keep the same order.
            val bikeModel = activeRideData[bikeIndex].activeRideModel
            launch {
                try {
                    // The server cancel comes first; the rent and page are dropped only if it
                    // succeeds, and otherwise the error is shown.
                    orderingRepository.cancelBook(bikeModel.transportIdentifier)
                    rentInteractor.removeRent(bikeIndex)
                    removeActiveRide(bikeModel, bikeIndex)
                    val currentRents = rentInteractor.getCurrentRents()
                    bikesRepository.updateOrderActivities(currentRents)
                } catch (e: Throwable) {
                    handleError(e)
                }
            }
        }
    }

    override fun onWaitingClicked() {
        if (activeRideSelectedPosition == NOT_SELECTED) return
        val activeRideData = activeRideData[activeRideSelectedPosition].activeRideModel
        with(activeRideData) {
            // Pausing applies only to a ride in ORDERED state; any other status is ignored.
            if (status == ActivityStatus.ORDERED) pauseScooter(transportIdentifier)
        }
    }

    override fun onEndClicked() {
        if (activeRideSelectedPosition == NOT_SELECTED) return
        val activeRideData = activeRideData[activeRideSelectedPosition].activeRideModel
        with(activeRideData) {
            // Scooters are checked with the server before the ending screen opens; FreeFloat bikes
            // open it right away; other types do nothing.
            when (type) {
                VehicleModel.Type.Scooter -> verifyScooterRent(this)
                VehicleModel.Type.FreeFloat -> verifyBikeRent(this)
                else -> Unit
            }
        }
    }

    override fun onResumeClicked() {
        if (activeRideSelectedPosition == NOT_SELECTED) return
        val activeRideData = activeRideData[activeRideSelectedPosition].activeRideModel
        with (activeRideData) {
            // Resume works only on a WAITING ride, and only scooters are resumed.
            if (status != ActivityStatus.WAITING) return
            if (type == VehicleModel.Type.Scooter) resumeScooter(transportIdentifier)
        }
    }

    private fun verifyScooterRent(ride: ActiveRideModel) {
        launch {
            try {
                // The server is asked with the last session coordinates whether the rent can be
                // finished there.
                val response = orderingRepository.getActivatedRent(
                    ride.transportIdentifier, SessionInfoRepository.latitude,
                    SessionInfoRepository.longitude
                )
                val state = ScreenState(
                    transportIdentifier = ride.transportIdentifier,
                    state = ScreenState.State.FINISH,
                    isFixed = response.isFixed,
                    isActive = response.isActive,
                    locationState = response.locationState
                )
                router.openEndingScreen(state)
            } catch (e: Throwable) {
                handleError(e)
            }
        }
    }

    private fun verifyBikeRent(ride: ActiveRideModel) {
        // No request is made for a bike: the ending screen gets a fixed state of active, not
        // fixed, on parking.
        val state = ScreenState(
            transportIdentifier = ride.transportIdentifier,
            state = ScreenState.State.FINISH,
            isFixed = false,
            isActive = true,
            locationState = RentFinishAllowEntity.LocationState.ON_PARKING
        )
        router.openEndingScreen(state)
    }

    private fun pauseScooter(transportIdentifier: String) {
        // Without a known location the pause request is never sent, and nothing is reported.
        geolocationRepository.lastKnownLocation {
            it?.let { coordinates ->
                launch {
                    try {
                        scooterOrderingInteractor.pauseOrder(
                            transportIdentifier,
                            coordinates
                        )
                    } catch (e: Throwable) {
                        handleError(e)
                    }
                }
            }
        }
    }

    private fun resumeScooter(transportIdentifier: String) {
        // As with pausing, resuming needs a known location and silently does nothing without one.
        geolocationRepository.lastKnownLocation {
            it?.let { coordinates ->
                launch {
                    try {
                        scooterOrderingInteractor.continueOrder(
                            transportIdentifier,
                            coordinates
                        )
                    } catch (e: Throwable) {
                        handleError(e)
                    }
                }
            }
        }
    }

    private fun handleError(rootError: Throwable) {
        // Errors with a null or empty message show nothing; otherwise the localized message is
        // displayed.
        rootError.message?.let {
            if (it.isNotEmpty()) {
                view.showErrorPlaceHolder(rootError.localizedMessage)
            }
        }
    }

    private fun setButtonState(position: Int) {
        try {
            if (position < activeRideData.size) {
                // Bookings load their buttons over the network; other rides get buttons built from
                // the model at once.
                if (activeRideData[position].activeRideModel.status == ActivityStatus.BOOKING)
                    getBookingButtons(position)
                else view.updateActiveRideButtons(activeRideData[position].activeRideModel)
            } else return
        } catch (_: Exception) {  }
    }

    private fun handleGeofenceZoneUpdate(position: Int) {
        if (position < activeRideData.size) {
            // A ride with no zone info leaves the current geofence display as it is.
            val geofenceZoneInfo = activeRideData[position].activeRideModel.geofenceZone ?: return
            val state = geofenceZoneMapper.mapToGeofenceZoneState(geofenceZoneInfo)
            // Any state other than OTHER is shown with the zone's speed limit; OTHER hides the
            // geofence display.
            if (state != GeoFenceState.OTHER) view.onShowGeofenceState(
                geoFenceState = state,
                maxSpeed = geofenceZoneInfo.speedLimit
            )
            else view.onHideGeofenceState()
        }
    }
}
