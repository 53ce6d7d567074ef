/*
 * Drives the active-ride panel for one vehicle, the one given by the model passed to init. init
 * stores the model and starts the socket, onResume fetches activities and attaches the socket
 * listeners, onPause detaches them, and onDestroy stops the socket and both timers. Fetched and
 * pushed updates all go through handleUpdates. It keeps only entries for this vehicle, updates the
 * stored rent through CurrentRentInteractor, and uses the status to choose between a running ride
 * timer and a booking countdown. All coroutines are launched in the fragment's lifecycle scope.
 */
package ru.altavan.app.ui.main.map.activeRide

import androidx.lifecycle.LifecycleCoroutineScope
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collect
import ru.altavan.app.data.api.model.ActivitiesResponse
import ru.altavan.app.data.api.model.ActivityData
import ru.altavan.app.data.api.model.ActivityEvent
import ru.altavan.app.data.api.model.ActivityStatus
import ru.altavan.app.data.api.model.SocketChargeResponse
import ru.altavan.app.data.api.model.SocketStatisticResponse
import ru.altavan.app.data.api.model.SocketWithdrawnResponse
import ru.altavan.app.data.api.model.VehicleModel
import ru.altavan.app.data.interactor.ScooterOrderingInteractor
import ru.altavan.app.data.repository.bikes.BikesRepository
import ru.altavan.app.data.repository.ordering.OrderingRepository
import ru.altavan.app.data.repository.payment.PaymentRepository
import ru.altavan.app.data.repository.socket.SocketRepository
import ru.altavan.app.data.storage.SessionInfoRepository
import ru.altavan.app.data.storage.StorageRepositoryImpl
import ru.altavan.app.di.BasePipeline
import ru.altavan.app.domain.EndpointResolver
import ru.altavan.app.mappers.RentMapper
import ru.altavan.app.mappers.TariffRentMapper
import ru.altavan.app.ui.main.map.activeRide.emoji.ActiveRideEmojiManager
import ru.altavan.app.ui.main.map.domain.CurrentRentInteractor
import ru.altavan.app.utils.TimerUtil

/**
 * Tick length in milliseconds for both the ride timer and the booking countdown.
 */
private const val TIMER_INTERVAL = 1000L

