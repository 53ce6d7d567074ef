/*
 * Runs the screen that confirms and starts a scooter or free-floating bike rental. init maps the
 * selected vehicle and tariff into a view model and fills the screen, and activateRent waits for
 * an exact location before sending the order. Socket updates, listened to only between onResume
 * and onPause, then decide the outcome: ORDERED shows lock and parking cards, while failure
 * statuses show the fail state and a cancel button. A delayed timer polls activities once and
 * reveals the cancel button when the rental is still not ordered, and analytics events are logged
 * at each step.
 */
package ru.altavan.app.ui.main.ride.rent_start

import androidx.lifecycle.LifecycleCoroutineScope
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ru.altavan.app.App
import ru.altavan.app.R
import ru.altavan.app.analytics.AmplitudeLogger
import ru.altavan.app.data.api.exception.BikeAlreadyBooked
import ru.altavan.app.data.api.exception.BikeAlreadyOrdered
import ru.altavan.app.data.api.exception.BikeBusy
import ru.altavan.app.data.api.exception.ScooterAlreadyBooked
import ru.altavan.app.data.api.exception.ScooterAlreadyOrdered
import ru.altavan.app.data.api.exception.ScooterBusy
import ru.altavan.app.data.api.exception.ServerException
import ru.altavan.app.data.api.model.ActivitiesResponse
import ru.altavan.app.data.api.model.ActivityResponse
import ru.altavan.app.data.api.model.ActivityStatus
import ru.altavan.app.data.api.model.LockType
import ru.altavan.app.data.api.model.MapCoordinates
import ru.altavan.app.data.api.model.Vehicle
import ru.altavan.app.data.api.model.VehicleModel
import ru.altavan.app.data.api.model.VehicleResponse
import ru.altavan.app.data.interactor.SolteTiaInteractor
import ru.altavan.app.data.interactor.OrderingInteractor
import ru.altavan.app.data.interactor.ScooterOrderingInteractor
import ru.altavan.app.data.repository.bikes.BikesRepository
import ru.altavan.app.data.repository.config.ConfigRepository
import ru.altavan.app.data.repository.ordering.OrderingRepository
import ru.altavan.app.data.repository.socket.SocketRepository
import ru.altavan.app.data.storage.SessionInfoRepository
import ru.altavan.app.data.storage.StorageRepository
import ru.altavan.app.domain.ScooterUsageInstructionInteractor
import ru.altavan.app.geolocation.GeolocationRepository
import ru.altavan.app.serverExceptionCause
import ru.altavan.app.ui.base.list.RecyclerAdapterItem
import ru.altavan.app.ui.main.map.domain.MapInteractor
import ru.altavan.app.ui.main.ride.activation.cards.CardModel
import ru.altavan.app.ui.main.ride.activation.data.ActivationEntity
import ru.altavan.app.ui.main.ride.activation.domain.ActivationUseCase
import ru.altavan.app.ui.main.ride.activation.domain.ScreenState
import ru.altavan.app.ui.main.ride.activation.list.ActivationChargeModel
import ru.altavan.app.ui.main.ride.activation.list.ActivationInsuranceModel
import ru.altavan.app.ui.main.ride.activation.list.ActivationNumberModel
import ru.altavan.app.ui.main.ride.activation.list.start_rent.CardStartRentCarbineLockModel
import ru.altavan.app.ui.main.ride.activation.list.start_rent.CardStartRentCodeLockModel
import ru.altavan.app.ui.main.ride.activation.list.start_rent.CardStartRentElectroLockModel
import ru.altavan.app.ui.main.ride.activation.list.start_rent.CardStartRentFindHintModel
import ru.altavan.app.ui.main.ride.activation.list.start_rent.CardStartRentParkingModel
import ru.altavan.app.utils.MaskUtil

/**
 * Coroutine scope calls are delegated to the lifecycle scope, so every launch here is tied to that
 * lifecycle rather than owned by the presenter.
 */
