/*
 * Drives a booking screen: on Init it either shows a "booking ended" title for the given transport
 * type or, when a current vehicle exists, counts down the booking time and pushes formatted timer
 * text into BookingUiState. Cancel asks OrderApi to cancel the booking for the current vehicle's
 * identifier. Close writes a flag to AppDataStore when the booking isn't finished. Both end by
 * emitting OnCloseBooking. Repository calls run on the injected dispatcher, while state updates
 * are launched in viewModelScope without it, and the one running countdown lives in timerJob.
 */
package ru.altavan.feature_booking.impl.presentation

import androidx.lifecycle.viewModelScope
import app.booking2.BookingTimeCalculator
import app.datastore.AppDataStore
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import app.mvi.BaseViewModel
import order.api.OrderApi
import app.resources2.ResourceIds
import app.result2.Result2
import ru.altavan.base_transport.api.entity.TransportType
import ru.altavan.core_logger.api.Logger
import ru.altavan.core_logger.api.withAction
import ru.altavan.core_logger.api.withType
import app.transport2.TransportRepository
import uistate.BookingUiState

internal class BookingViewModel(
    private val allowableBookingTimeMinutes: Int?,
    private val bookingsTime: Long?,
    private val vehicleNumber: String?,
    private val transportType: TransportType,
    private val isBookingFinish: Boolean,
    private val transportInteractor: TransportRepository,
    private val dataStoreRepository: AppDataStore,
    private val logger: Logger,
    private val orderingRepository: OrderApi,
    private val dispatcher: CoroutineDispatcher,
) : BaseViewModel<BookingUiState, BookingEffect, BookingEvent>(BookingUiState()) {

    /**
     * Holds the countdown coroutine; startCountdown cancels the old one before replacing it and
     * onCleared cancels it, so two timers never write timer text at once.
     */
    private var timerJob: Job? = null

    override fun onEvent(event: BookingEvent) {
        when (event) {
            BookingEvent.Init -> updateBookingTimer()
            BookingEvent.CancelBookingEvent -> startBooking()
            BookingEvent.CloseBookingEvent -> finishBooking()
        }
    }

    private fun updateBookingTimer() {
        // This reads the constructor flag, not the state field; when true only the ended message
        // is shown and no vehicle lookup happens.
        if (isBookingFinish) {
            showFinishedTimer()
        } else {
            initBooking()
        }
    }

    private fun showFinishedTimer() {
        // Bike and EBike share one resource pair and NA falls back to the scooter text, so every
        // TransportType is covered without an else branch.
        val (title, subtitle) = when (transportType) {
            TransportType.Bike,
            TransportType.EBike,
                -> ResourceIds.bikeBookingEndedTitle to ResourceIds.bikeBookingEndedSubtitle

            TransportType.SnowScooter -> ResourceIds.snowScooterBookingEndedTitle to ResourceIds.snowScooterBookingEndedSubtitle
            TransportType.Scooter, TransportType.NA -> ResourceIds.scooterBookingEndedTitle to ResourceIds.scooterBookingEndedSubtitle
        }

        viewModelScope.launch {
            updateState { state ->
                state.copy(
                    isBookingFinish = false,
                    titleRes = title,
                    subtitleRes = subtitle,
                    vehicleNumber = vehicleNumber.orEmpty()
                )
            }
        }
    }

    private fun initBooking() {
        viewModelScope.launch(dispatcher) {
            val currentVehicle = transportInteractor.getCurrentVehicle()
            if (currentVehicle == null) {
                emitErrorStateInternal()
                return@launch
            }
            // Launched as a separate coroutine without the dispatcher, so this state update may
            // land after the code below has already moved on.
            viewModelScope.launch {
                updateState {
                    it.copy(isBookingFinish = true)
                }
            }

            // This local shadows the constructor's transportType, so the timer title follows the
            // vehicle's model, and a missing model gives NA and thus the scooter title.
            val transportType = currentVehicle.model?.transportType ?: TransportType.NA

            // If either booking argument is null the coroutine stops here with no countdown and no
            // log, although isBookingFinish was already set true in state.
            val currentAllowableTime = allowableBookingTimeMinutes ?: return@launch
            val currentBookingsTime = bookingsTime ?: return@launch

            startCountdown(
                transportType, currentAllowableTime, currentBookingsTime
            )
            logger.createInfoLog("Booking screen initialization")
                .withType("booking")
                .withAction("start_booking")
                .withField("identifier", currentVehicle.transport.identifier)
                .send()
        }
    }

    private fun startBooking() {
        viewModelScope.launch(dispatcher) {
            val transport = transportInteractor.getCurrentVehicle()
            if (transport == null) {
                emitErrorStateInternal()
                return@launch
            }
            // Success closes the screen passing the constructor flag; Error shows the server
            // message together with the fallback resource.
            val cancelResult = orderingRepository.cancelBooking(transport.transport.identifier)
            when (cancelResult) {
                is Result2.Success<Unit> -> emitSideEffect(BookingEffect.OnCloseBooking(isBookingFinish))
                is Result2.Error -> emitSideEffect(
                    BookingEffect.ShowErrorMessage(
                        cancelResult.message,
                        ResourceIds.bookingErrorMessage
                    )
                )
            }
        }
    }

    private fun finishBooking() {
        viewModelScope.launch {
            // The last-active-ride flag is written only when this screen was opened for an
            // unfinished booking.
            if (!isBookingFinish) {
                dataStoreRepository.setNeedToShowLastActiveRideFirst(true)
            }
            emitSideEffect(BookingEffect.OnCloseBooking(isBookingFinish))
        }
    }

    /**
     * Sends the generic booking error resource with no server message, used when no current
     * vehicle is found.
     */
    private suspend fun emitErrorStateInternal() {
        emitSideEffect(BookingEffect.ShowErrorMessage(null, ResourceIds.bookingErrorMessage))
    }

    private fun startCountdown(
        transportType: TransportType,
        allowableTime: Int,
        bookingTime: Long,
    ) {
        timerJob?.cancel()
        val remainingSeconds = BookingTimeCalculator
            .remainingSeconds(allowableTime, bookingTime)

        // A negative remainder means the booking already ran out, so Finish is emitted at once and
        // no flow is built. Zero passes: the loop runs once through coerceAtLeast(1) and emits -1,
        // which also reaches Finish.
        if (remainingSeconds < 0L) {
            viewModelScope.launch {
                emitSideEffect(BookingEffect.Finish)
            }
            return
        }

        // Emits the seconds left once per second, counting down
        val timerFlow = flow {
            // With remainingSeconds 3 this emits 2, 1, 0, one second apart, so the first value
            // shown is already one second below the computed remainder.
            for (second in 0 until remainingSeconds.coerceAtLeast(1L)) {
                emit((remainingSeconds - second - 1).toInt())
                delay(1000)
            }
        }

        // For a remainder of 3 the collector shows 2, then 1, then gets 0 and emits Finish. A
        // remainder of 1 or more always ends on 0, so Finish fires once, one second after the last
        // timer text.
        timerJob = viewModelScope.launch(dispatcher) {
            timerFlow.collect { second ->
                if (second > 0) {
                    showTimerText(transportType, second)
                } else {
                    emitSideEffect(BookingEffect.Finish)
                }
            }
        }
    }

    private fun showTimerText(
        transportType: TransportType,
        remainingSeconds: Int,
    ) {
        // For 125 seconds this gives 2 minutes and 5 seconds, formatted as "02:05"; %02d only
        // pads, so 100 or more minutes print with three digits.
        val minutes = remainingSeconds / 60
        val seconds = remainingSeconds % 60
        val withZeros = "%02d:%02d".format(minutes, seconds)

        val title = when (transportType) {
            TransportType.Bike, TransportType.EBike -> ResourceIds.bikeBookingTimerTitle
            TransportType.SnowScooter, TransportType.Scooter,
            TransportType.NA,
                -> ResourceIds.scooterBookingTimerTitle
        }

        viewModelScope.launch {
            updateState { state ->
                state.copy(
                    titleRes = title,
                    subtitleRes = ResourceIds.bookingTimerSubtitle,
                    timerText = withZeros
                )
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Stops the countdown so no Finish effect or timer text is emitted after the ViewModel is
        // cleared.
        timerJob?.cancel()
    }

    companion object

}
