/*
 * Drives the main map screen. It reacts to lifecycle, map and panel callbacks from the view and
 * loads vehicles, zones, rents, profile and subscriptions in coroutines run on the lifecycle
 * scope. Results go to mapProvider, transportView, the active-ride presenter and router. Rent
 * updates come from two sources, the activity flow started in getActivities and the socket
 * listener set in onResume, and both pass through handleUpdates, which keeps rentInteractor's
 * list, bikesRepository and the map markers in step. setMapParams must run before loadMap or
 * checkEndZones, because both read the visible region it stores, and end zones fetched by
 * checkEndZones feed the end-zone test applied to rented vehicles.
 */
package ru.altavan.app.ui.main.map

import android.location.LocationManager
import androidx.lifecycle.LifecycleCoroutineScope
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.VisibleRegion
import com.google.firebase.iid.FirebaseInstanceId
import com.google.maps.android.PolyUtil
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.Calendar
import java.util.concurrent.TimeoutException
import javax.net.ssl.SSLException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import ru.altavan.app.App
import ru.altavan.app.R
import ru.altavan.app.analytics.AmplitudeLogger
import ru.altavan.app.analytics.Logger
import ru.altavan.app.analytics.activation.ActivationAnalytics
import ru.altavan.app.broadcast_receiver.GpsSwitchStateReceiver
import ru.altavan.app.data.api.exception.ServerException
import ru.altavan.app.data.api.model.ActivitiesResponse
import ru.altavan.app.data.api.model.ActivityData
import ru.altavan.app.data.api.model.ActivityEvent
import ru.altavan.app.data.api.model.ActivityResponse
import ru.altavan.app.data.api.model.ActivityStatus
import ru.altavan.app.data.api.model.MapCoordinates
import ru.altavan.app.data.api.model.RatesResponse
import ru.altavan.app.data.api.model.SocketVehicleLocationResponse
import ru.altavan.app.data.api.model.Vehicle
import ru.altavan.app.data.api.model.VehicleModel
import ru.altavan.app.data.api.model.VehicleResponse
import ru.altavan.app.data.api.model.ZoneEntriesResponse
import ru.altavan.app.data.api.model.daily_pass.SolteTiaMyResponse
import ru.altavan.app.data.interactor.BikeSharingLocationInteractor
import ru.altavan.app.data.interactor.SolteTiaInteractor
import ru.altavan.app.data.interactor.LocationInteractor
import ru.altavan.app.data.interactor.ProfileInteractor
import ru.altavan.app.data.interactor.PushNotificationInteractor
import ru.altavan.app.data.interactor.ScooterOrderingInteractor
import ru.altavan.app.data.repository.analytic.AnalyticService
import ru.altavan.app.data.repository.bikes.BikesRepository
import ru.altavan.app.data.repository.config.ConfigRepository
import ru.altavan.app.data.repository.ordering.OrderingRepository
import ru.altavan.app.data.repository.payment.PaymentRepository
import ru.altavan.app.data.repository.socket.SocketRepository
import ru.altavan.app.data.storage.SessionInfoRepository
import ru.altavan.app.data.storage.StorageRepository
import ru.altavan.app.data.storage.StorageRepositoryImpl
import ru.altavan.app.data.storage.StorageSplashRepositoryHawkImpl
import ru.altavan.app.geolocation.GeolocationRepository
import ru.altavan.app.logToCrashlytics
import ru.altavan.app.mappers.MapMapper
import ru.altavan.app.mappers.TariffRentMapper
import ru.altavan.app.serverExceptionCause
import ru.altavan.app.ui.base.ErrorHandler
import ru.altavan.app.ui.base.list.RecyclerAdapterItem
import ru.altavan.app.ui.main.connection.ConnectionStatusController
import ru.altavan.app.ui.main.map.activeRide.persistentBottomSheet.ActiveRidePersistentBottomSheetContract
import ru.altavan.app.ui.main.map.adapter.TariffModel
import ru.altavan.app.ui.main.map.domain.ActivityUpdateInteractor
import ru.altavan.app.ui.main.map.domain.CurrentRentInteractor
import ru.altavan.app.ui.main.map.domain.MapInteractor
import ru.altavan.app.ui.main.ride.activation.domain.ScreenState
import ru.altavan.app.utils.getDistance

/**
 * Besides the map contract it listens for GPS switches. Because CoroutineScope is delegated to the
 * lifecycle scope, every bare launch below runs in that scope and is cancelled along with it.
 */