class ActiveRidePresenter(
        private val view: ActiveRideContract.View,
        private val scooterOrderingInteractor: ScooterOrderingInteractor,
        private val router: ActiveRideContract.Router,
        private val rentInteractor: CurrentRentInteractor,
        private val rentMapper: RentMapper,
        private val emojiManager: ActiveRideEmojiManager,
        private val socketRepository: SocketRepository,
        private val orderingRepository: OrderingRepository,
        private val bikesRepository: BikesRepository,
        private val tariffRentMapper: TariffRentMapper,
        private val onOrderSwitched: OnOrderSwitched,
        private val paymentRepository: PaymentRepository,
        private val basePipeline: BasePipeline<Pair<String, Int>>,
        private val coroutineScope: LifecycleCoroutineScope
) : ActiveRideContract.Presenter, CoroutineScope {

    /**
     * Set by init; until then every identifier check compares against an empty string.
     */
    private var model: ActiveRideModel? = null
    private var bookingTimer: Job? = null
    private var activeRideTimer: Job? = null
    /**
     * Delegating to the lifecycle scope means every launch below is cancelled together with the
     * fragment's lifecycle.
     */
    override val coroutineContext: CoroutineContext
        get() = coroutineScope.coroutineContext

    override fun init(model: ActiveRideModel) {
        this.model = model
        view.init(this, model, EndpointResolver.serverUrl)
        socketRepository.startSocket(true)
    }

    override fun onResume() {
        onOrderSwitched.getActivities()
        getActivities()
        // Updates are handled only between onResume and onPause, because onPause replaces these
        // callbacks with null.
        socketRepository.setSocketListener(::handleUpdates, ::handleError)
        updateBalance()
    }

    /**
     * Any failure is swallowed, so the view keeps whatever bonus value it last showed.
     */
    private fun updateBalance() = launch {
        try {
            val info = paymentRepository.getProfileBonuses()
            view.updateBonuses(info.bonuses.getValueFormatted(true))
        } catch (exception: Throwable) {
        }
    }

    override fun onPause() {
        socketRepository.setSocketListener(null, null)
    }

    override fun onOpenLockClicked() {
        launch {
            showLoading()
            try {
                // With no model an empty identifier is sent; the finally block hides the loader on
                // success and on failure.
                scooterOrderingInteractor.openScooterElectroLock(model?.transportIdentifier ?: "")
            } catch (t: Throwable) {
                handleError(t)
            } finally {
                hideLoading()
            }
        }
    }

    override fun onBonusesClicked() {
        router.openBonusesScreen()
    }

    /**
     * The rent index is looked up before launching. The cost is fetched for the current session
     * coordinates. Nothing opens when the rate is null or no rent exists at that index. The router
     * gets a copy that carries the new tariff item.
     */
    override fun onActivePriraLioClicked() {
        model?.let { rideModel ->
            val index = rentInteractor.getRentIndexByTransportIdentifier(rideModel.transportIdentifier)
            launch {
                showLoading()
                try {
                    val rootProduction = orderingRepository.getRentCost(rideModel.transportIdentifier,
                            SessionInfoRepository.latitude,
                            SessionInfoRepository.longitude).rate
                    rootProduction?.let {
                        val item = tariffRentMapper.getMapTariffItem(it)
                        rentInteractor.getRentByIndex(index)?.copy(
                                tariffModel = item
                        )?.let {
                            router.openActiveRideDetailCost(it)
                        }
                    }
                } catch (t: Throwable) {
                    handleError(t)
                } finally {
                    hideLoading()
                }
            }
        }
    }

    override fun onDestroy() {
        socketRepository.stopSocket()
        activeRideTimer?.cancel()
        bookingTimer?.cancel()
    }

    override fun onHelpClicked() {
        // The order id goes to the help screen only for rides with insurance; otherwise null is
        // passed.
        val id = if (model?.withInsurance == true) model?.orderId else null
        router.openHelpScreen(id)
    }

    override fun onVideoClicked() {
        // A FreeFloat vehicle gets the bike instructions from the router, and any other type gets
        // the scooter ones.
        router.showFirstStartInstructions(model?.type == VehicleModel.Type.FreeFloat)
    }

    /**
     * The index is not used; only the view is refreshed.
     */
    override fun updateActiveRide(activeRide: ActiveRideModel, index: Int) {
        view.updateView(activeRide)
    }

    override fun getActiveRideEmojiResourceId(): Int {
        return emojiManager.getEmojiId(model?.transportIdentifier ?: "")
    }

    /**
     * A timer that is already running is left alone, even if the call is for another index. The
     * first value shown is the whole seconds since the order start, clamped to 0 if the start is
     * in the future. If the timer emits 0, 1, 2…, a ride started 90 s earlier then shows 91, 92,
     * 93.
     */
    private fun startTimer(index: Int) {
        if (activeRideTimer?.isActive != true) {
            var pastTime: Long
            val activeRide = rentInteractor.getCurrentRents()[index]
            val currentActiveRide = rentInteractor.getRentByIndex(index)
            val currentTime = System.currentTimeMillis()
            pastTime = (currentTime - (activeRide?.order?.startDateTimeUtc?.time ?: 0L)) / 1000
            if (pastTime < 0) pastTime = 0
            if (currentActiveRide != null)
                view.updateTimer(rentMapper.updateRentTime(pastTime, currentActiveRide))
            val timer = TimerUtil.getInfiniteTimer(TIMER_INTERVAL)
            activeRideTimer = launch {
                timer.collect {
                    // The rent is read again on every tick, so changes stored by socket updates
                    // show up in the timer text.
                    val activeRideModel = rentInteractor.getRentByIndex(index)
                    if (activeRideModel != null) {
                        view.updateTimer(rentMapper.updateRentTime(it + pastTime + 1, activeRideModel))
                    }
                }
            }
        }
    }

    private fun stopTimer() {
        activeRideTimer?.cancel()
    }

    /**
     * The rent model is taken once and reused on every tick; any earlier countdown is cancelled
     * first. Each tick formats the remaining seconds as mm:ss, so 125 becomes "02:05". Both
     * handlers are called, and only one acts, depending on whether the value is positive.
     */
    private fun startBookingTimer(index: Int, timeInSec: Long) {
        val activeRide = rentInteractor.getRentByIndex(index)
        bookingTimer?.cancel()
        val timer = TimerUtil.getCountdownTimer(timeInSec, TIMER_INTERVAL)
        bookingTimer = launch {
            timer.collect {
                val minutes = "%02d:%02d".format(it / 60, it % 60)
                val value = it.toInt()
                handleBookingEnabled(minutes, value, activeRide)
                handleBookingDisabled(index, value, activeRide)
            }
        }
    }

    private fun handleBookingEnabled(minutes: String, value: Int, activeRide: ActiveRideModel?) {
        if (value > 0) {
            // This changes rentTime on the shared model object taken when the countdown started.
            activeRide?.rentTime = minutes
            activeRide?.let {
                view.updateBookingTimer(it)
            }
        }
    }

    private fun handleBookingDisabled(index: Int, value: Int, activeRide: ActiveRideModel?) {
        // When the countdown reaches zero or below, the ride is posted for removal by index and
        // the booking-finish screen opens.
        if (value <= 0) {
            bookingFinished(index)
            activeRide?.let {
                router.onBookingFinish(it)
            }
        }
    }

    private fun bookingFinished(index: Int) {
        basePipeline.postValue(Pair("REMOVE_ACTIVE_RIDE", index))
    }

    private fun stopBookingTimer() {
        bookingTimer?.cancel()
    }

    private fun handleError(rootError: Throwable) {
        // Only errors with a non-empty message reach the view; the text shown is localizedMessage.
        rootError.message?.let { if (it.isNotEmpty()) view.showErrorPlaceHolder(rootError.localizedMessage) }
    }

    private fun showLoading() {
        view.showLoading(true)
    }

    private fun hideLoading() {
        view.showLoading(false)
    }

    /**
     * Handles one payload, either fetched or from the socket. An ActivitiesResponse is first
     * stored whole, then each activity for this model's vehicle updates the stored rent. A vehicle
     * model that is not found falls back to a blank FreeFloat one. The ride timer is stopped
     * unless the status is ORDERING, and the booking countdown is always stopped. The status then
     * decides what restarts.
     */
    private fun handleUpdates(upd: Any) {
        if (upd is ActivitiesResponse) {
            bikesRepository.putActivities(upd)
            upd.activities
                    .forEach {
                        if ((model?.transportIdentifier ?: "") != it.vehicleIdentifier) return@forEach
                        val modelVehicle = StorageRepositoryImpl.vehicleModels
                                .firstOrNull { v -> v.id == it.bikeModelId }
                                ?: VehicleModel("", "", VehicleModel.Type.FreeFloat, null, null)
                        var data = ActivityData(it, modelVehicle)
                        val currentIndex = rentInteractor.getRentIndex(data)
                        rentInteractor.updateRent(currentIndex, data)
                        // The full rent list is written back after each single update, so the
                        // bikes repository holds the changed entry.
                        bikesRepository.updateOrderActivities(rentInteractor.getCurrentRents())
                        rentInteractor.getRentByIndex(currentIndex)
                        if (data.status != ActivityStatus.ORDERING) {
                            stopTimer()
                        }
                        stopBookingTimer()
                        when (data.status) {
                            ActivityStatus.BOOKING -> {

                                // These returns leave handleUpdates itself, not just this
                                // iteration, so later activities in the same response are skipped.
                                val bookingTime = data.allowableBookingTimeMinutes
                                        ?: return
                                val bookingTimeStart = data.bookingsTime?.time ?: return
                                // Remaining booking seconds: a 15-minute allowance started 5
                                // minutes ago gives (900000 − 300000) / 1000 = 600. The result
                                // goes negative once the allowance is exceeded, and the countdown
                                // then ends the booking.
                                val timeInSec = (bookingTime * 60 * 1000 - (System.currentTimeMillis() - bookingTimeStart)) / 1000

                                rentInteractor.getRentByIndex(currentIndex)
                                startBookingTimer(currentIndex, timeInSec)
                            }
                            // The timer is not stopped above for ORDERING, so startTimer leaves a
                            // running timer in place and only refreshes the view.
                            ActivityStatus.ORDERING, ActivityStatus.CLOSING -> {
                                if (data.statistics != null) {
                                    rentInteractor.getRentByIndex(currentIndex)?.let {
                                        updateActiveRide(it, currentIndex)
                                        startTimer(currentIndex)
                                    }
                                }
                            }
                            ActivityStatus.ORDERED -> {
                                when (data.event) {
                                    // When the lock opens in ORDERED state, the stats are shown
                                    // through showRentList; with statistics present, the block
                                    // below refreshes the view once more.
                                    ActivityEvent.LockOpened -> {
                                        showRentList(data)
                                    }
                                    else -> {
                                    }
                                }
                                if (data.statistics != null) {
                                    rentInteractor.getRentByIndex(currentIndex)?.let {
                                        updateActiveRide(it, currentIndex)
                                        startTimer(currentIndex)
                                    }
                                }
                            }
                            ActivityStatus.WAITING -> {
                                if (data.statistics != null) {
                                    rentInteractor.getRentByIndex(currentIndex)?.let {
                                        updateActiveRide(it, currentIndex)
                                        startTimer(currentIndex)
                                    }
                                }
                            }
                            else -> {
                            }
                        }
                    }
        } else if (upd is SocketWithdrawnResponse) {
            // Withdrawn, statistic and charge pushes use the same filter. Each one updates its
            // part of the matching rent and refreshes the view.
            if ((model?.transportIdentifier ?: "") != upd.bikeIdentifier) return
            val currentIndex = rentInteractor.getRentIndexByTransportIdentifier(upd.bikeIdentifier)
            rentInteractor.updateWithdrawnData(currentIndex, upd)
            val currentActiveRide = rentInteractor.getRentByIndex(currentIndex)
            currentActiveRide?.let {
                updateActiveRide(it, currentIndex)
            }
        } else if (upd is SocketStatisticResponse) {
            if ((model?.transportIdentifier ?: "") != upd.bikeIdentifier) return
            val currentIndex = rentInteractor.getRentIndexByTransportIdentifier(upd.bikeIdentifier)
            rentInteractor.updateStatisticData(currentIndex, upd)
            val currentActiveRide = rentInteractor.getRentByIndex(currentIndex)
            currentActiveRide?.let {
                updateActiveRide(it, currentIndex)
            }
        } else if (upd is SocketChargeResponse) {
            if ((model?.transportIdentifier ?: "") != upd.identifier) return
            val currentIndex = rentInteractor.getRentIndexByTransportIdentifier(upd.identifier)
            rentInteractor.updateChargeData(currentIndex, upd)
            val currentActiveRide = rentInteractor.getRentByIndex(currentIndex)
            currentActiveRide?.let {
                updateActiveRide(it, currentIndex)
            }
        }
    }

    private fun showRentList(data: ActivityData) {
        val transportIdentifier = data.vehicle.vehicleInfo.identifier
        rentInteractor.getRentIndexByTransportIdentifier(transportIdentifier)
        updateRentStats(data)
    }

    /**
     * Without statistics nothing is refreshed and no timer is started.
     */
    private fun updateRentStats(data: ActivityData) {
        if (data.statistics != null) {
            //Show rent stats
            val transportIdentifier = data.vehicle.vehicleInfo.identifier
            val index = rentInteractor.getRentIndexByTransportIdentifier(transportIdentifier)
            // The ride's model holds no withdrawn bonus text: the view shows the profile's bonuses.
            val activeRideModel = rentInteractor.getRentByIndex(index)
            activeRideModel?.let {
                updateActiveRide(it, index)
            }
            startTimer(index)
        }
    }

    /**
     * Fetches the current activities once and sends them through the same path as socket pushes. A
     * failure is shown through handleError.
     */
    private fun getActivities() = launch {
        try {
            handleUpdates(orderingRepository.getActivities())
        } catch (t: Throwable) {
            handleError(t)
        }
    }

}