class RentStartPresenter(
        private val view: RentStartContract.View,
        private val socketRepository: SocketRepository,
        private val scooterOrderingInteractor: ScooterOrderingInteractor,
        private val mapInteractor: MapInteractor,
        private val confirmActivationUseCase: ActivationUseCase,
        private val router: RentStartContract.Router,
        private val storageRepository: StorageRepository,
        private val orderingRepository: OrderingRepository,
        private val geolocationRepository: GeolocationRepository,
        private val bikesRepository: BikesRepository,
        private val orderingInteractor: OrderingInteractor,
        private val solteTiaInteractor: SolteTiaInteractor,
        private val configRepository: ConfigRepository,
        coroutineScope: LifecycleCoroutineScope
) : RentStartContract.Presenter, CoroutineScope by coroutineScope {


    /* viewModel for the screen */
    private var viewModel: RentStartContract.ViewModel? = null

    /* insurance checkbox state */
    private var insuranceSwitch = true

    /* screen state passed to [init] */
    private lateinit var screenState: ScreenState

    /* set once the order request has been started */
    private var rentStarted = false

    /* shows the cancel activation button after a delay */
    private var timerJob: Job? = null

    /**
     * Starts at the 30000 ms default and is replaced in initAnimationTimes;
     * startCancelButtonVisibleTimer reads it as its delay.
     */
    private var cancelActivationVisibleTimeMs = CANCEL_ACTIVATION_VISIBLE_TIME_MS

    /**
     * screenState is stored first because logViewScreen and both order methods read the lateinit
     * field. If no vehicle is selected or tariffId matches no rate, it returns before view.init,
     * viewModel stays null and most handlers become no-ops.
     */
    override fun init(transportId: String, tariffId: String, screenState: ScreenState) {
        this.screenState = screenState
        val vehicleModel = scooterOrderingInteractor.getSelectedVehicleModel() ?: return
        viewModel = mapToViewModel(tariffId, vehicleModel) ?: return

        view.init(this)
        initAnimationTimes()
        viewModel?.run {
            view.setStartRentUI(this)
            view.notifyActivationInfoList(mapActivationInfoAdapterItems(this))
        }
        logViewScreen(vehicleModel)
    }

    /**
     * Activation timings come in seconds and are turned into milliseconds, e.g.
     * cancelTimingSeconds 20 becomes 20000 ms for the cancel-button timer.
     */
    private fun initAnimationTimes() {
        with(confirmActivationUseCase.activationTimes) {
            val spinnerVisibleTimeMs = spinnerTimingSeconds * 1000L
            val cancelVisibleTimeMs = cancelTimingSeconds * 1000L
            val cardVisibleTimeMs = cardAppereanceSeconds * 1000L
            cancelActivationVisibleTimeMs = cancelVisibleTimeMs
            view.setAnimationTimes(spinnerVisibleTimeMs, cardVisibleTimeMs)
        }
    }

    /**
     * The legal screen is shown while the stored legalShow flag is false; otherwise the rental is
     * activated at once.
     */
    override fun onStartRentClick() {
        if (isNeedShowLegal()) router.showLegalScreen()
        else activateRent()
    }

    /**
     * The rate is found by screenState.rateId, not by the tariffId used in mapToViewModel. More
     * than one rate item counts as "fixed": then activation and min are "null" and fixHour is the
     * debit of the first non-repeating item. For per-minute, a missing activation cost prints
     * "null" and is turned into "0". Battery time is sent in minutes, e.g. 1.5 hours gives 90.
     */
    private fun logViewScreen(vehicle: Vehicle) {
        val rate = vehicle.vehicleInfo.rate.entries.find { it.id == screenState.rateId }
        val isFixed = if (rate?.items?.size ?: 0 > 1) "fixed" else "perminute"
        val vehicleType = if (vehicle.model.type === VehicleModel.Type.Scooter) "scooter" else "bike"
        val vehicleId = MaskUtil.getVehicleNumberMask(vehicle.model.type, vehicle.vehicleInfo.identifier)
        val activation = if (isFixed == "fixed") "null" else rate?.activationCost?.value.toString()
                .run { replace("null", "0") }
        val min = if (isFixed == "fixed") "null" else rate?.items?.firstOrNull()?.debit?.value.toString()
        val fixHour = if (isFixed == "perminute") "null" else rate?.items?.find { it.isRepeat == false }?.debit?.value.toString()
        AmplitudeLogger.logViewConfirmation(
                vehicleType,
                vehicleId,
                isFixed,
                activation,
                min,
                fixHour,
                if (vehicle.model.type === VehicleModel.Type.Scooter)
                    (60 * vehicle.vehicleInfo.charge.batteryForActiveInHours).toInt().toString() else "null",
                if (vehicle.model.type === VehicleModel.Type.Scooter)
                    vehicle.vehicleInfo.charge.remainKm.toInt().toString() else "null"

        )
    }

    /**
     * The request waits for an exact location and does nothing if none is returned. Once sent, the
     * screen finishes whether the cancel call succeeds or throws.
     */
    override fun cancelActivation() {
        val vehicleModel = scooterOrderingInteractor.getSelectedVehicleModel() ?: return
        geolocationRepository.exactLocation { coordinates ->
            if (coordinates == null) return@exactLocation
            launch {
                try {
                    orderingRepository.cancelActivation(
                            id = vehicleModel.vehicleInfo.identifier,
                            location = coordinates
                    )
                    router.finish()
                } catch (e: Throwable) {
                    router.finish()
                }
            }
        }
    }

    /**
     * The stored value is the inverse of the argument, e.g. an argument of true stores false; the
     * view is then redrawn with that value and the current rate.
     */
    override fun onInsuranceChecked(currentInsurance: Boolean) {
        val viewModel = viewModel ?: return
        insuranceSwitch = currentInsurance.not()
        view.changeInsurance(insuranceSwitch, viewModel.rate)
    }

    /**
     * The click is logged before the vehicle check, and loading is shown before the location
     * request. rentStarted is set only once coordinates arrive, and from then on a socket NA
     * status no longer counts as a failure. Vehicle types other than FreeFloat and Scooter are not
     * ordered.
     */
    override fun activateRent() {
        logActivateClick(insuranceSwitch)
        val vehicleModel = scooterOrderingInteractor.getSelectedVehicleModel() ?: return
        view.showLoading(1500L)
        geolocationRepository.exactLocation { coordinates ->
            if (coordinates == null) return@exactLocation
            rentStarted = true
            when (vehicleModel.model.type) {
                VehicleModel.Type.FreeFloat -> orderBike(
                        coordinates, vehicleModel, insuranceSwitch
                )
                VehicleModel.Type.Scooter -> orderScooter(
                        coordinates, vehicleModel, insuranceSwitch
                )
                else -> Unit
            }
        }
    }

    /**
     * Runs only when the view model exists. On success the activation screen and timed cards
     * appear; on failure the cancel timer is stopped, the error goes through handleError and is
     * logged. Loading is hidden in both cases.
     */
    private fun orderBike(location: MapCoordinates, vehicleModel: Vehicle, withInsurance: Boolean) {
        viewModel?.also {
            launch {
                try {
                    orderingRepository.orderBike(
                            id = vehicleModel.vehicleInfo.identifier,
                            location = location,
                            qrScanned = screenState.isQrCode,
                            withInsurance = withInsurance
                    )
                    view.showAnimatedChangeActivationScreen(it.type)
                    initCardsAnimation(vehicleModel)
                } catch (e: Throwable) {
                    timerJob?.cancel()
                    handleError(e)
                    AmplitudeLogger.rentalFailLog(
                            "bike",
                            e.serverExceptionCause(),
                            vehicleModel.vehicleInfo.identifier, "activation_screen"
                    )
                } finally {
                    view.hideLoading()
                }
            }
        }
    }

    /**
     * Unlike the bike order, the rate id comes from the view model. The logged identifier has its
     * "S." prefix removed, e.g. "S.1234" becomes "1234".
     */
    private fun orderScooter(location: MapCoordinates, vehicleModel: Vehicle, isSwitchChecked: Boolean) {
        viewModel?.also {
            launch {
                try {
                    scooterOrderingInteractor.orderScooter(
                            scooterIdentifier = vehicleModel.vehicleInfo.identifier,
                            userCoordinates = location,
                            qrScanned = screenState.isQrCode,
                            withInsurance = isSwitchChecked,
                            rateId = it.rate.id
                    )
                    view.showAnimatedChangeActivationScreen(it.type)
                    initCardsAnimation(vehicleModel)
                } catch (e: Exception) {
                    timerJob?.cancel()
                    handleError(e)
                    AmplitudeLogger.rentalFailLog(
                            "scooter",
                            e.serverExceptionCause(),
                            vehicleModel.vehicleInfo.identifier.replace("S.", ""), "activation_screen"
                    )
                } finally {
                    view.hideLoading()
                }
            }
        }
    }

    /**
     * The listener is registered only while resumed; the references are bound methods of this
     * presenter.
     */
    override fun onResume() {
        socketRepository.setSocketListener(::onSocketUpdate, ::onSocketError)
    }

    /**
     * Clearing the listener means socket updates during pause are not processed, though
     * updateActivitiesManually can still feed onSocketUpdate directly.
     */
    override fun onPause() {
        socketRepository.setSocketListener(null, null)
    }

    /**
     * Any data that is not an ActivitiesResponse is ignored. The activity is matched by comparing
     * its transport id for the vehicle type with the masked number in viewModel.transportId. NA
     * only fails before the order was sent, and any status not listed counts as a failure.
     */
    private fun onSocketUpdate(data: Any) {
        val viewModel = viewModel ?: return
        val activitiesResponse = (data as? ActivitiesResponse)?.activities ?: return
        val activity = activitiesResponse.firstOrNull {
            it.getTransportId(viewModel.type) == viewModel.transportId } ?: return

        when (activity.status) {
            ActivityStatus.ORDERED -> onOrderedEvent(activity)
            ActivityStatus.BOOKING -> view.showBooked(viewModel.type)
            ActivityStatus.ORDERING -> onOrderingEvent(activity.orderingTimeSeconds)
            ActivityStatus.NA -> if (!rentStarted) onOrderFailEvent(activity)
            else -> onOrderFailEvent(activity)
        }
    }

    /**
     * Only hides loading; it is shared by the error and failure paths.
     */
    private fun disposeFinishing() {
        view.hideLoading()
    }

    private fun onOrderingEvent(timeSeconds: Int) {
        view.setCommonActivationTime(timeSeconds)
    }

    /**
     * The socket listener is detached first so that later updates cannot show the cards a second
     * time. The cancel timer is stopped and the button hidden before the lock cards are chosen.
     */
    private fun onOrderedEvent(model: ActivityResponse) {
        socketRepository.setSocketListener(null, null)
        timerJob?.cancel()
        view.showCancelActivationButton(false)
        view.finishActivation()
        finishAfterOrder(model.lockType, model.lockCode)
        logRentalSuccess()
    }

    /**
     * Inside the also block `it` is the view model, so the BOOKING check uses the view model's
     * vehicleId. If that activity is BOOKING the failure is ignored. The fail UI and log are shown
     * only when the activity has no order statistics.
     */
    private fun onOrderFailEvent(it: ActivityResponse) {
        viewModel?.also {
            val checkBookedActivity = bikesRepository.getActivity(it.vehicleId)
            if (checkBookedActivity?.status == ActivityStatus.BOOKING) return
        }
        timerJob?.cancel()
        disposeFinishing()
        if (it.order?.statistics == null) {
            view.showCancelActivationButton(true)
            view.showActivationFail()
            logRentalFail()
        }
    }

    /**
     * Fetches activities once and treats the rental as orderable only if the matching activity is
     * ORDERED. The callback runs before the response is passed to onSocketUpdate, so the status is
     * handled even while the socket listener is cleared.
     */
    private fun updateActivitiesManually(block: (orderable: Boolean) -> Unit) {
        val viewModel = viewModel ?: return
        launch {
            try {
                val response = orderingRepository.getActivities()
                val isOrderable = response.activities.firstOrNull {
                    it.getTransportId(viewModel.type) == viewModel.transportId
                }?.status == ActivityStatus.ORDERED
                block(isOrderable)
                onSocketUpdate(response)
            } catch (e: Throwable) {
                // Polling errors are printed and treated as not orderable.
                onSocketError(e)
                block(false)
            }
        }
    }

    /**
     * Hides loading first. Already booked or ordered errors show the booked state, busy errors the
     * busy state, and any other error shows a toast with its message, which may be null.
     */
    fun handleError(rootError: Throwable) {
        disposeFinishing()
        if (rootError is ServerException) {
            when (rootError) {
                is ScooterAlreadyBooked, is ScooterAlreadyOrdered,
                is BikeAlreadyBooked, is BikeAlreadyOrdered -> viewModel?.also {
                        view.showBooked(it.type)
                }
                is BikeBusy, is ScooterBusy -> viewModel?.also {
                        view.showBusy(it.type)
                }
                else -> view.showErrorToast(rootError.message)
            }
        } else view.showErrorToast(rootError.message)
    }

    /**
     * Decides what view to show, depending on response data: [lockCode] and [lockType]
     */
    private fun finishAfterOrder(lockType: LockType?, lockCode: String?) {
        // A scooter with lock type NA gets no cards and the screen closes after QUIT_TIME_MS (2800
        // ms). In every other case cards are shown, with a null lock type treated as NA and a null
        // code as an empty string.
        if (viewModel?.type === VehicleModel.Type.Scooter && lockType === LockType.NA) {
            launch {
                delay(QUIT_TIME_MS)
                router.finish()
            }
        } else viewModel?.let {
            view.showAnimationCards(
                    state = it.state,
                    cardItems = getStartCards(
                            transportType = it.type,
                            lockType = lockType ?: LockType.NA,
                            lockCode = lockCode ?: ""
                    )
            )
        }
    }

    /**
     * @return list of different cards based on [transportType] and [lockType]
     */
    private fun getStartCards(transportType: VehicleModel.Type, lockType: LockType, lockCode: String) =
            mutableListOf<RecyclerAdapterItem>().apply {
                // A bike always gets the electro-lock card with isBike set, whatever the lock
                // type. For a scooter the card depends on the lock type, e.g. Code gives [code
                // card, parking, find hint]. Every list ends with the parking and find-hint cards.
                if (transportType === VehicleModel.Type.FreeFloat) {
                    add(CardStartRentElectroLockModel(isBike = true).apply {
                        onOpenLock = { repeatOpeningBikeLock() }
                        onInstructionClick = { view.showBikeStartInstruction() }
                    })
                } else {
                    when (lockType) {
                        LockType.Code -> {
                            add(CardStartRentCodeLockModel(lockCode).apply {
                                onInstructionClick = {
                                    view.showCodeLockInstruction()
                                }
                            })
                        }
                        // Electro and Carbine locks share the carbine card, while Electronic gets
                        // the card with an open action.
                        LockType.Electro, LockType.Carbine -> {
                            add(CardStartRentCarbineLockModel().apply {
                                onInstructionClick = {
                                    view.showCarbineLockInstruction()
                                }
                            })
                        }
                        LockType.Electronic -> {
                            add(CardStartRentElectroLockModel().apply {
                                onOpenLock = { openScooterElectroLock() }
                            })
                        }
                        else -> Unit
                    }
                }
                add(CardStartRentParkingModel())
                add(CardStartRentFindHintModel())
            }

    /**
     * Uses the masked number from mapToViewModel as the scooter identifier. Without a view model
     * the coroutine returns before any request is made.
     */
    private fun openScooterElectroLock() {
        launch {
            try {
                orderingInteractor.openScooterElectroLock(
                        scooterIdentifier = viewModel?.transportId ?: return@launch
                )
                view.showSuccessToast(App.context.getString(R.string.lock_opened))
            } catch (e: Throwable) {
                view.showErrorToast(e.localizedMessage)
            }
        }
    }

    /**
     * Failures go through handleError, so a booked or busy server error shows those states rather
     * than a toast.
     */
    private fun repeatOpeningBikeLock() {
        viewModel?.transportId?.also { transportId ->
            launch {
                try {
                    orderingRepository.repeatOpening(transportId)
                } catch (e: Throwable) {
                    handleError(e)
                }
            }
        }
    }

    /**
     * The tariff label comes from the activation state, and the queue time is the seconds since
     * the activity's ordering start, or 0 when the activity or its start time is missing.
     */
    private fun logRentalSuccess() {
        val viewModel = viewModel ?: return
        val transportType = if (viewModel.type === VehicleModel.Type.Scooter)
            "scooter"
        else
            "bike"
        val activationType = if (viewModel.state === ActivationEntity.ActivationState.START_FIXED) "fixed"
        else "perminute"
        val activity = bikesRepository.getCurrentActivities().find { it?.transportId == viewModel.transportId }
        val queueTime = activity?.absoluteOrderingStartDateTime?.differenceFromNowSeconds ?: 0
        AmplitudeLogger.rentalSuccessLog(
                typeVehicle = transportType,
                transportId = viewModel.transportId,
                tariff = activationType,
                difSeconds = queueTime
        )
    }

    /**
     * "fixed" uses the same rule as mapToViewModel: more than one rate item.
     */
    private fun logActivateClick(insurance: Boolean) {
        val viewModel = viewModel ?: return
        val transportString = scooterOrderingInteractor.getSelectedVehicleModel()?.vehicleInfo?.identifier?.replace("S.", "") ?: ""
        val transportType = if (viewModel.type === VehicleModel.Type.Scooter) "scooter" else "bike"
        val activationType = if (viewModel.rate.items.size > 1) "fixed" else "perminute"

        AmplitudeLogger.clickActivationLog(transportType, transportString, activationType, insurance)
    }

    private fun logRentalFail() {
        val viewModel = viewModel ?: return
        val transportType = if (viewModel.type === VehicleModel.Type.Scooter) "scooter" else "bike"
        // The failure cause is sent as the literal "null" with the source "open_screen".
        AmplitudeLogger.rentalFailLog(transportType, "null", viewModel.transportId, "open_screen")
    }

    /**
     * Any previous timer is cancelled so only one runs. Cancelling during the delay ends it
     * quietly. After the delay the button is shown only if the poll does not find the rental
     * ORDERED. The poll runs in its own coroutine on the presenter scope, so cancelling timerJob
     * after the delay does not stop it.
     */
    override fun startCancelButtonVisibleTimer() {
        timerJob?.cancel()
        timerJob = launch {
            try {
                delay(cancelActivationVisibleTimeMs)
            } catch (e: Exception) {
                return@launch
            }
            try {
                updateActivitiesManually {
                    if (!it) view.showCancelActivationButton(true)
                }
            } catch (e: Exception) { }
        }
    }

    /**
     * After the cards are closed, first-start instructions are shown when needed, with a flag for
     * bikes; otherwise the screen closes.
     */
    override fun onCloseStartRentCardsClick() {
        if (ScooterUsageInstructionInteractor.isNeedShowInstruction()) {
            view.showFirstStartInstructions(viewModel?.type === VehicleModel.Type.FreeFloat)
        } else {
            router.finish()
        }
    }

    /**
     * Opens the FAQ screen with the selected rate's description link.
     */
    override fun onInformerClick() {
        viewModel?.also {
            router.showFaqScreen(transport = it.rate.descriptionLink)
        }
    }

    override fun onLegalClick() {
        router.showFaqScreen(transport = getLegalLink())
    }

    override fun onInsuranceLinkClick() {
        router.showLink(url = getInsuranceLink())
    }

    override fun finish() {
        router.finish()
    }

    private fun onSocketError(e: Throwable) {
        e.printStackTrace()
    }

    /**
     * True while the stored legalShow flag is false.
     */
    private fun isNeedShowLegal() = !storageRepository.legalShow

    /**
     * The insurance row appears only when the config enables it and the rate has an insurance
     * cost. The number row reads the viewModel field, which init sets before this call. The charge
     * row is for scooters only, with thresholds taken from config.
     */
    private fun mapActivationInfoAdapterItems(model: RentStartContract.ViewModel):
            List<RecyclerAdapterItem> = mutableListOf<RecyclerAdapterItem>().apply {
                if (configRepository.getActivationInsurance() && model.rate.insuranceCost.isNotEmpty()) {
                    add(ActivationInsuranceModel(insuranceSwitch).apply {
                        onClick = {
                            onInsuranceChecked(it)
                        }
                    })
                }
                viewModel?.also { add(ActivationNumberModel(it.transportId)) }
                if (model.type == VehicleModel.Type.Scooter) {
                    add(ActivationChargeModel(
                            model.charge.remainHours,
                            model.charge.remainMinutes,
                            model.charge.remainKm.toInt(),
                            model.charge.batteryPercent,
                            maxLevelChargePercent = configRepository.getMaxBatteryPercentage(),
                            mediumLevelChargePercent = configRepository.getGreenCharge(),
                            lowLevelChargePercent = configRepository.getYellowCharge(),
                            useFb = configRepository.isShowFbCharge()
                    ))
                }
            }

    /**
     * Returns null when no rate entry has tariffId, which stops init. The state is START_FIXED
     * when the rate has more than one item, e.g. three items give START_FIXED and one gives
     * START_PERMINUTE.
     */
    private fun mapToViewModel(tariffId: String, vehicle: Vehicle): RentStartContract.ViewModel? {
        val vehicleNumber = MaskUtil.getVehicleNumberMask(vehicle.model.type, vehicle.vehicleInfo.identifier)
        val rate = vehicle.vehicleInfo.rate.entries.firstOrNull { it.id == tariffId } ?: return null
        val dtoList = rate.items.map { it.toRateItemDto() }
        val dtoRate = rate.toRateDto(isPlusSubscriptionCanBeApplied())
        val activationState =
                if (dtoList.size > 1) ActivationEntity.ActivationState.START_FIXED
                else ActivationEntity.ActivationState.START_PERMINUTE
        return RentStartContract.ViewModel(
                transportId = vehicleNumber,
                vehicleId = vehicle.model.id,
                type = vehicle.model.type,
                rate = dtoRate,
                charge = getChargeInfo(vehicle),
                state = activationState,
                isPlusActivated = isPlusSubscriptionCanBeApplied(),
                isSolteTiaActivated = isSolteTiaActive(vehicle.vehicleInfo),
                solteTiaFreeMinutes = vehicle.vehicleInfo.customerSolteTia?.solteTiaPricePeriod?.freeMinutes,
                activationInsurance = configRepository.getActivationInsurance()
        )
    }

    /**
     * True only when the feature flag is exactly true and both the customer and the vehicle
     * SolteTia data are present.
     */
    private fun isSolteTiaActive(vehicleResponse: VehicleResponse) =
            (solteTiaInteractor.getSolteTiaConfig().featureEnabled == true && vehicleResponse.customerSolteTia != null)
                    && vehicleResponse.vehicleSolteTia != null

    /**
     * Whole hours come from the hours value rounded to two decimals and then truncated, e.g. 2.25
     * hours gives 2 hours and, through getRemainChargeMinutes, 15 minutes.
     */
    private fun getChargeInfo(vehicle: Vehicle): ActivationEntity.Charge {
        val totalWorkTime = vehicle.vehicleInfo.charge.batteryForActiveInHours
        val batteryRemainKm = vehicle.vehicleInfo.charge.remainKm
        val batteryPercent = vehicle.vehicleInfo.charge.batteryPercent
        val remainChargeMinutes = getRemainChargeMinutes(totalWorkTime)
        return ActivationEntity.Charge(batteryRemainKm, BigDecimal(totalWorkTime).setScale(2, RoundingMode.HALF_DOWN).toInt(), remainChargeMinutes, batteryPercent)
    }

    /* minutes part of a time given in hours */
    private fun getRemainChargeMinutes(remainTime: Double): Int {
        // Rounding to two decimals first keeps small binary errors from losing a minute. Then 2.25
        // × 60 = 135, and 135 % 60 = 15.
        val remainTimeDouble = BigDecimal(remainTime).setScale(2, RoundingMode.HALF_DOWN).toDouble()
        return ((remainTimeDouble * 60) % 60).toInt()
    }

    /**
     * Needs the feature to be enabled and the user's subscriptions to report plus; with no
     * subscription data the result is false.
     */
    private fun isPlusSubscriptionCanBeApplied(): Boolean {
        return mapInteractor.getSupportPlusSubscription().featureEnabled
                && (SessionInfoRepository.userSubscribes?.plusActivated() ?: false)
    }

    private fun getLegalLink(): String = confirmActivationUseCase.legalLink

    private fun getInsuranceLink(): String = confirmActivationUseCase.insuranceLink

    /**
     * Card data for the vehicle type is mapped into timed CardModel items, with the text in the
     * device language.
     */
    private fun initCardsAnimation(vehicleModel: Vehicle) {
        val activationTime = confirmActivationUseCase.getCardsInfoByVehicleType(vehicleModel.model.type)
                .map {
                    CardModel(it.time, it.image, getLocalizedString(
                            it.textRu, it.textEng, it.textKz, it.textUa
                    ))
                }
        view.showCards(activationTime)
    }

    /**
     * Picks the text by ISO language code: Russian, Kazakh and Ukrainian have their own text, and
     * any other language falls back to English.
     */
    private fun getLocalizedString(
            textRu: String,
            textEng: String,
            textKz: String,
            textUa: String
    ) = when (Locale.getDefault().language) {
        "ru" -> textRu
        "kk" -> textKz
        "uk" -> textUa
        else -> textEng
    }

    /**
     * 30000 ms is the default cancel-button delay, and 2800 ms is the wait before closing for a
     * scooter with no lock type.
     */
    companion object {
        private const val CANCEL_ACTIVATION_VISIBLE_TIME_MS = 30000L
        private const val QUIT_TIME_MS = 2800L
    }
}