class MapPresenter(
    internal val view: MapContract.View,
    private val activationAnalytics: ActivationAnalytics,
    private val mapInteractor: MapInteractor,
    internal val router: MapRouter,
    private val locationManager: LocationManager,
    private val transportView: TransportContract.View,
    private val mapProvider: MapProvider,
    private val analyticService: AnalyticService,
    private val connectionStatusController: ConnectionStatusController,
    private val scooterOrderingInteractor: ScooterOrderingInteractor,
    internal val orderingRepository: OrderingRepository,
    private val storageRepository: StorageRepository,
    private val bikesRepository: BikesRepository,
    private val configRepository: ConfigRepository,
    private val paymentRepository: PaymentRepository,
    private val profileInteractor: ProfileInteractor,
    private val locationInteractor: LocationInteractor,
    private val geolocationRepository: GeolocationRepository,
    private val rentInteractor: CurrentRentInteractor,
    private val errorHandler: ErrorHandler,
    private val tariffMapper: TariffRentMapper,
    private val solteTiaInteractor: SolteTiaInteractor,
    internal val bikeSharingLocationInteractor: BikeSharingLocationInteractor,
    private val activeRidePresenter: ActiveRidePersistentBottomSheetContract.Presenter,
    private val activityUpdateInteractor: ActivityUpdateInteractor,
    internal val pushNotificationInteractor: PushNotificationInteractor,
    private val socketRepository: SocketRepository,
    lifecycleScope: LifecycleCoroutineScope
) : MapContract.Presenter, GpsSwitchStateReceiver.GpsReceiveListener,
    CoroutineScope by lifecycleScope {

    // Set only by setMapParams. loadMap and checkEndZones read it, and reading it before the first
    // setMapParams call throws UninitializedPropertyAccessException.
    private lateinit var mapVisibleRegion: VisibleRegion

    // Holds -1 until setMapParams supplies the camera zoom. checkEndZones returns early while it
    // is below getUseZoneLevel() - 2, so with a use-zone level of 14 no end zones are requested
    // below zoom 12.
    private var currentZoomLevel = -1f
    // Ids of use zones whose end zones were already requested. An id is added before its request
    // starts and removed if the request fails, so later camera moves request each zone again only
    // after a failure.
    private val zonesDrawn = ArrayList<String>()
    // End zones from every successful getZonesEnds call, appended in checkEndZones.
    // isRentTransportInsideAnyEndZone scans the whole list.
    private val endZoneList = ArrayList<ZoneEntriesResponse>()
    // Stays true until the first zone load that finds stored last activities and replays them
    // through handleUpdates. Until then it is also passed to putZones.
    private var firstStart = true
    // Vehicle that is highlighted on the map and shown in the transport panel. getVehicle sets it,
    // removeVehicleHighlight clears it, and booking and panel info read it.
    private var currentlySelectedVehicle: Vehicle? = null

    // Last coordinate passed to loadMap. handleUpdates reloads the map with it after activity
    // updates, and no reload happens while it is still null.
    private var currentCoordinate: LatLng? = null
    private var isNeedUserLocation = false

    private var allowableBookingCountPerDay = 0
    private var bookingsLeft = 0

    // Identifier of the last vehicle passed to getVehicle. It is kept even when that request
    // fails, so updateVehicle can repeat the request.
    private var selectedVehicleId: String? = null

    // Coroutine collecting the activity flow. getActivities cancels the previous job before
    // starting a new one, and onPause cancels it, so this presenter keeps at most one collector.
    private var activitiesJob: Job? = null

    // Registers this presenter with the map provider and both views so their callbacks reach it.
    // The push-token refresh only starts when the stored flag asks for it.
    override fun init() {
        updateNotificationTokenIfNeeded()
        mapProvider.init(this)
        view.init(this)
        transportView.init(this)
        activeRidePresenter.init()
    }

    // Each resume restarts the activity subscription and reloads profile and subscription data. It
    // then installs the socket listener so socket messages take the same handleUpdates and
    // handleError path as the flow; onPause removes that listener.
    override fun onResume() {
        getActivities()
        getProfileInfo()
        getSubscriptionsInfo()
        onMapShown()

        // Only a failure of the connectivity check is acted on here, and that failure goes to
        // handleError.
        launch {
            try {
                connectionStatusController.isInternetAvailable()
            } catch (t: Throwable) {
                handleError(t)
            }
        }

        socketRepository.setSocketListener(
            { message -> handleUpdates(message) },
            { error -> handleError(error) }
        )

        // Covers the state at resume time; later GPS switches arrive through onStateChanged.
        val isGpsEnable = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        if (!isGpsEnable) router.showNoGpsAlert()

        geolocationRepository.lastKnownLocation { }
    }

    // Stops both update sources, the flow collector and the socket listener, so no rent updates
    // are handled while paused. onResume installs them again.
    override fun onPause() {
        activitiesJob?.cancel()
        activityUpdateInteractor.cancel()
        isNeedUserLocation = true

        socketRepository.setSocketListener(null, null)
    }

    // Returns true when the back press was consumed by collapsing an expanded transport panel.
    // False leaves the press to the caller.
    override fun onBackPressed(): Boolean {
        return if (transportView.isExpanded()) {
            transportView.collapsePanel()
            true
        } else {
            false
        }
    }

    // Asks the server to refresh the location of each transport the user currently rents.
    override fun onMoveToForeground() {
        refreshOrdersLocation()
    }

    override fun onMoveToBackground() {
    }

    override fun onDestroy() {
        mapProvider.onDestroy()
    }

    // A true state means the GPS provider was switched on, so the alert that onResume may have
    // shown is hidden.
    override fun onStateChanged(state: Boolean) {
        if (state) {
            router.hideNoGpsAlert()
        } else {
            router.showNoGpsAlert()
        }
    }

    // Must be called before loadMap or checkEndZones, which read both values.
    override fun setMapParams(currentZoomLevel: Float, mapVisibleRegion: VisibleRegion) {
        this.currentZoomLevel = currentZoomLevel
        this.mapVisibleRegion = mapVisibleRegion
    }

    // Clears local rent state, hides the ride panel and stops the socket, so no updates for the
    // old session are received.
    override fun onLogout() {
        rentInteractor.clearRents()
        activeRidePresenter.hidePanel()
        socketRepository.stopSocket()
    }

    // The permission answer comes back through onLocationPermissionResult. The camera moves to the
    // exact location at the start zoom only when a location is delivered; a null location leaves
    // the camera where it is.
    override fun onMapReady() {
        view.checkLocationPermission(SHOW_LOCATION_REQUEST)

        geolocationRepository.exactLocation {
            it?.let { coordinates ->
                mapProvider.moveZoomCamera(
                    coordinates.latitude,
                    coordinates.longitude,
                    mapInteractor.getMapStartLevel()
                )
            }
        }
    }

    // Same camera move as onMapReady, but it uses the last known location instead of requesting an
    // exact one.
    override fun onLocationClick() {
        geolocationRepository.lastKnownLocation {
            it?.let { coordinates ->
                mapProvider.moveZoomCamera(
                    coordinates.latitude,
                    coordinates.longitude,
                    mapInteractor.getMapStartLevel()
                )
            }
        }

    }

    // Despite the local name, this holds isRentAllowed: scanning starts only when a card is bound
    // and the rent limit is not reached. Without a card, checkBindingCard has already opened the
    // bind-card screen.
    override fun onScanButtonClick() {
        val isHasMaxRents = isRentAllowed()

        if (isHasMaxRents) scanVehicle()
    }

    // Saves the location into SessionInfoRepository when one is available; otherwise the QR screen
    // receives whatever coordinates it already held. Both branches open the same screen, but with
    // no selected vehicle bikesRepository.getLastActivities() is called first.
    private fun scanVehicle() {
        geolocationRepository.lastKnownLocation {
            it?.let { coordinates ->
                SessionInfoRepository.latitude = coordinates.latitude
                SessionInfoRepository.longitude = coordinates.longitude
            }
            if (currentlySelectedVehicle == null) {
                bikesRepository.getLastActivities()
                router.showScanQrScreen(
                    SessionInfoRepository.latitude,
                    SessionInfoRepository.longitude
                )
            } else {
                router.showScanQrScreen(
                    SessionInfoRepository.latitude,
                    SessionInfoRepository.longitude
                )
            }
        }
    }

    // Offers card binding only once: after the first call the flag is true, so later calls skip
    // the check even if no card was bound.
    override fun checkBindingCardOnStart() {
        if (!StorageRepositoryImpl.isCardOfferBind) {
            checkBindingCard()
        }
        StorageRepositoryImpl.isCardOfferBind = true
    }

    // checkBindingCard runs first and may open the bind-card screen. The && short-circuits, so the
    // rent limit is only checked when at least one card exists.
    override fun isRentAllowed(): Boolean {
        return checkBindingCard() && !isHasMaxRents()
    }

    override fun onMenuClicked() {
        router.showMenuScreen()
    }

    // Returns false and opens the bind-card screen, with "install" as its argument, when no bank
    // card is stored.
    private fun checkBindingCard() = if (StorageRepositoryImpl.bankCards.isEmpty()) {
        router.showBindCardScreen("install")
        false
    } else true

    // The request code is not checked, so any permission result takes this path.
    override fun onLocationPermissionResult(requestCode: Int, hasPermission: Boolean) {
        if (hasPermission) {
            onPermissionGranted()
        } else {
            router.showNeedsGpsPermissionScreen()
        }
    }

    override fun onVehicleClick(vehicle: Vehicle) {
        val vehicleStatus = vehicle.vehicleInfo.status
        Logger.writeCommonDebugLog("javaClass", "vehicleStatus=$vehicleStatus")
        getVehicle(vehicle.vehicleInfo.identifier)
    }

    override fun selectVehicleFromScan(identifier: String) {
        getVehicle(identifier)
    }

    override fun onShowActiveRideView() {
        activeRidePresenter.collapsePanel(true)
    }

    override fun onHideActiveRideView() {
        activeRidePresenter.hidePanel(true)
    }

    // Records the identifier, hides the ride panel and shows the short panel before the request
    // starts, so the panel shows a loading state while the fetch runs. If getSelectedVehicleModel
    // returns null, the coroutine ends without updating the panel further.
    private fun getVehicle(identifier: String) {
        selectedVehicleId = identifier
        onHideActiveRideView()
        transportView.showShortVehicleInterface()
        launch {
            try {
                transportView.showLoadingVehicleInterface()
                // The raw response supplies rates, SolteTia data and location for the panel. The
                // vehicle UI model comes from getSelectedVehicleModel.
                val vehicle = scooterOrderingInteractor.getFreeScooter(identifier)
                val vehicleUI = scooterOrderingInteractor.getSelectedVehicleModel() ?: return@launch
                val activityData = rentInteractor.getCurrentRents()
                    .filterNotNull()
                    .firstOrNull { it.vehicle.vehicleInfo.identifier == identifier }
                // Status of the user's own rent on this vehicle, or NA when it is not among
                // current rents. It decides whether the booking item offers booking or
                // cancellation.
                val statusBike = activityData?.status ?: ActivityStatus.NA

                // Runs before currentlySelectedVehicle is replaced, because removeVehicleHighlight
                // only knows the stored vehicle. Without it the previous marker would stay
                // highlighted.
                removeVehicleHighlight()

                currentlySelectedVehicle = vehicleUI
                Logger.writeCommonDebugLog(
                    "selectedVehicle",
                    "selectedVehicle=${currentlySelectedVehicle?.vehicleInfo?.identifier}"
                )

                mapProvider.highlightVehicle(vehicleUI)

                // Position of this vehicle among the current rents, or -1 when the user is not
                // renting it.
                val index = rentInteractor.getCurrentRents().indexOfFirst {
                    it?.vehicle?.vehicleInfo?.identifier == identifier
                }
                transportView.showChosenVehicleInterface(
                    index,
                    getMapBookingModel(statusBike, identifier)
                )

                /** Добавление данных про транспорт */
                loadVehicleSelectedInfo(
                    vehicleUI.model,
                    vehicle.rate.entries,
                    vehicle.vehicleSolteTia,
                    vehicle.customerSolteTia,
                    vehicle.location
                )

                /** Лог просмотра автомата */
                activationAnalytics.logActivationView(
                    "map",
                    vehicle,
                    identifier,
                    null
                )

                /** persist привязка данных к данной сессии */
                activationAnalytics.saveLogActivationData(
                    "map",
                    vehicle,
                    identifier,
                    null
                )
            } catch (t: Throwable) {
                // Any failure in the block, including the analytics calls, shows the error and the
                // error panel. The view is then logged with a null vehicle and the server cause
                // taken from the exception.
                val error = App.context.getString(R.string.vehicle_request_fail)
                view.showError(error)
                transportView.showErrorVehicleInterface()
                activationAnalytics.logActivationView(
                    "map",
                    null,
                    identifier,
                    t.serverExceptionCause()
                ) /** Лог просмотра автомата */
            }
        }
    }

    override fun onMelviVanFullExpanded() {
        activationAnalytics.logFullActivationView("map")
    }

    override fun onSelectedTransportHide() {
        removeVehicleHighlight()
    }

    // Restores the marker with the state for the current zoom, then clears the selection. When
    // nothing is selected only the null assignment happens.
    private fun removeVehicleHighlight() {
        currentlySelectedVehicle?.let {
            mapProvider.removeVehicleHighlight(
                mapInteractor.getVehicleMarkersState(
                    currentZoomLevel
                ), it
            )
        }
        currentlySelectedVehicle = null
    }

    override fun onMapClick() {
        transportView.hidePanel()
    }

    // Bookings do not count toward the limit. For example, with maxRateLimit 2 and rents of one
    // ride plus one booking, size is 1 and 1 >= 2 is false. Missing profile bonuses or a missing
    // limit also give false.
    private fun isHasMaxRents(): Boolean {
        val size = rentInteractor.getCurrentRents().filterNotNull()
            .filter { it.status != ActivityStatus.BOOKING }.size

        return StorageRepositoryImpl.profileBonuses?.maxRateLimit?.let { maxRateLimit ->
            size >= maxRateLimit
        } ?: false
    }

    // Logs the event first; booking only happens when a vehicle is selected.
    private fun onBookClick() {
        analyticService.logEvent(AnalyticService.Event.BookFromVehiclePanel)
        currentlySelectedVehicle?.let { vehicle ->
            bookVehicle(vehicle)
        }
    }

    // The request is launched inside the location callback, so it runs after SessionInfoRepository
    // holds the new coordinates, or the unchanged ones when the location is null.
    private fun bookVehicle(vehicle: Vehicle) {
        geolocationRepository.lastKnownLocation {
            it?.let { coordinates ->
                SessionInfoRepository.latitude = coordinates.latitude
                SessionInfoRepository.longitude = coordinates.longitude
            }
            val debtErrorHandler = DebtErrorHandler(this)
            launch {
                bookVehicleRequest(this@MapPresenter, vehicle, debtErrorHandler)
            }
        }
    }

    // When the response has no bookingsTime, the current time is used as the booking time shown on
    // the booking screen.
    internal fun onBookSuccess(activity: ActivityResponse) {
        val data = ScreenState(
            null,
            activity.vehicleIdentifier,
            activity.allowableBookingTimeMinutes,
            activity.bookingsTime ?: Calendar.getInstance().time,
            false,
            ScreenState.State.BOOKING
        )
        router.showBookingScreen(data)
    }

    // The index comes from a lookup that gives -1 for vehicles that are not rented, and the bounds
    // check turns that into no action. onComplete reads the rents again after the cancellation to
    // update the marker, panel and repository.
    private fun onCancelBookClick(bikeIndex: Int) {
        val removedActivities = rentInteractor.getCurrentRents()
        if (bikeIndex >= 0 && bikeIndex < removedActivities.size) {
            val vehicle = removedActivities[bikeIndex]?.vehicle
            val onComplete: () -> Unit = {
                vehicle?.let {
                    mapProvider.removeVehicleHighlight(
                        mapInteractor.getVehicleMarkersState(
                            currentZoomLevel
                        ), it
                    )
                }

                transportView.hidePanel()

                bikesRepository.updateOrderActivities(rentInteractor.getCurrentRents())
            }

            vehicle?.let {
                launch {
                    try {
                        // On failure the error goes to handleError and the panel and marker are
                        // left as they were.
                        orderingRepository.cancelBook(vehicle.vehicleInfo.identifier)
                        onComplete()
                    } catch (t: Throwable) {
                        handleError(t)
                    }
                }
            }
        }
    }

    private fun onPermissionGranted() {
        mapProvider.showCurrentLocationOnMap()
    }

    // Only digits of each transportId are sent, so "T-123" becomes "123". Each refresh runs in its
    // own coroutine, and exceptions from it are ignored.
    private fun refreshOrdersLocation() {
        rentInteractor.getCurrentRents().mapNotNull { it?.transportId }.forEach { transportId ->
            val id = transportId.filter { it.isDigit() }
            launch {
                try {
                    orderingRepository.refreshTransportLocation(id)
                } catch (t: Exception) {
                }
            }
        }
    }

    // The search centre is the centre of the visible bounds and the radius is its distance to the
    // far-left corner, so the circle covers the visible region.
    override fun loadMap(coordinate: LatLng) {
        currentCoordinate = coordinate

        val target = mapVisibleRegion.latLngBounds.center
        val radius = getDistance(target, mapVisibleRegion.farLeft)

        launch {
            try {
                val scooters =
                    scooterOrderingInteractor.getFreeScooters(target.latitude, target.longitude, radius)

                // Old markers are removed only after the fetch succeeds, so a failed request
                // leaves the previous markers on the map.
                mapProvider.removeVehicleMarkers()
                val currentBikes =
                    rentInteractor.getCurrentRents().mapNotNull { it?.vehicle }
                mapProvider.showVehiclesOnMap(
                    scooters,
                    currentBikes.toTypedArray(),
                    mapInteractor.getVehicleMarkersState(currentZoomLevel)
                )

                // Reapplies the zoom-dependent visibility rules to the newly added markers.
                onMapZoomed(currentZoomLevel)
            } catch (t: Throwable) {
                handleError(t)
            }
        }
    }

    // The token is written to storageRepository as soon as Firebase returns it, without waiting
    // for the registration request.
    private fun updateNotificationTokenIfNeeded() {
        if (StorageRepositoryImpl.needUpdateNotificationToken) {
            FirebaseInstanceId.getInstance()
                .instanceId
                .addOnSuccessListener { result ->
                    launch {
                        try {
                            pushNotificationInteractor.registerPushToken(result.token)
                        } catch (t: Throwable) {
                            handleError(t)
                        }
                    }
                    storageRepository.pushToken = result.token
                }
        }
    }

    // When subscribeOnActivity returns null, nothing is collected. A flow error goes to
    // handleError through catch, and the collection then ends.
    override fun getActivities() {
        activitiesJob?.cancel()
        activitiesJob = launch {
            val activities = activityUpdateInteractor.subscribeOnActivity()
            activities?.catch { handleError(it) }?.collect { handleUpdates(it) }
        }
    }

    override fun updateVehicle() {
        selectedVehicleId?.let { getVehicle(it) }
    }

    // Message types other than the three below are ignored. Both the flow and the socket listener
    // deliver here, so the same rent bookkeeping applies to either source.
    internal fun handleUpdates(upd: Any) {
        when (upd) {
            is ActivitiesResponse -> {
                // Rents missing from a full response are dropped before the new list is applied.
                // Socket responses skip this check.
                checkActualActivities(upd)
                bikesRepository.putActivities(upd)

                bookingsLeft = upd.bookingsLeft
                allowableBookingCountPerDay = upd.allowableBookingCountPerDay

                // An empty list clears every rent and hides the ride panel. The promotion view is
                // shown exactly when the list is empty.
                if (upd.activities.isEmpty()) {
                    rentInteractor.clearRents()
                    activeRidePresenter.hidePanel()
                }

                view.showPromotionView(upd.activities.isEmpty())

                // When no stored model has the activity's bikeModelId, a placeholder model with
                // empty strings and FreeFloat type is used so the ActivityData can still be built.
                upd.activities.forEach { activityResponse ->
                    val bike = StorageRepositoryImpl.vehicleModels.firstOrNull {
                        it.id == activityResponse.bikeModelId
                    } ?: VehicleModel("", "", VehicleModel.Type.FreeFloat, null, null)

                    val activityData = ActivityData(activityResponse, bike)

                    // The index found here is used for the update and for every panel call below.
                    val rentIndex = rentInteractor.getRentIndex(activityData)
                    rentInteractor.updateRent(rentIndex, activityData)

                    bikesRepository.updateOrderActivities(rentInteractor.getCurrentRents())

                    val rent = rentInteractor.getRentByIndex(rentIndex)

                    // Every status except NA adds or refreshes the ride in the active-ride panel;
                    // NA removes it in the branch below.
                    if (activityData.status != ActivityStatus.NA) {
                        activeRidePresenter.collapsePanel()
                        activeRidePresenter.addActiveRide(rent, rentIndex)
                    }

                    when (activityData.status) {
                        ActivityStatus.BOOKING -> {
                            transportView.switchBookingInterface(rentIndex)
                        }
                        ActivityStatus.WAITING -> transportView.showRideInterface(
                            rentIndex,
                            isHasMaxRents()
                        )
                        // data keeps the latest ORDERED activity for showRentList.
                        ActivityStatus.ORDERED -> {
                            if (activityData.event != ActivityEvent.LockOpened) {
                                turnOnVehicleScreen()
                            } else {
                                transportView.showRideInterface(rentIndex, isHasMaxRents())
                            }
                            data = activityData
                        }
                        // The ride has ended. The profile is reloaded if an order exists, the rent
                        // is read before removal so the panel gets the removed item and its old
                        // index, and getProfile then checks for debt.
                        ActivityStatus.NA -> {
                            if (activityData.order != null) getProfileInfo()

                            val rentX = rentInteractor.getRentByIndex(rentIndex)
                            rentInteractor.removeRent(rentIndex)

                            bikesRepository.updateOrderActivities(rentInteractor.getCurrentRents())

                            activeRidePresenter.removeActiveRide(rentX, rentIndex)
                            getProfile()
                        }
                        else -> Unit
                    }

                    // Uses the location carried by the activity and the cached end zones; the
                    // result is null when the vehicle is outside all of them.
                    val transportInsideEndZone =
                        isRentTransportInsideAnyEndZone(
                            LatLng(
                                activityData.vehicle.vehicleInfo.location.latitude,
                                activityData.vehicle.vehicleInfo.location.longitude
                            )
                        )

                    mapProvider.updateActivityData(
                        activityData,
                        transportInsideEndZone
                    )

                }

                // Rebuilds the markers with the updated list of rented vehicles. This only happens
                // once loadMap has run at least once.
                currentCoordinate?.let { loadMap(it) }

                val identifiers: MutableList<String?> = mutableListOf()
                val insuranceNum: MutableList<String?> = mutableListOf()
                val insuranceRequestId: MutableList<String?> = mutableListOf()
                rentInteractor.getCurrentRents().forEach {
                    val order = it?.order
                    if (it != null && order != null && order.withInsurance == true) {
                        identifiers.add(it.vehicle.vehicleInfo.identifier)
                        insuranceNum.add(order.insuranceNum ?: "")
                        insuranceRequestId.add(order.id)
                    }
                }
            }
            is VehicleResponse -> {
                // The model must match exactly one stored model. With no match or several matches,
                // singleOrNull gives null and the update is ignored.
                val vehicleModel = StorageRepositoryImpl.vehicleModels.filter {
                    it.id == upd.modelId
                }.singleOrNull() ?: return

                val vehicle = Vehicle(upd, vehicleModel)
                val currentBikes = rentInteractor.getCurrentRents().mapNotNull { it?.vehicle }
                mapProvider.updateVehicleState(
                    vehicle,
                    currentBikes.toTypedArray(),
                    mapInteractor.getVehicleMarkersState(currentZoomLevel)
                )
            }
            is SocketVehicleLocationResponse -> {
                // Only vehicles in the user's current rents are handled. Zones and location are
                // written into the stored ActivityData in place, so later reads such as loadMap
                // see the new position.
                val data = rentInteractor.getCurrentRents().firstOrNull { response ->
                    response?.vehicle?.vehicleInfo?.identifier == upd.bikeIdentifier
                } ?: return

                data.vehicle.vehicleInfo.insideEndZones = upd.endZones
                data.vehicle.vehicleInfo.insideUseZones = upd.useZones
                data.vehicle.vehicleInfo.location = upd.location

                val transportInsideEndZone = isRentTransportInsideAnyEndZone(upd.location.toLatLng())

                mapProvider.updateRentedVehicle(upd, transportInsideEndZone)
            }
        }
    }

    // Each current rent whose vehicle identifier is absent from a non-socket response is treated
    // as finished and removed.
    private fun checkActualActivities(upd: ActivitiesResponse) {
        if (upd.isSocket) return
        rentInteractor.getCurrentRents().forEach { rent ->
            val bike = upd.activities.firstOrNull { response ->
                response.vehicleIdentifier == rent?.vehicle?.vehicleInfo?.identifier
            }
            if (bike == null) {
                removeNotActualOrder(rent)
            }
        }
    }

    // The rent is read before removal so the active-ride panel receives the removed item together
    // with the index it had.
    private fun removeNotActualOrder(activityData: ActivityData?) {
        if (activityData != null) {
            val index = rentInteractor.getRentIndex(activityData)
            val x = rentInteractor.getRentByIndex(index)
            rentInteractor.removeRent(index)
            bikesRepository.updateOrderActivities(rentInteractor.getCurrentRents())
            activeRidePresenter.removeActiveRide(x, index)
        }
    }

    // Only zones with a non-null endRule count. The polygon test uses geodesic false, meaning
    // straight edges in map projection. When zones overlap, the last matching zone in endZoneList
    // is returned, and the result is null when the list is empty or nothing matches.
    private fun isRentTransportInsideAnyEndZone(
        transportCoordinate: LatLng
    ): ZoneEntriesResponse? {
        var transportInsideAnyEndZone: ZoneEntriesResponse? = null

        endZoneList.forEach {
            val coordinates = it.coordinates.map { coordinate ->
                LatLng(coordinate.latitude, coordinate.longitude)
            }

            if (it.endRule != null && PolyUtil.containsLocation(
                    transportCoordinate,
                    coordinates,
                    false
                )
            ) {
                transportInsideAnyEndZone = it
            }
        }
        return transportInsideAnyEndZone
    }

    private var data: ActivityData? = null

    private fun turnOnVehicleScreen() {
        showRentList()
    }

    // Looks up the rent by the vehicle identifier of data and shows the ride interface at that
    // index. Nothing happens when data is null.
    private fun showRentList() {
        data?.let {
            val activeRentIndex = rentInteractor.getRentIndexByTransportIdentifier(
                it.vehicle.vehicleInfo.identifier
            )
            transportView.showRideInterface(
                activeRentIndex,
                hasMaxRents = isHasMaxRents()
            )
        }
    }

    // Returns at once if the selection was cleared before this call. Bonuses default to "0" when
    // profile bonuses are missing, and only Exception subclasses are passed to handleError.
    private fun loadVehicleSelectedInfo(
        vehicleModel: VehicleModel,
        rates: List<RatesResponse>,
        vehicleSolteTia: VehicleResponse.VehicleSolteTia?,
        customerSolteTia: VehicleResponse.CustomerSolteTia?,
        vehicleCoordinates: MapCoordinates
    ) {
        val vehicle = currentlySelectedVehicle ?: return

        /** Загрузка бонусов*/

        launch {
            try {
                val mySolteTia = solteTiaInteractor.getMySolteTia(true)
                val bonuses =
                    StorageRepositoryImpl.profileBonuses?.bonuses?.value?.toString() ?: "0"

                transportView.showVehicleSelectedInfo(
                    vehicle,
                    bonuses,
                    0,
                    App.context.getString(R.string.loading_text),
                    0,
                    rates = getMapRatesTariffs(
                        vehicle.vehicleInfo.identifier,
                        rates,
                        vehicleSolteTia,
                        customerSolteTia,
                        vehicleCoordinates,
                        mySolteTia
                    ),
                    vehicleModel,
                    configRepository.isNeedShowPowerReserveInKm(),
                    configRepository.getMaxBatteryPercentage(),
                    configRepository.getGreenCharge(),
                    configRepository.getYellowCharge(),
                    configRepository.isShowFbCharge()
                )

            } catch (t: Exception) {
                handleError(t)
            }
        }
    }

    // Each item is cast to TariffModel and given a click handler. The handler checks isRentAllowed
    // again at click time, so a card bound or a rent ended after the panel opened is taken into
    // account.
    private fun getMapRatesTariffs(
        transportIdentifier: String,
        rates: List<RatesResponse>,
        solteTia: VehicleResponse.VehicleSolteTia?,
        customerSolteTia: VehicleResponse.CustomerSolteTia?,
        vehicleLocation: MapCoordinates,
        userSolteTia: SolteTiaMyResponse.SolteTia?
    ): List<RecyclerAdapterItem> {
        val rateList =
            tariffMapper.getMapRatesTariffs(rates, solteTia, customerSolteTia, userSolteTia)

        rateList.forEach {
            (it as TariffModel).onClick = { tariff ->
                val rentAllowed = isRentAllowed()
                if (rentAllowed && tariff.tariffType == TariffModel.TariffType.DAILY_PASS_PROMOTING) {
                    // Daily-pass promotion resolves the city from the vehicle's coordinates and
                    // opens the SolteTia screen with that city's id.
                    launch {
                        try {
                            val cityId = bikeSharingLocationInteractor.getCityByCoordinates(vehicleLocation.latitude, vehicleLocation.longitude).id
                            router.showSolteTiaScreen(cityId)
                        } catch (t: Throwable) {
                            handleError(t)
                        }
                    }
                } else if (rentAllowed && it.rateId != null) {
                    router.showRentStartScreen(transportIdentifier, it.rateId)
                    transportView.collapsePanel()
                }
            }
        }
        return rateList
    }

    // statusBike is fixed when the item is built, but the rent index is looked up at click time. A
    // BOOKING status cancels the booking; any other status books the selected vehicle.
    private fun getMapBookingModel(
        statusBike: ActivityStatus,
        transportIdentifier: String
    ): RecyclerAdapterItem {
        val isTransportBooked = statusBike == ActivityStatus.BOOKING
        val mapBookingModel = tariffMapper.getMapBookingItem(isTransportBooked) as TariffModel
        mapBookingModel.onClick = {
            if (it.tariffType != TariffModel.TariffType.DAILY_PASS_PROMOTING) {
                val index = rentInteractor.getCurrentRents().indexOfFirst { activityData ->
                    activityData?.vehicle?.vehicleInfo?.identifier == transportIdentifier
                }
                if (statusBike == ActivityStatus.BOOKING) {
                    onCancelBookClick(index)
                } else {
                    onBookClick()
                }
            } else router.showSolteTiaScreen(it.vehicleSolteTiaView?.cityId)
        }
        return mapBookingModel
    }

    // Stores the profile phone number in App for support messages.
    private fun getProfileInfo() {
        launch {
            try {
                val userProfile = profileInteractor.getProfile()
                App.phoneForSupportMessage = userProfile.phoneNumber
            } catch (t: Exception) {
                handleError(t)
            }
        }
    }

    // The fetched subscriptions are kept in SessionInfoRepository for other screens to read.
    private fun getSubscriptionsInfo() {
        launch {
            try {
                val subscribes = paymentRepository.getMySubscriptions()
                SessionInfoRepository.userSubscribes = subscribes
            } catch (t: Exception) {
                handleError(t)
            }
        }
    }

    // The fetched bonuses are not used here; only a failure is acted on.
    override fun getBonusInfo() {
        launch {
            try {
                paymentRepository.getProfileBonuses()
            } catch (t: Exception) {
                handleError(t)
            }
        }
    }

    // At high enough zoom, each stored use zone not yet requested is fetched when the camera
    // target lies inside its polygon or any of its vertices is on screen. The first test catches a
    // zone that encloses the whole view even though none of its vertices is visible.
    override fun checkEndZones(cameraTarget: LatLng) {
        if (currentZoomLevel < mapInteractor.getUseZoneLevel() - 2) return

        val zones = StorageSplashRepositoryHawkImpl.getUsesZones()
        zones.forEach {
            if (zonesDrawn.contains(it.id)) return@forEach
            val coordinates = it.coordinates.map { coordinate ->
                LatLng(coordinate.latitude, coordinate.longitude)
            }

            if (PolyUtil.containsLocation(cameraTarget, coordinates, false)
                || it.coordinates.any { coordinate ->
                    mapVisibleRegion.latLngBounds.contains(coordinate.toLatLng())
                }
            ) {
                // Added before the request so repeated camera moves do not start duplicate
                // requests for the same zone.
                zonesDrawn.add(it.id)
                launch {
                    try {
                        val endZones = locationInteractor.getZonesEnds(it.id)
                        // End zones are stored together with every use zone through putZones, with
                        // firstStart passed as the flag.
                        val twoTypesOfZones: ArrayList<ZoneEntriesResponse> = ArrayList()
                        twoTypesOfZones.addAll(endZones.entries)
                        twoTypesOfZones.addAll(zones)
                        StorageSplashRepositoryHawkImpl.putZones(twoTypesOfZones, firstStart)
                        endZoneList.addAll(endZones.entries)
                        mapProvider.addEndZones(
                            endZones.entries,
                            mapInteractor.getHoldAndFogAlpha(currentZoomLevel)
                        )

                        // Last activities are replayed only once, after the first successful zone
                        // load. At that point endZoneList already holds this zone's end zones for
                        // the end-zone test in handleUpdates.
                        val lastActivities = bikesRepository.getLastActivities()
                        if (firstStart && lastActivities != null) {
                            handleUpdates(lastActivities)
                            firstStart = false
                        }
                    } catch (t: Throwable) {
                        zonesDrawn.remove(it.id)
                        handleError(t)
                    }
                }
            }
        }
    }

    // Clears the selection and closes the panel before showing the parking dialog, then centres
    // the camera on the zone.
    override fun showParkingZone(zone: ZoneEntriesResponse) {
        val parkingFromZone = MapMapper.getParkingFromZone(zone)
        val bike = currentlySelectedVehicle?.vehicleInfo?.identifier
        Logger.writeCommonDebugLog("currentlySelectedBike", bike.toString())
        removeVehicleHighlight()
        transportView.hidePanel()
        router.showParkingDialog(parkingFromZone)
        mapProvider.focusArea(zone.center)
    }

    // Every marker and polygon visibility value is recomputed from mapInteractor for the new zoom.
    // The zoom is not stored here; setMapParams does that. The selected vehicle is highlighted
    // again after the marker states are reapplied.
    override fun onMapZoomed(newZoomValue: Float) {
        val isNeedShowCityMarkers = mapInteractor.isNeedShowCityMarkers(newZoomValue)
        val isNeedShowParkingMarkers = mapInteractor.isNeedShowEndZoneMarkers(newZoomValue)
        mapProvider.showCityMarkers(isNeedShowCityMarkers)
        mapProvider.showVehicleMarkers(mapInteractor.getVehicleMarkersState(newZoomValue))
        mapProvider.showParkingMarkers(isNeedShowParkingMarkers)
        mapProvider.changeEndZonesColors(mapInteractor.getHoldAndFogAlpha(newZoomValue))
        mapProvider.setVisibleEndZonesPolygons(mapInteractor.isEndZonesVisible(newZoomValue))
        mapProvider.showZonePolygons(
            mapInteractor.isNeedShowAlarmAndRestrictedZones(newZoomValue),
            mapInteractor.isNeedShowEndZoneMarkers(newZoomValue)
        )
        currentlySelectedVehicle?.let { mapProvider.highlightVehicle(it) }
    }

    private fun onMapShown() {
        AmplitudeLogger.setupUserProperties()
        AmplitudeLogger.mapScreenShowLog(isAuth = true)
    }

    // ServerException is checked first: it collapses the panel and shows a toast. Network-type
    // errors are only passed to logToCrashlytics, tagged with this class's simple name, and
    // nothing is shown to the user. Everything else goes to errorHandler.
    fun handleError(rootError: Throwable) {
        when {
            rootError is ServerException -> {
                transportView.collapsePanel()
                view.showErrorToast(true, rootError.localizedMessage)
            }

            rootError is SSLException
                    || rootError is TimeoutException
                    || rootError is SocketTimeoutException
                    || rootError is SocketException
                    || rootError is UnknownHostException -> {

                val simpleName = javaClass.simpleName
                rootError.logToCrashlytics(tag = simpleName)
            }

            else -> errorHandler.handleError(rootError)
        }
    }

    // A failure to load cities is ignored, so the city markers are simply not added.
    override fun getCityMarkers() {
        launch {
            try {
                val cities = locationInteractor.getCities()
                mapProvider.addCityMarkers(cities.entries)
            } catch (t: Throwable) {
            }
        }
    }

    // index must be within the current rents list; anything else throws IndexOutOfBoundsException.
    override fun getActivityData(index: Int) = rentInteractor.getCurrentRents()[index]

    // Priority is restricted, then alarm mode, then speed limit. A zone with none of these flags
    // shows no dialog, and speedLimitValue is passed whichever warning is chosen.
    override fun onEndZoneClicked(zone: ZoneEntriesResponse) {
        val warning = when {
            zone.restricted -> MapContract.ZoneWarningType.RESTRICTED
            zone.alarmMode -> MapContract.ZoneWarningType.ALARM_MODE
            zone.speedLimitMode -> MapContract.ZoneWarningType.SPEED_LIMIT
            else -> null
        }
        if (warning != null) {
            router.showZoneWarningDialog(warning, zone.speedLimitValue)
        }
    }

    override fun onFogClicked() {
        router.showZoneWarningDialog(MapContract.ZoneWarningType.FOG)
    }

    companion object {
        private const val SHOW_LOCATION_REQUEST = 123
    }

    // Called when a ride ends. The debt dialog appears when the bonus value is below zero and
    // above bonusAccountLimit; for example, a value of -50 with a limit of -100 shows it.
    private fun getProfile() {
        launch {
            try {
                val profile = paymentRepository.getProfileBonuses()
                if (profile.bonuses.value < 0 && profile.bonuses.value > profile.bonusAccountLimit) {
                    view.showDebtDialog()
                }
            } catch (t: Exception) {
                handleError(t)
            }
        }
    }
}
