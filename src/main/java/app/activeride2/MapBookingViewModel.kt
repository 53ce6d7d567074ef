/*
 * Drives the bottom-bar state of a map screen for the user's current ride or booking, and turns UI
 * events into analytics calls, booking requests and one-off screen effects. On creation it runs
 * three long-lived collectors side by side: websocket activities, page visibility and a BLE
 * collector. The first websocket activity becomes `currentActivity` and is mapped into card data
 * with action callbacks attached. Tariff taps go through a frozen-subscription check and then
 * branch by tariff type into tracking plus a navigation effect, a booking request or a cancel
 * dispatch. State changes only through `updateState`, and screens are opened only through
 * `emitSideEffect`.
 */
package app.activeride2

import androidx.lifecycle.viewModelScope
import app.booking.ActivityActionsFactory
import app.booking.BookingActions
import app.booking.BookingAnalytics
import app.datetime.FeatureFlags
import app.mvi.BaseViewModel
import app.pricing.SubscriptionRepository2
import app.pricing.SubscriptionsPromoRepository
import app.resources2.ResourceIds
import app.result2.Result2
import app.rent.state.ActionDispatcher
import app.rent.state.ActiveActivityIdHolder
import app.rent.state.ActivityAction
import app.ui.state.BindingEffect
import app.ui.state.BottomBarState
import app.ui.state.ScreenEffect
import app.ui.state.ActivityAction as BookingCardData
import city.api.CityRepository
import configuration.api.KeyValueStorage
import gpspermission.GpsPermissionHandler
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import location.provider.LocationProvider
import rentinfo.RentStatusLoader
import rentinfo.TransportTypeMapper
import rentinfo.VehicleMapper
import tariffs.toTariffType
import websocket.WebsocketInteractor
import ru.altavan.base_tariffs.api.entity.TariffModel
import ru.altavan.base_transport.api.entity.Transport
import ru.altavan.base_transport.api.entity.TransportType
import ru.altavan.base_transport.api.entity.Vehicle
import ru.altavan.base_websocket.api.entity.WebsocketActivity
import ru.altavan.data_ordering.api.entity.MapCoordinatesModel

/**
 * Starts from an empty `BottomBarState`. The dependencies marked internal, like the internal
 * methods, can be reached from elsewhere in the module, for example by the helper collectors that
 * are handed this view model.
 */
