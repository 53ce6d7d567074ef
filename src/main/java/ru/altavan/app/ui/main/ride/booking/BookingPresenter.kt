/*
 * Runs the booking screen: init registers with the view, keeps the screen state and, if a vehicle
 * is selected, recolours the bars and starts a countdown of the remaining booking time. The
 * countdown flow is collected on the IO dispatcher, each view call moves to the main thread, and
 * its job is kept so a restart or onDestroy can cancel it.
 */
package ru.altavan.app.ui.main.ride.booking

import androidx.lifecycle.LifecycleCoroutineScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.altavan.app.data.api.model.VehicleModel
import ru.altavan.app.data.interactor.ScooterOrderingInteractor
import ru.altavan.app.data.repository.ordering.OrderingRepository
import ru.altavan.app.ui.main.ride.activation.domain.ScreenState

internal class BookingPresenter(
    private val view: BookingContract.View,
    private val scooterOrderingInteractor: ScooterOrderingInteractor,
    private val router: BookingContract.Router,
    private val orderingRepository: OrderingRepository,
    coroutineScope: LifecycleCoroutineScope
) : BookingContract.Presenter,
    CoroutineScope by coroutineScope {

    /**
     * Set in init before startBookingTimer reads it; reading it earlier throws.
     */
    private lateinit var screenState: ScreenState
    private var timerJob: Job? = null

    /**
     * Инициализация
     */
    override fun init(screenState: ScreenState) {
        view.init(this)
        this.screenState = screenState
        // With no selected vehicle the screen keeps its first look and no timer runs.
        val vehicleModel = scooterOrderingInteractor.getSelectedVehicleModel() ?: return

        view.setStartRentUI()
        startBookingTimer(vehicleModel.model.type)
    }

    /**
     * Подтвердить бронирование
     */
    override fun onBookingYes() {
        router.finishWithResultOk()
    }

    /**
     * Отменить бронирование
     */
    override fun onCancelBooking() {
        // Nothing happens when no vehicle is selected; if the cancel request fails, the screen
        // stays open and shows the error message, or an empty one.
        scooterOrderingInteractor.getSelectedVehicleModel()?.let {
            launch {
                try {
                    orderingRepository.cancelBook(it.vehicleInfo.identifier)
                    finish()
                } catch (error: Throwable) {
                    view.showAlertError(error.message.orEmpty())
                }
            }
        }
    }

    override fun onDestroy() {
        timerJob?.cancel()
    }

    override fun finish() {
        router.finish()
    }

    private fun startBookingTimer(vehicleType: VehicleModel.Type) {
        timerJob?.cancel()
        val allowableBookingTimeMinutes = screenState.allowableBookingTimeMinutes ?: return
        val currentTime = System.currentTimeMillis()
        val bookingStartTime = screenState.bookingsTime?.time ?: return
        // Remaining time is the allowed minutes in milliseconds minus the time since booking: 15
        // minutes with 100000 ms elapsed gives 800000 ms, so diff is 800 seconds.
        val timeSpentMilliseconds =
            allowableBookingTimeMinutes * 60 * 1000 - (currentTime - bookingStartTime)
        val diff: Long = timeSpentMilliseconds / 1000
        // An expired booking closes the screen without starting a timer.
        if (diff < 0) {
            finish()
            return
        }

        val timerFlow = flow {
            var sec: Long = 0
            // Emits diff-1 down to -1, one value a second, so with diff 800 the view first shows
            // 799.
            while (sec <= diff) {
                emit((diff - sec - 1).toInt())
                delay(1000)
                sec++
            }
        }

        timerJob = launch(Dispatchers.IO) {
            timerFlow.collect { count ->
                withContext(Dispatchers.Main) {
                    // Reaching zero closes the screen instead of showing 00:00.
                    if (count > 0)
                        view.updateBookingTimer(vehicleType, count)
                    else finish()
                }
            }
        }
    }
}
