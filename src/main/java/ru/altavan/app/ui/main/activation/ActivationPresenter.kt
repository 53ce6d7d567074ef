/*
 * Drives the rent activation screen through start, booking and finish of a scooter or bike rent.
 * onFirstAttach builds an ActivationEntity from the selected vehicle or the matching current
 * activity and stores it in dataModelUi together with the ScreenState; most later calls read these
 * two fields, so it has to run first. Activation calls the scooter or bike repository, and the
 * socket listener set in onResume reports progress, success or failure for the selected vehicle.
 * Finishing picks a server call by vehicle type and then shows end cards, followed by a rating, a
 * zero-rent cause or a rent report. Errors go through handleError, which turns booked and busy
 * server exceptions into their own views.
 */
package ru.altavan.app.ui.main.activation

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.exceptions.CompositeException
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import moxy.InjectViewState
import ru.altavan.app.AmplitudeLogger
import ru.altavan.app.BreadcrumbException
import ru.altavan.app.addSchedulers
import ru.altavan.app.analytics.activation.ActivationAnalytics
import ru.altavan.app.analytics.activation.ActivationAnalyticsProvider
import ru.altavan.app.data.api.exception.BikeAlreadyBooked
import ru.altavan.app.data.api.exception.BikeAlreadyOrdered
import ru.altavan.app.data.api.exception.BikeBusy
import ru.altavan.app.data.api.exception.ScooterAlreadyBooked
import ru.altavan.app.data.api.exception.ScooterAlreadyOrdered
import ru.altavan.app.data.api.exception.ScooterBusy
import ru.altavan.app.data.api.exception.ServerException
import ru.altavan.app.data.api.model.ActivitiesResponse
import ru.altavan.app.data.api.model.ActivityData
import ru.altavan.app.data.api.model.ActivityResponse
import ru.altavan.app.data.api.model.ActivityStatus
import ru.altavan.app.data.api.model.LockType
import ru.altavan.app.data.api.model.MapCoordinates
import ru.altavan.app.data.api.model.RatesResponse
import ru.altavan.app.data.api.model.UserProblemsReport
import ru.altavan.app.data.api.model.Vehicle
import ru.altavan.app.data.api.model.VehicleModel
import ru.altavan.app.data.repository.AnalyticService
import ru.altavan.app.data.repository.BikesRepositoryProvider
import ru.altavan.app.data.repository.ConfigRepositoryProvider
import ru.altavan.app.data.repository.LocationRepository
import ru.altavan.app.data.repository.OrderingRepository
import ru.altavan.app.data.repository.OrderingRepositoryProvider
import ru.altavan.app.data.repository.ScooterOrderingRepository
import ru.altavan.app.data.repository.ScooterOrderingRepositoryProvider
import ru.altavan.app.data.repository.SocketRepository
import ru.altavan.app.data.repository.SocketRepositoryProvider
import ru.altavan.app.data.repository.VehicleDamagesRepositoryProvider
import ru.altavan.app.data.storage.SessionInfoRepository
import ru.altavan.app.data.storage.StorageRepositoryProvider
import ru.altavan.app.data.storage.StorageSplashRepositoryHawkImpl
import ru.altavan.app.ui.base.BasePresenter
import ru.altavan.app.ui.base.list.RecyclerAdapterItem
import ru.altavan.app.ui.main.activation.cards.CardModel
import ru.altavan.app.ui.main.activation.data.ActivationEntity
import ru.altavan.app.ui.main.activation.data.FinishPenaltyEntity
import ru.altavan.app.ui.main.activation.data.RentFinishAllowEntity
import ru.altavan.app.ui.main.activation.data.ScreenState
import ru.altavan.app.ui.main.activation.domain.ActivationUseCase
import ru.altavan.app.ui.main.activation.list.ActivationChargeModel
import ru.altavan.app.ui.main.activation.list.ActivationInsuranceModel
import ru.altavan.app.ui.main.activation.list.ActivationNumberModel
import ru.altavan.app.ui.main.activation.list.EndCardElectroModel
import ru.altavan.app.ui.main.activation.list.EndCardLockCodeModel
import ru.altavan.app.ui.main.activation.list.EndParkingCardModel
import ru.altavan.app.ui.main.activation.list.EndPhotoCardModel
import ru.altavan.app.ui.main.activation.list.MainEndCardModel
import ru.altavan.app.utils.MaskUtil