class MapBookingViewModel(
    internal val websocketInteractor: WebsocketInteractor,
    private val buttonsInteractor: ActivityActionsFactory,
    private val bookingMapper: RentStatusLoader,
    private val vehicleMapper: VehicleMapper,
    private val transportTypeMapper: TransportTypeMapper,
    private val bookingEventInteractor: BookingAnalytics,
    private val gpsPermissionRunner: GpsPermissionHandler,
    internal val geolocationManager: LocationProvider,
    private val subscriptionInteractor: SubscriptionRepository2,
    internal val orderingInteractor: BookingActions,
    private val citiesRepository: CityRepository,
    private val subscriptionPromotionInteractor: SubscriptionsPromoRepository,
    private val pageInteractor: ActiveActivityIdHolder,
    internal val bottomBarActionsBusInteractor: ActionDispatcher,
    private val referralRepository: KeyValueStorage,
) :
    BaseViewModel<BottomBarState, ScreenEffect, BindingEffect>(
        BottomBarState(),
    ) {

    init {
        // The three `async` blocks are children of this launch, so clearing the view model cancels
        // all of them together. Under structured concurrency, an exception in one of them also
        // cancels the other two. `awaitAll` keeps the launch suspended until every collector
        // returns.
        viewModelScope.launch {
            listOf(
                async {
                    processActivities()
                },
                async {
                    processPageState()
                },
                async {
                    // The collector gets both this view model and the scope of its own `async`
                    // block, so its work is cancelled along with its siblings.
                    BleProcessingCollector(this@MapBookingViewModel).run(this)
                },
            ).awaitAll()
        }
    }

    /**
     * Each `BindingEffect` handled here is forwarded to a private handler, which launches its own
     * coroutine, so this call returns at once.
     */
    override fun onEvent(event: BindingEffect) {
        when (event) {
            is BindingEffect.SelectTariff -> selectTariff(event.tariff)
            is BindingEffect.IncrementCounter -> incrementCounter()
        }
    }

    private suspend fun processActivities() {
        // Each emission uses only the first activity in the list. An empty list sets
        // `currentActivity` to null but skips `processPayload`, so `activityType` keeps the card
        // built from the last non-null activity.
        websocketInteractor.activities().collect { activities ->
            val activity = activities.firstOrNull()
            updateState {
                copy(currentActivity = activity)
            }
            if (activity != null) {
                // The action factory gets three callbacks. The first, once GPS permission is
                // granted, launches a coordinates updater. The second is a `ResumeCallback` bound
                // to this view model. The trailing lambda completes the rent for this activity's
                // transport identifier, or an empty string if that identifier is null.
                processPayload(
                    bookingMapper.map(
                        activity,
                        buttonsInteractor.buildActions(
                            activity,
                            { gpsPermissionRunner.onPermissionGranted { viewModelScope.launch { MapCoordinatesUpdater(this@MapBookingViewModel).run(this) } } },
                            ResumeCallback(this),
                        ) { selectActivity(activity.transportIdentifier ?: "") },
                    ),
                )
            }
        }
    }

    private suspend fun processPageState() {
        // Every emission triggers a call, so an emission that repeats the previous visibility runs
        // resume or pause again.
        pageInteractor.isPageVisible.collect { isVisible ->
            if (isVisible) {
                onResume()
            } else {
                onPause()
            }
        }
    }

    /**
     * Books a vehicle at the user's current position and reports the outcome as a screen effect.
     */
    private suspend fun bookVehicle(vehicleIdentifier: String, transportType: TransportType) {
        val coordinates = geolocationManager.getLocation()
        // Without a location no booking request is sent; the user sees only the resource-based
        // error.
        if (coordinates == null) {
            showErrorCode(ResourceIds.locationUnavailable)
            return
        }
        when (
            val result = orderingInteractor.createBooking(
                vehicleIdentifier,
                coordinates.latitude,
                coordinates.longitude,
            )
        ) {
            is Result2.Error -> {
                // `contains(Regex)` matches anywhere in the message, and neither pattern uses
                // special characters, so this is a plain substring test. The deposit case is
                // checked first, so a message containing both markers opens only the card-binding
                // screen.
                if (result.message?.contains("DepositNotEnough".toRegex()) == true) {
                    emitSideEffect(ScreenEffect.ShowBindCard)
                } else if (result.message?.contains("DebtFound".toRegex()) == true) {
                    emitSideEffect(ScreenEffect.ShowDebt(transportType))
                }
                // Runs for every error, matched or not, so the raw server text is shown alongside
                // any screen opened above. For example, the message "DebtFound" emits `ShowDebt`
                // and then `ShowError("DebtFound")`. A null message emits nothing here.
                showMessage(result.message)
            }

            is Result2.Success -> emitSideEffect(
                ScreenEffect.ShowQrCode,
            )
        }
    }

    /**
     * Launched so that non-suspending callers can show an error; the effect is emitted after this
     * function has returned.
     */
    private fun showErrorCode(messageResId: Int) {
        viewModelScope.launch {
            emitSideEffect(ScreenEffect.ShowErrorFromResources(messageResId))
        }
    }

    /**
     * A null message emits nothing, so callers can pass `Result2.Error.message` without checking
     * it first.
     */
    internal fun showMessage(message: String?) {
        viewModelScope.launch {
            message?.let { emitSideEffect(ScreenEffect.ShowError(message)) }
        }
    }

    /**
     * Looks up the activity in the flow's current snapshot, not only the first element, so any
     * listed activity with this transport identifier matches. If none matches, nothing is
     * dispatched.
     */
    internal fun selectActivity(activityId: String) {
        viewModelScope.launch {
            val activeActivity = websocketInteractor.activities().value.find {
                it.transportIdentifier == activityId
            }

            if (activeActivity != null) {
                bottomBarActionsBusInteractor.dispatch(
                    ActivityAction.CompleteRent(activeActivity),
                )
            }
        }
    }

    /**
     * Acts as a toggle for the current activity only: it cancels while the status is Booking and
     * books otherwise. It returns quietly when there is no current activity or when `transportId`
     * belongs to a different transport.
     */
    private suspend fun calculateTimeToBook(transportId: String) {
        val currentActivity = mutableState.value.currentActivity ?: return
        if (currentActivity.transportIdentifier != transportId) return
        // An existing booking is cancelled, otherwise a new one is created
        if (currentActivity.status == WebsocketActivity.ActivityStatus.Booking) {
            cancelBooking(currentActivity)
        } else {
            // The activity's transport type is mapped here so that a debt error can open
            // `ShowDebt` with the right type.
            bookVehicle(
                currentActivity.transportIdentifier ?: "",
                transportTypeMapper.toTransportType(currentActivity.transportType),
            )
        }
    }

    private suspend fun cancelBooking(activity: WebsocketActivity) {
        // The cancellation is sent as an action on the bottom-bar bus rather than as a direct
        // request.
        bottomBarActionsBusInteractor.dispatch(ActivityAction.BookingCancel(activity))
    }

    /**
     * The transport identifier is read when the permission callback runs, not when this function
     * is called. If no activity is current by then, the launch exits without booking.
     */
    private fun checkGpsPermission() {
        gpsPermissionRunner.onPermissionGranted {
            viewModelScope.launch {
                val transportId = currentState.currentActivity?.transportIdentifier ?: return@launch
                calculateTimeToBook(transportId)
            }
        }
    }

    /**
     * Tracks the daily-tap event only in Booking status. It then needs both coordinates of the
     * vehicle, or it returns silently after tracking. The city found at those coordinates supplies
     * the id for `ShowSolteTia`, with an empty string if the city has no id.
     */
    private suspend fun startBookingFakeTariff(activity: WebsocketActivity, vehicle: Vehicle) {
        if (activity.status == WebsocketActivity.ActivityStatus.Booking) {
            bookingEventInteractor.trackBookingEvent(
                transport = vehicle.transport,
                event = "booking_fake_tariff_daily_tap",
            )
        }
        val lat = vehicle.transport.location?.latitude ?: return
        val lon = vehicle.transport.location?.longitude ?: return
        when (val result = citiesRepository.getCityByCoordinates(lat, lon)) {
            is Result2.Success -> emitSideEffect(
                ScreenEffect.ShowSolteTia(result.data.id ?: ""),
            )

            is Result2.Error -> showMessage(result.message)
        }
    }

    /**
     * Adds one to the purchase count, so 2 becomes 3. The value comes from `mutableState.value`,
     * not from the `copy` receiver.
     */
    private fun incrementCounter() {
        viewModelScope.launch {
            updateState {
                copy(
                    minutePackagePurchaseCount = mutableState.value.minutePackagePurchaseCount + 1,
                )
            }
        }
    }

    /**
     * Stores the mapped card in `activityType` from its own coroutine, so the write happens after
     * the caller's current step.
     */
    private fun processPayload(data: BookingCardData) {
        viewModelScope.launch {
            updateState {
                copy(activityType = data)
            }
        }
    }

    /**
     * In Booking status, the tracked price is the debit of the first rate entry whose type maps to
     * PERMINUTE, converted to Float. If the rate, entry, debit or value is missing, the price is
     * 0f; for example, a per-minute debit of 7.5 is tracked as 7.5.
     */
    private suspend fun startBookingRatePerMinute(
        activity: WebsocketActivity,
        vehicle: Vehicle,
        tariff: TariffModel,
    ) {
        if (activity.status == WebsocketActivity.ActivityStatus.Booking) {
            val debit = vehicle.transport.rate?.entries?.find {
                it.toTariffType() == TariffModel.TariffType.PERMINUTE
            }?.debit?.value?.toFloat() ?: 0f
            bookingEventInteractor.trackBookingEvent(
                transport = vehicle.transport,
                event = "booking_tariff_tap",
                tariffName = "Period",
                tariffPrice = debit,
            )
        }
        // An active promo opens a landing instead of booking: the subscription landing when the
        // premium-promo flag is on, otherwise the paid landing. Without a promo the flow goes
        // straight to the rate confirmation.
        val promoActive = subscriptionPromotionInteractor.isPromoActive()
        if (promoActive) {
            if (FeatureFlags.isPremiumPromoEnabled()) {
                openSubscriptionTariff(tariff, vehicle)
            } else {
                openPaidTariff(tariff, vehicle)
            }
        } else {
            startBooking(tariff, vehicle)
        }
    }

    private suspend fun startBookingPaidTariff(
        identifier: String,
        tariffId: String,
        isNavigationToBuilding: Boolean,
    ) {
        // `isBooked` tells the confirmation screen whether the current activity was already in
        // Booking status when the tariff was chosen.
        emitSideEffect(
            ScreenEffect.ShowConfirmRate(
                transportIdentifier = identifier,
                rateId = tariffId,
                isBooked = isNavigationToBuilding,
            ),
        )
    }

    /**
     * Entry point for a tariff tap. Nothing happens without a current activity, and a vehicle is
     * built from that activity for the steps below.
     */
    private fun selectTariff(tariff: TariffModel) {
        viewModelScope.launch {
            val currentActivity = mutableState.value.currentActivity ?: return@launch
            val vehicle = vehicleMapper.buildVehicle(currentActivity)

            // A frozen subscription overrides every tariff type: the migration screen opens and no
            // tariff branch runs. `isSolteTiaBought` is true exactly when the activity reports
            // non-null `freeMinutes`.
            if (subscriptionInteractor.isSubscriptionFrozen()) {
                emitSideEffect(
                    ScreenEffect.OpenSymeLixMigrationScreen(
                        vehicleId = vehicle.transport.identifier,
                        tariffId = tariff.rateId,
                        tariffType = tariff.tariffType,
                        isFromQr = false,
                        isFromMelviVan = true,
                        isSolteTiaBought = currentActivity.solteTia?.freeMinutes != null,
                        cityId = vehicle.transport.cityId,
                        vendorId = vehicle.transport.vendorId,
                    ),
                )
                return@launch
            }

            processTariff(tariff, currentActivity, vehicle)
        }
    }

    /**
     * Every branch that tracks analytics does so only in Booking status, then navigates or books.
     * The tracked price is always the debit of the first rate entry whose type matches the branch,
     * or 0f when absent.
     */
    private suspend fun processTariff(
        tariff: TariffModel,
        currentActivity: WebsocketActivity,
        vehicle: Vehicle,
    ) {
        when (tariff.tariffType) {
            TariffModel.TariffType.BOOKING -> {
                bookingEventInteractor.trackBookingEvent(
                    transport = vehicle.transport,
                    event = "booking_cancel_tap",
                )
                // Passes the vehicle's identifier. `calculateTimeToBook` acts only if it equals
                // the current activity's transport identifier, and then either cancels or books.
                calculateTimeToBook(vehicle.transport.identifier)
            }

            TariffModel.TariffType.PERMINUTE -> startBookingRatePerMinute(
                activity = currentActivity,
                vehicle = vehicle,
                tariff = tariff,
            )

            TariffModel.TariffType.FIXED_HOURLY -> {
                if (currentActivity.status == WebsocketActivity.ActivityStatus.Booking) {
                    val debit = vehicle.transport.rate?.entries?.find {
                        it.toTariffType() == TariffModel.TariffType.FIXED_HOURLY
                    }?.debit?.value?.toFloat() ?: 0f
                    bookingEventInteractor.trackBookingEvent(
                        transport = vehicle.transport,
                        event = "booking_tariff_tap",
                        tariffName = "FixedHourly",
                        tariffPrice = debit,
                    )
                }
                // After tracking, a fixed-hourly tariff goes to the same referral-store and
                // confirm-rate path as fixed and per-minute tariffs without promo.
                startBooking(tariff, vehicle)
            }

            TariffModel.TariffType.FAKE -> {
                if (currentActivity.status == WebsocketActivity.ActivityStatus.Booking) {
                    bookingEventInteractor.trackBookingEvent(
                        transport = vehicle.transport,
                        event = "booking_fake_tariff_subs_tap",
                    )
                }
                // FAKE, FAKE_MTS and FAKE_BOOST track the same event name but open different
                // landings: paid, subscription and tariff sheet.
                openPaidTariff(tariff, vehicle)
            }

            TariffModel.TariffType.FAKE_MTS -> {
                if (currentActivity.status == WebsocketActivity.ActivityStatus.Booking) {
                    bookingEventInteractor.trackBookingEvent(
                        transport = vehicle.transport,
                        event = "booking_fake_tariff_subs_tap",
                    )
                }
                openSubscriptionTariff(tariff, vehicle)
            }

            TariffModel.TariffType.FAKE_BOOST -> {
                if (currentActivity.status == WebsocketActivity.ActivityStatus.Booking) {
                    bookingEventInteractor.trackBookingEvent(
                        transport = vehicle.transport,
                        event = "booking_fake_tariff_subs_tap",
                    )
                }
                openTariffSheet(tariff, vehicle)
            }

            TariffModel.TariffType.FIXED -> {
                if (currentActivity.status == WebsocketActivity.ActivityStatus.Booking) {
                    val debit = vehicle.transport.rate?.entries?.find {
                        it.toTariffType() == TariffModel.TariffType.FIXED
                    }?.debit?.value?.toFloat() ?: 0f
                    bookingEventInteractor.trackBookingEvent(
                        transport = vehicle.transport,
                        event = "booking_tariff_tap",
                        tariffName = "Fixed",
                        tariffPrice = debit,
                    )
                }
                startBooking(tariff, vehicle)
            }

            // Minute packages skip analytics and open only when the transport has both a city id
            // and a vendor id.
            TariffModel.TariffType.MINUTE_PACKAGES ->
                buyMinutePackages(
                    vehicle.transport,
                )

            TariffModel.TariffType.DAILY_PASS_PROMOTING -> {
                startBookingFakeTariff(currentActivity, vehicle)
            }

            else -> {
                // Any other tariff type is tracked under its enum name, so a type named X is
                // reported with tariffName "X", and then booked through the confirm-rate path.
                if (currentActivity.status == WebsocketActivity.ActivityStatus.Booking) {
                    val debit = vehicle.transport.rate?.entries?.find {
                        it.toTariffType() == tariff.tariffType
                    }?.debit?.value?.toFloat() ?: 0f
                    bookingEventInteractor.trackBookingEvent(
                        transport = vehicle.transport,
                        event = "booking_tariff_tap",
                        tariffName = tariff.tariffType.toString(),
                        tariffPrice = debit,
                    )
                }
                startBooking(tariff, vehicle)
            }
        }
    }

    /**
     * Returns with no effect if the tariff has no rate id or there is no current activity.
     */
    private suspend fun startBooking(
        tariff: TariffModel,
        vehicle: Vehicle,
    ) {
        val rateId = tariff.rateId ?: return
        val identifier = vehicle.transport.identifier
        val currentActivity = mutableState.value.currentActivity ?: return
        val isBooking = currentActivity.status == WebsocketActivity.ActivityStatus.Booking
        // The referral code is stored under the vehicle identifier, or an empty string if there is
        // none, before the confirmation screen opens. It is therefore already saved when that
        // screen appears.
        referralRepository.store(identifier, currentActivity.referralCode ?: "")
        startBookingPaidTariff(
            identifier,
            rateId,
            isBooking,
        )
    }

    /**
     * Each null check returns silently: a missing transport, city id or vendor id means no
     * packages screen is shown.
     */
    private suspend fun buyMinutePackages(transport: Transport?) {
        if (transport == null) return
        val cityId = transport.cityId ?: return
        val vendorId = transport.vendorId ?: return
        emitSideEffect(ScreenEffect.OnShowMinutesPackages(cityId, vendorId))
    }

    /**
     * This and the two landings below differ only in the effect type. Each passes the vehicle and
     * tariff ids with `isFromQr` false, `isFromMelviVan` true and `isSolteTiaBought` null. Each
     * emits from its own coroutine, after the caller returns.
     */
    private fun openTariffSheet(tariffModel: TariffModel, vehicle: Vehicle) {
        viewModelScope.launch {
            emitSideEffect(
                ScreenEffect.OnShowZalnoNiaLanding(
                    vehicleId = vehicle.transport.identifier,
                    tariffId = tariffModel.rateId,
                    tariffType = tariffModel.tariffType,
                    isFromQr = false,
                    isFromMelviVan = true,
                    isSolteTiaBought = null,
                ),
            )
        }
    }

    private fun openSubscriptionTariff(tariffModel: TariffModel, vehicle: Vehicle) {
        viewModelScope.launch {
            emitSideEffect(
                ScreenEffect.OnShowBrabeRoPromoLanding(
                    vehicleId = vehicle.transport.identifier,
                    tariffId = tariffModel.rateId,
                    tariffType = tariffModel.tariffType,
                    isFromQr = false,
                    isFromMelviVan = true,
                    isSolteTiaBought = null,
                ),
            )
        }
    }

    private fun openPaidTariff(tariffModel: TariffModel, vehicle: Vehicle) {
        viewModelScope.launch {
            emitSideEffect(
                ScreenEffect.OnShowPlusPromoLanding(
                    vehicleId = vehicle.transport.identifier,
                    tariffId = tariffModel.rateId,
                    tariffType = tariffModel.tariffType,
                    isFromQr = false,
                    isFromMelviVan = true,
                    isSolteTiaBought = null,
                ),
            )
        }
    }

    /**
     * Tracking is stopped only through the permission-granted callback, so if that callback never
     * fires, no stop call is made.
     */
    internal fun onPause() {
        gpsPermissionRunner.onPermissionGranted {
            viewModelScope.launch {
                geolocationManager.stopTracking()
            }
        }
    }

    /**
     * Sends a reserve request with the current coordinates for the current activity's transport.
     * It does nothing if there is no location fix or no transport identifier. The request's result
     * is not inspected.
     */
    internal fun onResume() {
        viewModelScope.launch {
            val coordinates = geolocationManager.getLocation()
            if (coordinates != null) {
                currentState.currentActivity?.transportIdentifier?.let { transportId ->
                    orderingInteractor.reserveScooter(
                        transportId,
                        MapCoordinatesModel(
                            coordinates.latitude,
                            coordinates.longitude,
                        ),
                    )
                }
            }
        }
    }

    /**
     * Runs the active-activity collector in a new coroutine tied to the view model's lifetime,
     * passing the launched scope as its scope.
     */
    internal fun onComplete() {
        viewModelScope.launch {
            ActiveActivityCollector(this@MapBookingViewModel).run(this)
        }
    }

    companion object
}
