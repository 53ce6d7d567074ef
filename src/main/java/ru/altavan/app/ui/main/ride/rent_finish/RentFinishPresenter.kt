/*
 * Drives the end-of-rent screen: it finds the current ride for the transport in the given screen
 * state, maps it into a view model with a finish state and charge info, and then runs the finish
 * request for a bike or a scooter. After the server returns the finished order, it shows the
 * end-of-rent instruction cards, checks in the background whether the ride was free, and after the
 * closing photo routes to the free-rent, happiness or NPS screen. All coroutines run in the
 * injected lifecycle scope, and init must run first because it sets the lateinit screen state that
 * every later step reads.
 */
package ru.altavan.app.ui.main.ride.rent_finish

import androidx.lifecycle.LifecycleCoroutineScope
import java.math.BigDecimal
import java.math.RoundingMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.altavan.app.analytics.AmplitudeLogger
import ru.altavan.app.analytics.activation.ActivationAnalytics
import ru.altavan.app.data.api.model.ActivityData
import ru.altavan.app.data.api.model.ChargeResponse
import ru.altavan.app.data.api.model.LockType
import ru.altavan.app.data.api.model.MapCoordinates
import ru.altavan.app.data.api.model.Order
import ru.altavan.app.data.api.model.VehicleModel
import ru.altavan.app.data.interactor.OrderingInteractor
import ru.altavan.app.data.interactor.SurveyInteractor
import ru.altavan.app.data.repository.bikes.BikesRepository
import ru.altavan.app.data.storage.SessionInfoRepository
import ru.altavan.app.data.storage.StorageRepositoryProvider
import ru.altavan.app.data.storage.StorageSplashRepositoryHawkImpl
import ru.altavan.app.ui.base.list.RecyclerAdapterItem
import ru.altavan.app.ui.main.ride.activation.data.ActivationEntity
import ru.altavan.app.ui.main.ride.activation.data.ActivationEntity.ActivationState
import ru.altavan.app.ui.main.ride.activation.data.ActivationEntity.ActivationState.*
import ru.altavan.app.ui.main.ride.activation.data.FinishPenaltyEntity
import ru.altavan.app.ui.main.ride.activation.data.RentFinishAllowEntity
import ru.altavan.app.ui.main.ride.activation.domain.ActivationUseCase
import ru.altavan.app.ui.main.ride.activation.domain.ScreenState
import ru.altavan.app.ui.main.ride.activation.list.end_rent.EndCardElectroModel
import ru.altavan.app.ui.main.ride.activation.list.end_rent.EndCardLockCodeModel
import ru.altavan.app.ui.main.ride.activation.list.end_rent.EndParkingCardModel
import ru.altavan.app.ui.main.ride.activation.list.end_rent.EndPhotoCardModel
import ru.altavan.app.ui.main.ride.activation.list.end_rent.MainEndCardModel
import ru.altavan.app.ui.main.ride.container.RentContainerContract
import ru.altavan.app.ui.main.ride.rent_finish.RentFinishContract.ViewModel

/**
 * Presenter that delegates CoroutineScope to the lifecycle scope, so every launch here is
 * cancelled with the screen's lifecycle.
 */