@InjectViewState
class ActivationPresenter(
    analyticService: AnalyticService,
    private val confirmActivationUseCase: ActivationUseCase,
    private val scooterOrderingRepository: ScooterOrderingRepository,
    private val orderingRepository: OrderingRepository,
    private val locationRepository: LocationRepository,
    private val socketRepository: SocketRepository
) : BasePresenter<ActivationView>(analyticService) {

    /**
     * Taken from the provider's singleton rather than injected, so every presenter instance logs
     * through the same analytics object.
     */
    private val analytics: ActivationAnalytics = ActivationAnalyticsProvider.INSTANCE

    /**
     * Set only in onFirstAttach. Finishing, opening the electronic lock, sending a zero-rent cause
     * and analytics read its transportIdentifier, and they fall back to an empty identifier or no
     * match while it is null.
     */
    private var mScreenState: ScreenState? = null
    /**
     * Null until onFirstAttach has found a vehicle or an activity. activateRent reads its QR flag
     * and rate id, the booking timer reads its booking times, and the end cards read its type and
     * lock.
     */
    var dataModelUi: ActivationEntity? = null

    /**
     * Held so startBookingTimer can dispose the previous countdown before starting a new one.
     */
    private var bookingTimer: Disposable? = null
    /**
     * Disposed by the socket ordered and fail events, so a late tick cannot show the cancel button
     * after the outcome is known.
     */
    internal var cancelActivationTimer: Disposable? = null
    /**
     * The 30 s default applies only until initAnimationTimes overwrites it during onFirstAttach.
     * startCancelButtonVisibleTimer reads the value at the moment it is called.
     */
    private var cancelActivationVisibleTimeMs = 30_000L

    /**
     * Decides what onReturnEndRentPhoto loads. It starts true and is recomputed only by
     * onOrderFailEvent, and only when the failed order carries statistics.
     */
    private var isZeroRent = true
    /**
     * Set from outside the presenter and sent as the single cause by sendZeroRentCause.
     */
    internal var selectedZeroRentCauseId = ""

    /**
     * Attaches the socket callbacks on resume. onPause clears them, so activity updates reach this
     * presenter only while the screen is resumed.
     */
    fun onResume() {
        socketRepository.setSocketListener(
            { onSocketUpdate(it) },
            { onSocketError(it) }
        )
    }

    fun onPause() {
        socketRepository.setSocketListener(null, null)
    }

    /**
     * A CompositeException is unwrapped and each inner error is handled on its own, so two server
     * errors in one composite produce two view calls. BreadcrumbException entries are skipped at
     * both levels.
     */
    override fun handleError(rootError: Throwable) {
        // Booked or already-ordered errors go to showBooked and busy errors go to showBusy. The
        // vehicle type falls back to Scooter when no entity exists yet. Every other error, server
        // or not, shows the retryable placeholder with its message.
        fun handleError(error: Throwable) {
            when (error) {
                is ServerException -> {
                    when (error) {
                        is ScooterAlreadyBooked,
                        is ScooterAlreadyOrdered,
                        is BikeAlreadyBooked,
                        is BikeAlreadyOrdered -> {
                            viewState?.showBooked(dataModelUi?.type ?: VehicleModel.Type.Scooter)
                        }
                        is BikeBusy,
                        is ScooterBusy -> {
                            viewState?.showBusy(dataModelUi?.type ?: VehicleModel.Type.Scooter)
                        }
                        else -> viewState.showErrorPlaceHolder(
                            isNeedTryAgain = true,
                            message = error.message
                        )
                    }
                }
                else -> viewState.showErrorPlaceHolder(true, error.message)
            }
        }

        if (rootError is CompositeException) {
            for (e in rootError.exceptions) {
                if (e !is BreadcrumbException) handleError(e)
            }
        } else {
            if (rootError !is BreadcrumbException) handleError(rootError)
        }
    }

    /**
     * Chooses the data source by state. FINISH uses the current activity whose vehicle identifier
     * matches the screen's transport id. START and every other state use the vehicle selected in
     * scooterOrderingRepository. When the source is missing it returns before any field is stored,
     * so dataModelUi stays null.
     */
    fun onFirstAttach(screenState: ScreenState) {
        val modelEntity = when (screenState.state) {
            ScreenState.State.START -> {
                val selectedVehicle = scooterOrderingRepository.selectedVehicleModel
                    ?: return
                // No rate with the given id yields null. The rate entity then holds empty or "0"
                // values, and the state becomes START_PERMINUTE because there are no rate items.
                val rate = selectedVehicle.vehicleInfo.rate.entries.firstOrNull {
                    it.id == screenState.rateId
                }
                val entity = mapViewStateEntity(
                        rate = rate,
                        transportId = MaskUtil.getVehicleNumberMask(
                            selectedVehicle.model.type ?: VehicleModel.Type.Scooter,
                            selectedVehicle.vehicleInfo.identifier
                        ),
                        remainTime = selectedVehicle.vehicleInfo.charge.batteryForActiveInHours,
                        remainKm = selectedVehicle.vehicleInfo.charge.remainKm,
                        batteryPercent = selectedVehicle.vehicleInfo.charge.batteryPercent,
                        type = selectedVehicle.model.type ?: VehicleModel.Type.Scooter,
                        screenState = screenState,
                        lockType = LockType.NA,
                        lockCode = "",
                        useLockCode = true,
                        orderId = ""
                    ).apply { viewState.setStartRentUI(this) }
                // Only the START branch logs the confirmation-screen event, because it is the only
                // branch that has a rate.
                logViewScreen(selectedVehicle, rate)
                entity
            }
            ScreenState.State.FINISH -> {
                // Lock type, lock code and order id come only from the activity, so only a FINISH
                // entity can produce a code-lock end card or supply an order id for the rating.
                val currentActivity = BikesRepositoryProvider.instance
                    .getCurrentActivities().firstOrNull {
                        it?.vehicle?.vehicleInfo?.identifier == screenState.transportIdentifier
                    }
                    ?: return
                mapViewStateEntity(
                    rate = null,
                    transportId = MaskUtil.getVehicleNumberMask(
                        currentActivity.vehicle.model.type ?: VehicleModel.Type.Scooter,
                        currentActivity.vehicle.vehicleInfo.identifier
                    ),
                    remainTime = currentActivity.vehicle.vehicleInfo.charge.batteryForActiveInHours,
                    remainKm = currentActivity.vehicle.vehicleInfo.charge.remainKm,
                    batteryPercent = currentActivity.vehicle.vehicleInfo.charge.batteryPercent,
                    type = currentActivity.vehicle.model.type ?: VehicleModel.Type.Scooter,
                    screenState = screenState,
                    lockType = currentActivity.lockType ?: LockType.NA,
                    lockCode = (currentActivity.lockCode ?: ""),
                    useLockCode = currentActivity.useLockCode,
                    orderId = currentActivity.order?.id ?: ""
                ).apply { viewState.setFinishRentUI(this) }
            }
            else -> {
                // Covers BOOKING and any other non-START, non-FINISH state. It matches START
                // except that no rate is looked up, so all rate fields take their defaults.
                val selectedVehicle = scooterOrderingRepository.selectedVehicleModel
                    ?: return
                mapViewStateEntity(
                    rate = null,
                    transportId = MaskUtil.getVehicleNumberMask(
                        selectedVehicle.model.type ?: VehicleModel.Type.Scooter,
                        selectedVehicle.vehicleInfo.identifier
                    ),
                    remainTime = selectedVehicle.vehicleInfo.charge.batteryForActiveInHours,
                    remainKm = selectedVehicle.vehicleInfo.charge.remainKm,
                    batteryPercent = selectedVehicle.vehicleInfo.charge.batteryPercent,
                    type = selectedVehicle.model.type ?: VehicleModel.Type.Scooter,
                    screenState = screenState,
                    lockType = LockType.NA,
                    lockCode = "",
                    useLockCode = true,
                    orderId = ""
                ).apply { viewState.setStartRentUI(this) }
            }
        }
        // Both fields are stored before logViewScreen(screenState), which does nothing while
        // dataModelUi is null.
        dataModelUi = modelEntity
        mScreenState = screenState
        val adapterList = mapActivationInfoAdapterItems(modelEntity)
        viewState.notifyActivationInfoList(adapterList)
        // Sets the cancel-button delay from configuration, so a later
        // startCancelButtonVisibleTimer call uses it instead of the 30 s default.
        initAnimationTimes()
        logViewScreen(screenState)
    }

    /**
     * True until storage records that the legal text has been shown.
     */
    fun isNeedShowLegal(): Boolean {
        return !StorageRepositoryProvider.instance.wasLegalShow()
    }

    /**
     * Scooters are ordered with the entity's rate id, and bikes of type FreeFloat have their lock
     * opened. The switch value is sent as isReserve and logged as the insurance flag. The click is
     * logged before the type check, so a null or other type logs the click and then does nothing.
     */
    fun activateRent(isSwitchChecked: Boolean) {
        val vehicle = scooterOrderingRepository.selectedVehicleModel ?: return
        logActivateClick(isSwitchChecked)
        when (vehicle.model.type) {
            VehicleModel.Type.Scooter -> {
                scooterOrderingRepository.order(
                    transportIdentifier = vehicle.vehicleInfo.identifier,
                    coordinates = locationRepository.currentLocation,
                    isQrCode = dataModelUi?.isQrCode == true,
                    isReserve = isSwitchChecked,
                    rateId = dataModelUi?.rate?.id.orEmpty()
                )
                    .addSchedulers()
                    .doOnSubscribe { viewState?.showLoading(1500L) }
                    .doFinally { viewState?.hideLoading() }
                    .subscribe(
                        {
                            // On success the view shows its finished state, and a tracked 2800 ms
                            // timer then closes the screen.
                            viewState.finishActivation()
                            timerObservable(2800)
                                .addSchedulers()
                                .subscribe { finish() }
                                .track()
                            logRentalSuccess(vehicle.vehicleInfo.identifier)
                        },
                        {
                            // Logs the failure and then routes the error through handleError,
                            // where booked and busy errors get their own views.
                            logRentalFail(vehicle.vehicleInfo.identifier)
                            handleError(it)
                        }
                    )
            }
            VehicleModel.Type.FreeFloat -> {
                orderingRepository.openBikeLock(
                    bikeIdentifier = vehicle.vehicleInfo.identifier,
                    coordinates = locationRepository.currentLocation,
                    isQrCode = dataModelUi?.isQrCode == true,
                    isReserve = isSwitchChecked
                )
                    .addSchedulers()
                    .doOnSubscribe { viewState?.showLoading(1500L) }
                    .doFinally { viewState?.hideLoading() }
                    .subscribe(
                        {
                            // The bike path logs success before starting the close timer, while
                            // the scooter path starts the timer first. Both close the screen after
                            // 2800 ms.
                            viewState.finishActivation()
                            logRentalSuccess(vehicle.vehicleInfo.identifier)
                            timerObservable(2800)
                                .addSchedulers()
                                .subscribe { finish() }
                                .track()
                        },
                        {
                            logRentalFail(vehicle.vehicleInfo.identifier)
                            handleError(it)
                        }
                    )
            }
        }
    }

    /**
     * Turns each card from the use case for this vehicle type into a CardModel. The text is picked
     * by the device language, and the vehicle type defaults to Scooter when missing.
     */
    fun initCardsAnimation(vehicleModel: Vehicle) {
        viewState.showCards(
            source = confirmActivationUseCase.getCardsInfoByVehicleType(
                vehicleType = vehicleModel.model.type ?: VehicleModel.Type.Scooter
            ).map {
                CardModel(
                    time = it.time,
                    image = it.image,
                    text = getLocalizedString(it.textRu, it.textEng, it.textKz, it.textUa)
                )
            }
        )
    }

    /**
     * The screen closes on both success and error, so a failed cancel is not shown to the user.
     * Nothing happens when no vehicle is selected.
     */
    fun cancelActivation() {
        scooterOrderingRepository.selectedVehicleModel?.let { vehicle ->
            orderingRepository.cancelActivation(
                transportIdentifier = vehicle.vehicleInfo.identifier,
                coordinates = locationRepository.currentLocation
            )
                .addSchedulers()
                .subscribe(
                    { finish() },
                    { finish() }
                )
        }
    }

    /**
     * Shows the cancel button after cancelActivationVisibleTimeMs. The disposable is kept so the
     * ordered and fail socket events can stop it first.
     */
    fun startCancelButtonVisibleTimer() {
        cancelActivationTimer = timerObservable(cancelActivationVisibleTimeMs)
            .addSchedulers()
            .subscribe {
                viewState?.showCancelActivationButton(true)
            }
        cancelActivationTimer?.track()
    }

    fun onBackToRideFromElectronicClicked() {
        finish()
    }

    /**
     * With finish false and a scooter with an Electronic lock, the end cards offer to open the
     * lock instead of finishing the rent. Every other case, including the default call, finishes.
     * With no matching activity nothing is finished, but the end-rent click is still logged.
     */
    fun onFinishRentClick(finish: Boolean = true) {
        BikesRepositoryProvider.instance.getCurrentActivities()
            .firstOrNull { it?.vehicle?.vehicleInfo?.identifier == mScreenState?.transportIdentifier }
            ?.let {
                if (!finish && it.vehicle.model.type == VehicleModel.Type.Scooter && it.lockType == LockType.Electronic) {
                    viewState.showEndCards(
                        source = dataModelUi?.state ?: ActivationEntity.ActivationState.FINISH_PERMINUTE,
                        info = getMapEndCardsForElectronicLock()
                    )
                } else {
                    finishRent(it)
                }
            }
        mScreenState?.let { logEndRent(it) }
    }

    fun startBookingTimer() {
        // The local copy shadows the field with a non-null value for the arithmetic below.
        val dataModelUi = dataModelUi ?: return
        bookingTimer?.dispose()
        // Example: a booking made at time T with 15 allowed minutes ends at T + 900000 ms. If
        // 90000 ms remain, the countdown starts at 90. A booking already past its end is clamped
        // to 0.
        val bookingEndTime = dataModelUi.bookingsTime +
                (dataModelUi.allowableBookingTimeMinutes * 60 * 1000)
        val bookingLastTimeInSeconds =
            ((bookingEndTime - System.currentTimeMillis()) / 1000).coerceAtLeast(0)
        // The first tick fires at once, then one tick per second. Each index i maps to |i - n|, so
        // the values count down n, n-1, …, 0. For example, 90 seconds left shows 90 down to 0.
        bookingTimer = Observable.intervalRange(
            0,
            bookingLastTimeInSeconds + 1,
            0,
            1,
            TimeUnit.SECONDS
        )
            .addSchedulers()
            .map { it - bookingLastTimeInSeconds }
            .map { abs(it).toInt() }
            .subscribe {
                // Positive values update the countdown and the final 0 closes the screen, so the
                // view never shows 0. A clamped 0 closes it on the first tick.
                if (it > 0) {
                    viewState.updateBookingTimer(it)
                } else {
                    finish()
                }
            }
        bookingTimer?.track()
    }

    /**
     * Scooters are cancelled through the scooter provider and every other type, including null,
     * through the bike provider. Success closes the screen, and an error shows its message, or an
     * empty one.
     */
    fun onCancelBooking() {
        val vehicle = scooterOrderingRepository.selectedVehicleModel ?: return
        when (vehicle.model.type) {
            VehicleModel.Type.Scooter -> {
                ScooterOrderingRepositoryProvider.instance
                    .cancelBook(vehicle.vehicleInfo.identifier)
                    .addSchedulers()
                    .subscribe({ finish() }, {
                        viewState?.showError(it.message.orEmpty())
                    })
            }
            else -> OrderingRepositoryProvider.instance
                .cancelBook(vehicle.vehicleInfo.identifier)
                .addSchedulers()
                .subscribe({ finish() }, {
                    viewState?.showError(it.message.orEmpty())
                })
        }
    }

    fun getFinishingPenalty(): FinishPenaltyEntity = confirmActivationUseCase.getPenaltyRentFinishing()

    fun getLegalLink(): String = confirmActivationUseCase.getLegalLink()

    fun getInsuranceLink(): String = confirmActivationUseCase.getInsuranceLink()

    /**
     * A zero-rent result asks for the cause list. Otherwise the cached order report is shown.
     */
    fun onReturnEndRentPhoto() {
        when(isZeroRent) {
            true -> getZeroRentCauses()
            false -> getRentReport()
        }
    }

    /**
     * The order id is filled only for FINISH entities, so other states send an empty id. Success
     * closes the screen.
     */
    fun sendRentRating(rating: Int) {
        orderingRepository.sendRentRating(dataModelUi?.orderId.orEmpty(), rating)
            .addSchedulers()
            .subscribe({
                finish()
            }, {
                handleError(it)
            })
            .track()
    }

    /**
     * Sends the one selected cause with the session coordinates. doFinally closes the screen after
     * either outcome, and errors are only printed.
     */
    fun sendZeroRentCause() {
        val transportId = mScreenState?.transportIdentifier.orEmpty()
        val coordinates = MapCoordinates(
            latitude = SessionInfoRepository.getLatitude(),
            longitude = SessionInfoRepository.getLongitude()
        )
        val reason = UserProblemsReport(
            vehicleIdentifier = transportId,
            causesIds = mutableListOf(selectedZeroRentCauseId),
            coordinates = coordinates
        )
        VehicleDamagesRepositoryProvider.INSTANCE
            .sendUserProblemsReport(reason)
            .addSchedulers()
            .doFinally { finish() }
            .subscribe({ }, { it.printStackTrace() })
            .track()
    }

    /**
     * Reading the session position falls back to 0,0 if it throws. The first inside-use zone id is
     * looked up in the stored zones to get a name for analytics, which stays empty when no zone or
     * name is found.
     */
    private fun finishRent(activityData: ActivityData) {
        val currentGeoPositionModel: MapCoordinates = try {
            MapCoordinates(SessionInfoRepository.getLatitude(), SessionInfoRepository.getLongitude())
        } catch (e: Exception) {
            MapCoordinates(0.0, 0.0)
        }

        val zones = StorageSplashRepositoryHawkImpl.getUsesZones()
        val zoneId = activityData.vehicle.vehicleInfo.insideUseZones?.takeIf {
            it.isNotEmpty()
        }?.get(0) ?: ""
        val zoneName = zones.find { it.id == zoneId }?.name ?: ""

        when (activityData.vehicle.model.type) {
            // Bikes are finished on the server only while WAITING. Any other status shows the
            // finish help instead.
            VehicleModel.Type.FreeFloat -> {
                when (activityData.status) {
                    ActivityStatus.WAITING -> {
                        finishBicycleRent(activityData, currentGeoPositionModel, zoneName)
                    }
                    else -> viewState.showBicycleRentFinishHelp(activityData)
                }
            }
            // Scooters always call finishOrder. Any other type reaches neither branch.
            VehicleModel.Type.Scooter ->
                finishScooterRent(activityData, currentGeoPositionModel, zoneName)
        }
    }

    /**
     * On success the end cards use the entity's state, falling back to FINISH_PERMINUTE, and the
     * ride is logged. On failure the error message is logged, or a fixed text when it has none,
     * before handleError runs.
     */
    private fun finishBicycleRent(
        activityData: ActivityData, location: MapCoordinates, zoneName: String
    ) {
        orderingRepository
            .confirmEndOrder(
                activityData.vehicle.vehicleInfo.identifier,
                location.latitude,
                location.longitude,
                null
            )
            .addSchedulers()
            .doOnSubscribe { viewState?.showLoading() }
            .doFinally { viewState?.hideLoading() }
            .subscribe(
                {
                    viewState.showEndCards(
                        source = dataModelUi?.state ?: ActivationEntity.ActivationState.FINISH_PERMINUTE,
                        info = getMapEndCards()
                    )
                    AmplitudeLogger.rideSuccessLog("bike", zoneName)
                },
                {
                    AmplitudeLogger.rideFailLog("bike", it.localizedMessage ?: "Confirm end order exception")
                    handleError(it)
                }
            )
            .track()
    }

    /**
     * Mirrors finishBicycleRent but calls finishOrder with the coordinates object, and logs the
     * scooter label.
     */
    private fun finishScooterRent(
        activityData: ActivityData, location: MapCoordinates, zoneName: String
    ) {
        scooterOrderingRepository
            .finishOrder(
                activityData.vehicle.vehicleInfo.identifier,
                location,
                null
            )
            .addSchedulers()
            .doOnSubscribe { viewState?.showLoading() }
            .doFinally { viewState?.hideLoading() }
            .subscribe(
                {
                    viewState.showEndCards(
                        source = dataModelUi?.state ?: ActivationEntity.ActivationState.FINISH_PERMINUTE,
                        info = getMapEndCards()
                    )
                    AmplitudeLogger.rideSuccessLog("scooter", zoneName)
                },
                {
                    AmplitudeLogger.rideFailLog("scooter", it.localizedMessage ?: "Confirm end order exception")
                    handleError(it)
                }
            )
            .track()
    }

    /**
     * Builds the first card from the type and lock settings, then adds the parking and photo
     * cards, each flagged for bikes. The checks run in order, so a Code lock with an empty code
     * falls through to SCOOTER_WITHOUT_LOCK. A missing entity gives an empty list.
     */
    private fun getMapEndCards(): List<RecyclerAdapterItem> {
        val cards = arrayListOf<RecyclerAdapterItem>()
        dataModelUi?.let { ui ->
            if (ui.type == VehicleModel.Type.FreeFloat) {
                cards.add(MainEndCardModel(MainEndCardModel.Lock.BIKE))
            } else {
                if (!ui.lock.useTransportLockCode)
                    cards.add(MainEndCardModel(MainEndCardModel.Lock.SCOOTER_FREE))
                else if (ui.lock.lockType == LockType.Code && ui.lock.lockCode.isNotEmpty())
                    cards.add(EndCardLockCodeModel(ui.lock.lockCode))
                else if (ui.lock.lockType == LockType.Electro || ui.lock.lockType == LockType.Carbine)
                    cards.add(MainEndCardModel(MainEndCardModel.Lock.SCOOTER_CARBINE))
                else if (ui.lock.lockType == LockType.Electronic)
                    cards.add(EndCardElectroModel(false))
                else cards.add(MainEndCardModel(MainEndCardModel.Lock.SCOOTER_WITHOUT_LOCK))
            }
            cards.add(EndParkingCardModel(ui.type == VehicleModel.Type.FreeFloat))
            cards.add(EndPhotoCardModel(ui.type == VehicleModel.Type.FreeFloat))
        }
        return cards
    }

    /**
     * The lock card's button calls openScooterElectroLock. No photo card is added, unlike
     * getMapEndCards.
     */
    private fun getMapEndCardsForElectronicLock(): List<RecyclerAdapterItem> {
        val cards = arrayListOf<RecyclerAdapterItem>()
        cards.add(EndCardElectroModel().apply { onOpenLock = { openScooterElectroLock() } })
        cards.add(EndParkingCardModel())
        return cards
    }

    /**
     * A successful open is ignored, and errors go through handleError.
     */
    private fun openScooterElectroLock() {
        scooterOrderingRepository.openScooterElectroLock(
            mScreenState?.transportIdentifier ?: ""
        )
            .addSchedulers()
            .subscribe({}, ::handleError)
            .track()
    }

    /**
     * A null cached order closes the screen, and any other value is shown as the report.
     */
    private fun getRentReport() {
        SocketRepositoryProvider.instance.getOrderCache()
            .addSchedulers()
            .subscribe(
                {
                    if (it == null) {
                        finish()
                    } else {
                        viewState?.showRentReport(it)
                    }
                },
                { handleError(it) }
            ).track()
    }

    /**
     * Wraps each problem from the response into a RentCloseReasonModel for the reason list.
     */
    private fun getZeroRentCauses() {
        VehicleDamagesRepositoryProvider.INSTANCE
            .getUserProblems()
            .addSchedulers()
            .subscribe(
                { mRentProblems ->
                    val reasons = mRentProblems.problems.map { RentCloseReasonModel(it) }
                    viewState.showReasons(reasons)
                },
                { handleError(it) }
            )
            .track()
    }

    /**
     * Logged only once dataModelUi is set. Charge is sent only for scooters, and every non-scooter
     * type is labelled "bike". The button flag is true only for an active fixed rent.
     */
    private fun logViewScreen(screenState: ScreenState) {
        dataModelUi?.let { dataModelUi ->
            analytics.logViewEndScreen(
                status = screenState.locationState,
                permutationBtnShow = screenState.isFixed && screenState.isActive,
                charge = if (dataModelUi.type == VehicleModel.Type.Scooter) {
                    dataModelUi.charge.batteryPercent.toString()
                } else "null",
                transportType = if (dataModelUi.type == VehicleModel.Type.Scooter) "scooter" else "bike",
                transportId = screenState.transportIdentifier ?: ""
            )
        }
    }

    /**
     * Uses the same type label and fixed-and-active flag as logViewScreen.
     */
    private fun logEndRent(screenState: ScreenState) {
        dataModelUi?.let { dataModelUi ->
            analytics.logClickEndRent(
                status = screenState.locationState,
                isPermutation = screenState.isFixed && screenState.isActive,
                transportType = if (dataModelUi.type == VehicleModel.Type.Scooter) "scooter" else "bike",
                transportId = screenState.transportIdentifier ?: ""
            )
        }
    }

    /**
     * Converts rate and raw vehicle values into the view entity and picks the screen state. With
     * more than one rate item the rent counts as fixed: the activation cost is the non-repeating
     * item's cost, and START maps to START_FIXED.
     */
    private fun mapViewStateEntity(
        rate: RatesResponse?,
        transportId: String,
        remainTime: Double,
        remainKm: Double,
        batteryPercent: Int,
        type: VehicleModel.Type,
        screenState: ScreenState,
        lockType: LockType,
        lockCode: String,
        useLockCode: Boolean,
        orderId: String
    ): ActivationEntity {
        // Each item's debit is formatted, or empty when missing. A missing period becomes 0, and a
        // missing repeat flag becomes false.
        val rateItems = rate?.items?.let { items ->
            items.map {
                ActivationEntity.RateEntity.Item(
                    cost = it.debit?.getValueFormatted(true).orEmpty(),
                    periodMinute = it.periodMinute ?: 0,
                    isRepeat = it.isRepeat ?: false
                )
            }
        } ?: listOf()

        // Only the first matching item of each kind is used. Later repeating or non-repeating
        // items affect only the size check and the items list.
        val repeatsRate = rateItems.find { it.isRepeat }
        val minutRate = rateItems.find { !it.isRepeat }

        val modelRate = ActivationEntity.RateEntity(
            id = rate?.id ?: "",
            name = rate?.displayName ?: "",
            activationCost = if (rateItems.size > 1) minutRate?.cost ?: "0" else {
                rate?.activationCost?.getValueFormatted(true) ?: "0"
            },
            insuranceCost = rate?.insuranceCost?.getValueFormatted(true).orEmpty(),
            repeatCost = repeatsRate?.cost ?: "0",
            repeatTime = repeatsRate?.periodMinute ?: 0,
            minutesCost = minutRate?.periodMinute ?: 0,
            items = rateItems,
            bookingCost = if (rate?.useVerifyCost == true) {
                rate.verifyCost?.getValueFormatted(true) ?: ""
            } else "",
            descriptionLink = rate?.descriptionLink ?: ""
        )
        val state = when (screenState.state) {
            ScreenState.State.BOOKING -> ActivationEntity.ActivationState.BOOK
            ScreenState.State.START -> {
                if (rateItems.size > 1) {
                    ActivationEntity.ActivationState.START_FIXED
                } else {
                    ActivationEntity.ActivationState.START_PERMINUTE
                }
            }
            ScreenState.State.FINISH -> {
                when (screenState.locationState) {
                    RentFinishAllowEntity.LocationState.ON_PARKING -> {
                        when {
                            screenState.isFixed && screenState.isActive -> {
                                // Example: on parking with an active fixed rent and a charge limit
                                // of 30, a battery at 40 gives FINISH_FIXED_A_LOT_OF_CHARGE and a
                                // battery at 20 gives FINISH_FIXED_LITTLE_CHARGE. A fixed rent
                                // that is not active always gets the low-charge state.
                                if (batteryPercent >= confirmActivationUseCase
                                        .getChargeFinishingLimit().charge
                                ) {
                                    ActivationEntity.ActivationState.FINISH_FIXED_A_LOT_OF_CHARGE
                                } else {
                                    ActivationEntity.ActivationState.FINISH_FIXED_LITTLE_CHARGE
                                }
                            }
                            screenState.isFixed && !screenState.isActive -> {
                                ActivationEntity.ActivationState.FINISH_FIXED_LITTLE_CHARGE
                            }
                            else -> ActivationEntity.ActivationState.FINISH_PERMINUTE
                        }
                    }
                    RentFinishAllowEntity.LocationState.IN_RESTRICTED_ZONE ->
                        ActivationEntity.ActivationState.FINISH_INSIDE_DISABLE_ZONE
                    RentFinishAllowEntity.LocationState.OUT_OF_ZONE ->
                        ActivationEntity.ActivationState.FINISH_OUTSIDE_ZONE
                    RentFinishAllowEntity.LocationState.FAR_FOR_PARKING ->
                        ActivationEntity.ActivationState.FINISH_FAR_FROM_ZONE
                    // Only an active fixed rent at or above the charge limit gets its own
                    // near-zone state. A low battery or a non-fixed rent both give
                    // FINISH_NEAR_ZONE.
                    RentFinishAllowEntity.LocationState.NEXT_TO_PARKING -> {
                        when {
                            screenState.isFixed && screenState.isActive -> {
                                if (batteryPercent >= confirmActivationUseCase
                                        .getChargeFinishingLimit().charge
                                ) {
                                    ActivationEntity.ActivationState.FINISH_FIXED_NEAR_ZONE_A_LOT_OF_CHARGE
                                } else {
                                    ActivationEntity.ActivationState.FINISH_NEAR_ZONE
                                }
                            }
                            else -> ActivationEntity.ActivationState.FINISH_NEAR_ZONE
                        }
                    }
                }
            }
        }

        // Hours are the whole part after rounding to two places. Example: 1.5 gives 1 hour and 30
        // minutes, and 0.999 rounds to 1.00, giving 1 hour and 0 minutes.
        val modelCharge = ActivationEntity.Charge(
            remainKm = remainKm,
            remainHours = BigDecimal(remainTime).setScale(2, RoundingMode.HALF_DOWN).toInt(),
            remainMinutes = getRemainChargeMinutes(remainTime),
            batteryPercent = batteryPercent
        )

        val modelLock = ActivationEntity.Lock(
            lockType = lockType,
            lockCode = lockCode,
            useTransportLockCode = useLockCode
        )

        return ActivationEntity(
            identifier = transportId,
            rate = modelRate,
            charge = modelCharge,
            state = state,
            type = type,
            bookingsTime = screenState.bookingsTime?.time ?: 0L,
            allowableBookingTimeMinutes = screenState.allowableBookingTimeMinutes ?: 0,
            lock = modelLock,
            isQrCode = screenState.isQrCode,
            orderId = orderId
        )
    }

    /**
     * The insurance row appears only when configuration enables it and the rate has an insurance
     * cost. It starts switched on and forwards toggles to the view. The number row is always
     * added, and the charge row only for scooters.
     */
    private fun mapActivationInfoAdapterItems(model: ActivationEntity): List<RecyclerAdapterItem> {
        val list = arrayListOf<RecyclerAdapterItem>()
        if (ConfigRepositoryProvider.instance.getActivationInsurance() &&
            model.rate.insuranceCost.isNotEmpty()
        ) {
            list.add(
                ActivationInsuranceModel(initValue = true).apply {
                    onClick = { viewState?.changeInsurance(it) }
                }
            )
        }
        list.add(ActivationNumberModel(model.identifier))
        if (model.type == VehicleModel.Type.Scooter) {
            list.add(
                ActivationChargeModel(
                    hours = model.charge.remainHours,
                    minutes = model.charge.remainMinutes,
                    rangeKm = model.charge.remainKm.toInt(),
                    batteryPercent = model.charge.batteryPercent,
                    maxBatteryValue = ConfigRepositoryProvider.instance.getMaxBatteryPercentage(),
                    greenBoundaryBattery = ConfigRepositoryProvider.instance.getGreenCharge(),
                    yellowBoundaryBattery = ConfigRepositoryProvider.instance.getYellowCharge(),
                    isShowFbCharge = ConfigRepositoryProvider.instance.isShowFbCharge()
                )
            )
        }
        return list
    }

    /**
     * Returns the fractional hour as minutes after two-place rounding. Example: 2.25 gives 135 %
     * 60 = 15.
     */
    private fun getRemainChargeMinutes(remainTime: Double): Int {
        val hours = BigDecimal(remainTime).setScale(2, RoundingMode.HALF_DOWN).toDouble()
        return ((hours * 60) % 60).toInt()
    }

    /**
     * Handles only ActivitiesResponse and only the activity matching the selected vehicle.
     * OPENING, ORDERED and NA are acted on, and any other status or a missing match is ignored.
     */
    private fun onSocketUpdate(data: Any) {
        when (data) {
            is ActivitiesResponse -> {
                data.activities?.let { activities ->
                    val vehicle = scooterOrderingRepository.selectedVehicleModel
                    val order = activities.find {
                        it.vehicleIdentifier == vehicle?.vehicleInfo?.identifier
                    } ?: return@let
                    when (order.status) {
                        ActivityStatus.OPENING -> onOrderingEvent(order.orderingTimeSeconds)
                        ActivityStatus.ORDERED -> onOrderedEvent(order.vehicleIdentifier)
                        ActivityStatus.NA -> onOrderFailEvent(order)
                        else -> Unit
                    }
                }
            }
        }
    }

    private fun onSocketError(e: Throwable) {
        e.printStackTrace()
    }

    private fun onOrderingEvent(timeSeconds: Int) {
        viewState?.setCommonActivationTime(timeSeconds)
    }

    /**
     * Stops the pending cancel timer, hides the button, shows the finished state and closes after
     * 2800 ms, matching the direct success path of activateRent.
     */
    private fun onOrderedEvent(vehicleId: String) {
        cancelActivationTimer?.dispose()
        viewState?.showCancelActivationButton(false)
        viewState?.finishActivation()
        finishAfterOrder()
        logRentalSuccess(vehicleId)
    }

    private fun finishAfterOrder() {
        timerObservable(2800)
            .addSchedulers()
            .subscribe { finish() }
            .track()
    }

    private fun finish() {
        viewState.finish()
    }

    /**
     * Without order statistics only the failure is logged and isZeroRent keeps its value. With
     * statistics, the seconds since the absolute start are compared with the profile's free
     * seconds. Example: 45 s elapsed against 60 free seconds gives true, while missing bonuses
     * give 0 free seconds and so false.
     */
    private fun onOrderFailEvent(activity: ActivityResponse) {
        cancelActivationTimer?.dispose()
        viewState?.showCancelActivationButton(true)
        viewState.showActivationFail()
        if (activity.order?.statistics == null) {
            logRentalFail(activity.vehicleIdentifier)
        } else {
            val timeOfRental = (activity
                .order
                .absoluteStartDateTimeUtc
                ?.differenceFromNowSeconds
                ?: 0).toInt()
            val freeRentTime = StorageRepositoryProvider.instance.getProfileBonuses()?.rateFreeSeconds ?: 0
            val isZeroRent = timeOfRental < freeRentTime
            this.isZeroRent = isZeroRent
        }
    }

    /**
     * The "S." text is removed from the identifier, and the literal "null" string is sent as the
     * second value.
     */
    private fun logRentalFail(vehicleId: String) {
        val type = if(dataModelUi?.type == VehicleModel.Type.Scooter) "scooter" else "bike"
        AmplitudeLogger.rentalFailLog(type, "null", vehicleId.replace("S.", ""), "open_screen")
    }

    /**
     * The rate is reported as fixed only for START_FIXED. The time is the seconds since ordering
     * started for the matching activity, or 0 when none matches.
     */
    private fun logRentalSuccess(vehicleId: String) {
        val type = if(dataModelUi?.type == VehicleModel.Type.Scooter) "scooter" else "bike"
        val vehicleId = vehicleId.replace("S.", "")
        val rateType = if (dataModelUi?.state == ActivationEntity.ActivationState.START_FIXED) {
            "fixed"
        } else "perminute"
        val time =  BikesRepositoryProvider
            .instance
            .getCurrentActivities()
            .find { it?.vehicle?.vehicleInfo?.identifier == mScreenState?.transportIdentifier }
            ?.absoluteOrderingStartDateTime
            ?.differenceFromNowSeconds
            ?: 0
        AmplitudeLogger.rentalSuccessLog(type, vehicleId, rateType, time)
    }

    /**
     * Any language other than ru, uk or kk gets the English text.
     */
    private fun getLocalizedString(
        textRu: String,
        textEng: String,
        textKz: String,
        textUa: String
    ) = when(Locale.getDefault().language) {
        "ru" -> textRu
        "uk" -> textUa
        "kk" -> textKz
        else -> textEng
    }

    /**
     * Converts the configured seconds to milliseconds. The cancel delay is kept for
     * startCancelButtonVisibleTimer, and the spinner and card delays go to the view.
     */
    private fun initAnimationTimes() {
        val times = confirmActivationUseCase.getActivationTimes()
        val delaySpinnerMs = times.spinnerTimingSeconds * 1000L
        cancelActivationVisibleTimeMs = times.cancelTimingSeconds * 1000L
        val delayCardsMs = times.cardAppereanceSeconds * 1000L
        viewState?.setAnimationTimes(delaySpinnerMs, delayCardsMs)
    }

    /**
     * More than one rate item counts as fixed, and a missing rate counts as per-minute.
     */
    private fun logActivateClick(insurance: Boolean) {
        val vehicle = scooterOrderingRepository.selectedVehicleModel
        val type = if(dataModelUi?.type == VehicleModel.Type.Scooter) "scooter" else "bike"
        val rates = dataModelUi?.rate?.items?.size ?: 0
        val rate = if(rates > 1) "fixed" else "perminute"
        val vehicleId = vehicle?.vehicleInfo?.identifier?.replace("S.", "") ?: ""
        AmplitudeLogger.clickActivationLog(type, vehicleId, rate, insurance)
    }

    /**
     * Fields that do not apply are sent as the string "null". A missing activation cost, whose
     * toString is "null", is sent as "0" instead. The remaining time is sent in whole minutes, so
     * 1.5 hours becomes "90".
     */
    private fun logViewScreen(vehicle: Vehicle, rate: RatesResponse?) {
        val rates = rate?.items?.size ?: 0
        val rateType = if(rates > 1) "fixed" else "perminute"
        AmplitudeLogger.logViewConfirmation(
            type = if(vehicle.model.type == VehicleModel.Type.Scooter) "scooter" else "bike",
            vehicleId = vehicle.vehicleInfo.identifier.replace("S.", ""),
            rateType = rateType,
            activateCost = if (rateType == "fixed") "null" else {
                val value = rate?.activationCost?.value.toString()
                if (value == "null") "0" else value
            },
            minCost = if (rateType == "fixed") "null" else rate?.items?.firstOrNull()?.debit?.value.toString(),
            fixedCost = if (rateType == "perminute") "null" else {
                rate?.items?.firstOrNull { it.isRepeat == false }?.debit?.value.toString()
            },
            remainTime = if(vehicle.model.type == VehicleModel.Type.Scooter) {
                vehicle.vehicleInfo.charge.batteryForActiveInHours.times(60).toInt().toString()
            } else "null",
            remainKm = if(vehicle.model.type == VehicleModel.Type.Scooter) {
                vehicle.vehicleInfo.charge.remainKm.toInt().toString()
            } else "null",
        )
    }
}