class RentFinishPresenter(
    private val view: RentFinishContract.View,
    private val router: RentFinishContract.Router,
    private val analytics: ActivationAnalytics,
    private val confirmActivationUseCase: ActivationUseCase,
    private val orderingInteractor: OrderingInteractor,
    private val bikesRepository: BikesRepository,
    private val rentRouter: RentContainerContract.Router,
    private val interactor: SurveyInteractor,
    coroutineScope: LifecycleCoroutineScope
) : RentFinishContract.Presenter, CoroutineScope by coroutineScope {

    /**
     * Set only by checkFreeRent, which runs in the background after an order is finished; it stays
     * false if that check fails or has not completed when the photo screen returns.
     */
    private var isZeroRent: Boolean = false

    /**
     * Assigned in init; reading it before init throws UninitializedPropertyAccessException.
     */
    private lateinit var screenState: ScreenState

    private var finishLoadingJob: Job? = null

    private var finishTimerJob: Job? = null

    /**
     * Stays null when no matching ride is found or the ride has no charge data, and every click
     * handler and logger below then does nothing.
     */
    private var viewModel: ViewModel? = null

    /**
     * Holds the order returned by the finish request and is used later to choose the report
     * screen; it is null until a finish succeeds.
     */
    private var order: Order? = null

    override fun init(screenState: ScreenState) {
        view.init(this)
        router.init(this)
        this.screenState = screenState
        // Loading is shown before the lookup and hidden on every path, including the early return
        // and the catch.
        launch {
            try {
                view.showLoadingProgress(true)
                // With no transport identifier, or no current activity whose vehicle identifier
                // matches, activity is null, the view model stays null and the screen gets no
                // finish UI.
                val activity = screenState.transportIdentifier
                    ?.let { currentTransportIdentifier ->
                        bikesRepository.getCurrentActivities().filterNotNull().firstOrNull {
                            it.vehicle.vehicleInfo.identifier == currentTransportIdentifier
                        }
                    }
                if (activity != null) {
                    // A null mapping result, meaning the vehicle has no charge info, returns from
                    // the coroutine before the UI is set or the view is logged.
                    viewModel = activity.mapToViewModel(screenState) ?: run {
                        view.showLoadingProgress(false)
                        return@launch
                    }
                }
                view.showLoadingProgress(false)
                viewModel?.also {
                    view.setFinishRentUI(it)
                    view.setupAnimationCards(it)
                }
                logViewScreen()
            } catch (e: Exception) {
                view.showLoadingProgress(false)
                handleError(e)
            }
        }
    }

    /**
     * finish=false on a scooter with an electronic lock shows the lock-opening cards instead of
     * finishing, so the user opens the lock before a second click ends the ride; every other case
     * finishes at once, and the click is logged on both paths.
     */
    override fun onFinishRentClick(finish: Boolean) {
        viewModel?.let {
            if (!finish && it.type == VehicleModel.Type.Scooter && it.lock.lockType == LockType.Electronic) {
                view.showAnimationCards(it.state, getMapEndCardsForElectronicLock())
            } else {
                finishRent()
            }
            logEndRent()
        }
    }

    override fun finish() {
        router.finish()
    }

    override fun onBackToRideFromElectronicClicked() {
        router.finish()
    }

    override fun onTakePhotoClicked() {
        view.takeGeneralPhoto()
    }

    override fun onTakeEndRentPhotoClick() {
        viewModel?.also {
            // FreeFloat counts as a bike here; every other type is reported to the photo screen as
            // a scooter source.
            val source = if (it.type == VehicleModel.Type.FreeFloat) "bike_general_photo" else "scooter_general_photo"
            router.showTakePhotoScreen(
                source,
                it.orderId
            )
        }
    }

    override val finishingPenalty: FinishPenaltyEntity
        get() = confirmActivationUseCase.penaltyRentFinishing

    /**
     * Called when the end photo flow returns: a zero-cost ride opens the free-rent screen,
     * otherwise the report screen is chosen from the stored order.
     */
    override fun onReturnEndRentPhoto() {
        if (isZeroRent) {
            rentRouter.showRentFreeScreen(screenState.transportIdentifier ?: "")
        } else {
            showRentReport(order)
        }
    }

    private fun logEndRent() {
        viewModel?.also {
            // The second argument is isActive only when the screen state is fixed and false
            // otherwise, so an active but unfixed state is logged as false.
            analytics.logClickEndRent(
                screenState.locationState,
                if (screenState.isFixed) {
                    screenState.isActive
                } else {
                    false
                },
                if (it.type == VehicleModel.Type.Scooter) {
                    "scooter"
                } else {
                    "bike"
                },
                screenState.transportIdentifier ?: ""
            )
        }
    }

    private fun logViewScreen() {
        viewModel?.also {
            // The charge is sent as the literal text "null" for anything that is not a scooter,
            // because only scooters report their battery percent here.
            var charge = "null"
            val type = if (it.type == VehicleModel.Type.Scooter) {
                charge = it.charge.batteryPercent.toString()
                "scooter"
            } else {
                "bike"
            }
            analytics.logViewEndScreen(
                screenState.locationState,
                if (screenState.isFixed) {
                    screenState.isActive
                } else {
                    false
                },
                charge,
                type,
                screenState.transportIdentifier ?: ""
            )
        }
    }

    /**
     * Shows the short pre-loader for 800 ms and then switches to the main progress indicator;
     * earlier jobs are cancelled first, so repeated calls never stack two timers.
     */
    private fun startFinishingLoading() {
        view.showFinishingPreLoading(true)
        finishLoadingJob?.cancel()
        finishLoadingJob = launch(Dispatchers.Main) {
            delay(800L)
            view.showFinishingPreLoading(false)
            view.showLoadingProgress(true)
        }
        finishTimerJob?.cancel()
        // A cancellable job that waits FINISHING_TIMEOUT_MS; disposeFinishing cancels it together
        // with the pre-loading job.
        finishTimerJob = launch(Dispatchers.Main) {
            delay(FINISHING_TIMEOUT_MS)
        }
    }

    /**
     * Stops all finishing indicators, stores the finished order and shows the end cards; the
     * free-rent check started here completes later, on its own coroutine.
     */
    private fun onOrderFinish(
        order: Order
    ) {
        disposeFinishing()
        this.order = order
        checkFreeRent()
        viewModel?.also {
            view.showAnimationCards(it.state, getMapEndCards())
        }
    }

    private fun checkFreeRent() {
        viewModel?.also { activity ->
            launch {
                try {
                    val order = orderingInteractor.getOrder(activity.orderId)
                    // The ride length in seconds is measured from the order's absolute UTC start
                    // up to now, and 0 is used if the start time is missing.
                    val orderPeriod = order.absoluteStartDateTimeUtc?.differenceFromNowSeconds ?: 0
                    val rateFreeSeconds = StorageRepositoryProvider.getInstance()
                        .profileBonuses?.rateFreeSeconds ?: 0
                    // Without solteTiaInfo, the ride is zero only if it is shorter than the free
                    // period and nothing was taken from bonus or personal balance; for example,
                    // 120 s against 300 free seconds with both withdrawals at 0.0 gives true. With
                    // solteTiaInfo, only the length is compared.
                    if (order.solteTiaInfo == null) {
                        isZeroRent = !(orderPeriod >= rateFreeSeconds || order.bonusWithdrawn != 0.0 ||
                                order.personalWithdrawn != 0.0)
                    } else {
                        isZeroRent = orderPeriod < rateFreeSeconds
                    }
                } catch (tr: Throwable) {
                    // the free rent check is optional, failures are ignored
                }
            }
        }
    }

    /**
     * Builds the cards in a fixed order: one lock card chosen by vehicle and lock type, then the
     * parking card, then the photo card.
     */
    private fun getMapEndCards(): List<RecyclerAdapterItem> {
        val model = viewModel ?: return emptyList()
        val list = mutableListOf<RecyclerAdapterItem>()
        val isBicycle = model.type == VehicleModel.Type.FreeFloat
        if (model.type == VehicleModel.Type.FreeFloat) {
            MainEndCardModel(MainEndCardModel.Lock.BIKE).apply {
                onInstructionClick = view::showBikeEndInstruction
                list.add(this)
            }
        } else {
            // The branches are checked in order, so a scooter that does not use the transport lock
            // code gets SCOOTER_FREE whatever its lock type; a Code lock with an empty code falls
            // through to the else branch and gets SCOOTER_WITHOUT_LOCK.
            when {
                !model.lock.useTransportLockCode -> {
                    list.add(MainEndCardModel(MainEndCardModel.Lock.SCOOTER_FREE))
                }
                model.lock.lockType == LockType.Code && model.lock.lockCode.isNotEmpty() -> {
                    list.add(EndCardLockCodeModel(model.lock.lockCode))
                }
                model.lock.lockType == LockType.Electro || model.lock.lockType == LockType.Carbine -> {
                    list.add(MainEndCardModel(MainEndCardModel.Lock.SCOOTER_CARBINE))
                }
                model.lock.lockType == LockType.Electronic -> {
                    list.add(EndCardElectroModel(false))
                }
                else -> {
                    list.add(MainEndCardModel(MainEndCardModel.Lock.SCOOTER_WITHOUT_LOCK))
                }
            }
        }
        list.add(EndParkingCardModel(isBicycle))
        list.add(EndPhotoCardModel(isBicycle))
        return list
    }

    /**
     * Clears every finishing indicator before showing the error placeholder; the message passed to
     * it may be null.
     */
    private fun handleError(rootError: Throwable) {
        disposeFinishing()
        view.showErrorPlaceHolder(
            true,
            rootError.message
        )
    }

    /**
     * Lock-opening step for electronic scooters: the electro card's button calls
     * openScooterElectroLock, and the list carries a parking card but no photo card.
     */
    private fun getMapEndCardsForElectronicLock(): List<RecyclerAdapterItem> {
        val list = mutableListOf<RecyclerAdapterItem>()
        EndCardElectroModel().apply {
            onOpenLock = {
                openScooterElectroLock()
            }
            list.add(this)
        }
        list.add(EndParkingCardModel())
        return list
    }

    private fun openScooterElectroLock() {
        // Does nothing when there is no view model; a failed call leaves the screen unchanged.
        val id = viewModel?.transportId ?: return
        launch {
            try {
                orderingInteractor.openScooterElectroLock(id)
            } catch (tr: Throwable) {
                // opening the lock is best effort, failures are ignored
            }
        }
    }

    private fun finishRent() {
        viewModel?.also { activity ->
            val location = try {
                MapCoordinates(
                    SessionInfoRepository.latitude,
                    SessionInfoRepository.longitude
                )
            } catch (e: Exception) {
                MapCoordinates(0.0, 0.0)
            }
            val allZones = StorageSplashRepositoryHawkImpl.getUsesZones()
            // The zone name for analytics comes from the vehicle's first inside-use zone id,
            // looked up in the stored zones; it is empty when the vehicle lists no zones or the id
            // is not found.
            val isInsideZone = activity.vehicle.vehicleInfo.insideUseZones.isNotEmpty()
            val firstInsideUseZone = if (isInsideZone) activity.vehicle.vehicleInfo.insideUseZones[0] else ""
            val firstUseZone = allZones.firstOrNull { it.id == firstInsideUseZone }?.name ?: ""

            // Vehicle types other than FreeFloat and Scooter do not send any finish request.
            when (activity.type) {
                VehicleModel.Type.FreeFloat -> finishBicycleRent(firstUseZone)
                VehicleModel.Type.Scooter -> finishScooterRent(location, firstUseZone)
                else -> Unit
            }
        }
    }

    private fun finishBicycleRent(
        firstUseZone: String
    ) {
        viewModel?.also { activity ->
            launch {
                try {
                    startFinishingLoading()
                    // Only the digits of the transport id are sent, so an id such as "B-0123"
                    // becomes "0123".
                    val id = activity.transportId.filter { it.isDigit() }
                    orderingInteractor.finishBicycleOrder(id)?.also {
                        onOrderFinish(it)
                    }
                    // The success event is logged whenever the call returns without throwing,
                    // including when it returns null and onOrderFinish is not called.
                    AmplitudeLogger.rideSuccessLog("bike", firstUseZone)
                } catch (ex: Throwable) {
                    val message = ex.localizedMessage ?: "Confirm end order exception"
                    AmplitudeLogger.rideFailLog("bike", message)
                    handleError(ex)
                }
            }
        }
    }

    private fun finishScooterRent(
        location: MapCoordinates,
        firstUseZone: String
    ) {
        viewModel?.also { activity ->
            launch {
                // Unlike the bike path, the loaders start before the try block, and the request is
                // sent with the full vehicle identifier, the current location and an empty list.
                startFinishingLoading()
                try {
                    orderingInteractor.finishScooterOrder(
                        activity.vehicle.vehicleInfo.identifier,
                        location,
                        emptyList()
                    )?.also {
                        onOrderFinish(it)
                    }
                    AmplitudeLogger.rideSuccessLog("scooter", firstUseZone)
                } catch (ex: Throwable) {
                    val message = ex.localizedMessage ?: "Confirm end order exception"
                    AmplitudeLogger.rideFailLog("scooter", message)
                    handleError(ex)
                }
            }
        }
    }

    private suspend fun ActivityData.mapToViewModel(
        screenState: ScreenState
    ): ViewModel? {
        // Runs on the IO dispatcher and returns null if the vehicle has no charge response, which
        // makes init stop without a UI.
        return withContext(Dispatchers.IO) {
            val charge = vehicle.vehicleInfo.charge.getChargeInfo() ?: return@withContext null
            val chargeLimit = confirmActivationUseCase.chargeFinishingLimit.charge
            // On parking, a fixed and active state picks its state by battery against the
            // finishing limit; for example, with a limit of 30, a battery of 45 gives
            // FINISH_FIXED_A_LOT_OF_CHARGE and 20 gives FINISH_FIXED_LITTLE_CHARGE. Fixed but
            // inactive always gives the little-charge state, and an unfixed state gives
            // per-minute.
            val state: ActivationState = when (screenState.locationState) {
                RentFinishAllowEntity.LocationState.ON_PARKING -> {
                    when {
                        screenState.isFixed && screenState.isActive && charge.batteryPercent >= chargeLimit ->
                            FINISH_FIXED_A_LOT_OF_CHARGE
                        screenState.isFixed && screenState.isActive && charge.batteryPercent < chargeLimit ->
                            FINISH_FIXED_LITTLE_CHARGE
                        screenState.isFixed && !screenState.isActive -> FINISH_FIXED_LITTLE_CHARGE
                        else -> FINISH_PERMINUTE
                    }
                }
                RentFinishAllowEntity.LocationState.OUT_OF_ZONE -> FINISH_OUTSIDE_ZONE
                RentFinishAllowEntity.LocationState.IN_RESTRICTED_ZONE -> FINISH_INSIDE_DISABLE_ZONE
                RentFinishAllowEntity.LocationState.FAR_FOR_PARKING -> FINISH_FAR_FROM_ZONE
                // Next to parking, only a fixed, active state with battery at or above the limit
                // gets the fixed near-zone state; every other case is FINISH_NEAR_ZONE.
                RentFinishAllowEntity.LocationState.NEXT_TO_PARKING -> when {
                    screenState.isFixed && screenState.isActive && charge.batteryPercent >= chargeLimit ->
                        FINISH_FIXED_NEAR_ZONE_A_LOT_OF_CHARGE
                    screenState.isFixed && screenState.isActive && charge.batteryPercent < chargeLimit ->
                        FINISH_NEAR_ZONE
                    else -> FINISH_NEAR_ZONE
                }
            }
            // The order id comes from the presenter's own order field, not from the activity, and
            // missing ids become empty strings.
            return@withContext ViewModel(
                order?.id ?: "",
                transportId ?: "",
                vehicle.model.type,
                lock,
                charge,
                state,
                vehicle
            )
        }
    }

    private fun ChargeResponse?.getChargeInfo(): ActivationEntity.Charge? {
        this ?: return null
        val remainTime = this.batteryForActiveInHours
        val remainMileage = this.remainKm
        val batteryPercent = this.batteryPercent
        // Whole hours and minutes both come from the value rounded to two decimals, so 2.5 h
        // becomes 2 h and 30 min.
        val remainMinutes = remainTime.getRemainChargeMinutes()
        // BigDecimal.toInt drops the fraction, so the hours value is the whole part of the rounded
        // time, for example 1.76 h gives 1.
        return ActivationEntity.Charge(
            remainMileage,
            BigDecimal(remainTime).setScale(2, RoundingMode.HALF_DOWN).toInt(),
            remainMinutes,
            batteryPercent
        )
    }

    /**
     * The value is rounded to two decimals, turned into minutes, and reduced modulo 60 to drop
     * whole hours; for example, 1.76 gives 105.6 minutes, which becomes 45.
     */
    private fun Double.getRemainChargeMinutes(): Int =
        (BigDecimal(this).setScale(2, RoundingMode.HALF_DOWN).toDouble() * 60 % 60).toInt()

    private fun showRentReport(
        order: Order?
    ) {
        viewModel?.also { activity ->
            if (order == null) {
                router.finish()
            } else {
                // True when any current activity has an order id that differs from the finished
                // one, including activities with no order; for example, another ride with order B
                // while order A finishes leads to the happiness screen. Only when no such activity
                // exists does the survey type choose between NPS and happiness.
                var flag = bikesRepository.getCurrentActivities().filterNotNull().any {
                    it.order?.id != order.id
                }
                val isBike = activity.type == VehicleModel.Type.FreeFloat
                if (flag) {
                    rentRouter.showHappinessScreen(
                        order.id,
                        isBike
                    )
                } else {
                    if(interactor.getSurveyType()) {
                        rentRouter.showNpsScreen(order.id, isBike)
                    } else {
                        rentRouter.showHappinessScreen(order.id, isBike)
                    }
                }
            }
        }
    }

    // Cancels the finishing flow
    private fun disposeFinishing() {
        // Safe to call more than once: cancelling a finished or null job has no effect, and every
        // indicator is explicitly set to hidden.
        view.hideLoading()
        finishLoadingJob?.cancel()
        finishTimerJob?.cancel()
        view.showFinishingPreLoading(false)
        view.showLoadingProgress(false)
    }

    companion object {
        /**
         * Wait length of finishTimerJob, 60 seconds, restarted on each startFinishingLoading call.
         */
        private const val FINISHING_TIMEOUT_MS = 60000L
    }
}
