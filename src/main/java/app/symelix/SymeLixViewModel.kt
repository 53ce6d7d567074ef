/*
 * Drives a screen that changes a subscription to a boost and then decides where the user goes
 * next. Events enter through onEvent. OnProcessSubscription calls the repository and writes the
 * outcome into the state. OnButtonClicked reads that state, or the entry argument, to emit one
 * navigation side effect. For entries from an active premium, the button acts on whatever
 * stateType the last change stored. Other entries ignore that state and route by tariff type,
 * which for bookings means fetching the location and creating a booking first.
 */
package app.symelix

import ru.altavan.base_tariffs.api.entity.TariffModel.TariffType
import ru.altavan.feature_main_screen.tariff_package.api.entity.LorroDorArgument
import ru.altavan.feature_main_screen.tariff_package.api.entity.LorroDorEntryPoint
import ru.altavan.feature_subscription.boost.api.entity.SymeLixArgument
import ru.altavan.feature_subscription.boost.impl.change_to_boost.processing.ProcessingEvent
import app.datetime.DateFormatter
import app.mvi.BaseViewModel
import app.pricing.SubscriptionRepository2
import app.result2.Result2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import location.provider.LocationProvider
import order.api.OrderApi
import androidx.lifecycle.viewModelScope
import java.util.Calendar

class SymeLixViewModel(
    private val entryPoint: SymeLixArgument,
    private val subscriptionInteractor: SubscriptionRepository2,
    private val geolocationManager: LocationProvider,
    private val orderingRepository: OrderApi
) : BaseViewModel<SymeLixProcessingState, UiEvent, ProcessingEvent>(SymeLixProcessingState()) {
    override fun onEvent(event: ProcessingEvent) {
        when (event) {
            is ProcessingEvent.OnButtonClicked -> observeSubscriptionState()
            is ProcessingEvent.OnProcessSubscription -> changeSubscriptionToBoost()
        }
    }

    /**
     * The checks run in order. A non-premium entry always routes by tariff, whatever stateType
     * holds. Only premium entries use the stored outcome, and IN_PROCESS or any other value emits
     * nothing.
     */
    private fun observeSubscriptionState() {
        viewModelScope.launch {
            when {
                !entryPoint.isFromActivePremium -> routeTariffEntry()
                mutableState.value.stateType == ProcessState.SUCCESS -> emitSideEffect(UiEvent.OnOpenBoostManagementScreen)
                mutableState.value.stateType == ProcessState.FAIL -> emitSideEffect(UiEvent.OnBackPressed)
            }
        }
    }

    private fun changeSubscriptionToBoost() {
        viewModelScope.launch {
            // Non-premium entries use the first repository call and premium ones the V2 call. Both
            // results are handled the same way below.
            val result = if (!entryPoint.isFromActivePremium) {
                subscriptionInteractor.changeSubscriptionToBoost()
            } else {
                subscriptionInteractor.changeSubscriptionToBoostV2()
            }

            when (result) {
                is Result2.Error -> {
                    updateState { uiState -> uiState.copy(stateType = ProcessState.FAIL) }
                }

                is Result2.Success -> {
                    // The payload may be null. Missing freeDays becomes 0 and a missing next
                    // purchase date becomes an empty string, so SUCCESS is still stored without
                    // subscription details.
                    val subscription = result.data.data
                    updateState { uiState ->
                        uiState.copy(
                            stateType = ProcessState.SUCCESS,
                            freeDays = subscription?.freeDays ?: 0,
                            nextPurchaseDate = subscription?.nextPurchaseUtc?.let { date ->
                                DateFormatter.formatUtcDate(date)
                            } ?: "",
                            isFromActivePremium = entryPoint.isFromActivePremium
                        )
                    }
                }
            }
        }
    }

    private suspend fun routeTariffEntry() {
        // A deep-link entry shows the map before the tariff type is looked at.
        if (entryPoint.isFromDeepLink) {
            emitSideEffect(UiEvent.OnShowMap)
        } else {
            when (entryPoint.tariffType) {
                // A missing tariff type is handled like a regular ride start.
                null,
                TariffType.SUBSCRIPTION,
                TariffType.BELVEREX,
                TariffType.DAILY_PASS_PROMOTING,
                TariffType.PERMINUTE,
                TariffType.FIXED,
                TariffType.DAILY_PASS,
                TariffType.FIXED_HOURLY,
                TariffType.FAKE,
                TariffType.FAKE_MTS,
                TariffType.FAKE_BOOST,
                TariffType.MY_MINUTE_PACKAGES -> {
                    // Both ids must be present, or no event is emitted. This means the orEmpty
                    // calls below never actually substitute an empty string.
                    if (entryPoint.vehicleId != null && entryPoint.tariffId != null) {
                        emitSideEffect(
                            UiEvent.OnStartRide(
                                vehicleId = entryPoint.vehicleId.orEmpty(),
                                tariffId = entryPoint.tariffId.orEmpty(),
                                isFromQr = entryPoint.isFromQr,
                                isFromMelviVan = entryPoint.isFromMelviVan,
                                isSolteTiaBought = entryPoint.isSolteTiaBought
                            )
                        )
                    }
                }

                TariffType.MINUTE_PACKAGES -> {
                    // An absent vehicle id is passed as an empty string, and the sheet is opened
                    // with the TRANSPORT_SHEET entry point.
                    val argument = LorroDorArgument(
                        "",
                        entryPoint.vehicleId.orEmpty(),
                        entryPoint.vendorId,
                        false,
                        null,
                        LorroDorEntryPoint.TRANSPORT_SHEET,
                        entryPoint.cityId
                    )
                    emitSideEffect(UiEvent.OnOpenLorroDorSheet(argument))
                }

                TariffType.BOOKING -> {
                    checkBookingAvailability(entryPoint.vehicleId.orEmpty())
                }
            }
        }
    }

    /**
     * Runs on the IO dispatcher because it waits for a location lookup and a booking request. When
     * no location is available, 0.0 is sent for both coordinates.
     */
    private suspend fun checkBookingAvailability(vehicleId: String) = withContext(Dispatchers.IO) {
        val currentLocation = geolocationManager.getLocation()
        val result = orderingRepository.createBooking(
            id = vehicleId,
            lat = currentLocation?.latitude ?: 0.0,
            lon = currentLocation?.longitude ?: 0.0
        )
        when (result) {
            is Result2.Error -> {
                when {
                    // Only an error whose server code matches deposit_not_enough opens the card
                    // selection sheet. Any other error, or a null code, emits nothing.
                    result.customServerExceptionCode?.contains("deposit_not_enough".toRegex()) == true -> {
                        emitSideEffect(UiEvent.OnShowCardSelectSheet)
                    }
                }
            }

            is Result2.Success -> {
                // A success without activity emits nothing. When bookingsTime is absent, the
                // current time is used as the booking time.
                result.data.activity?.let {
                    emitSideEffect(
                        UiEvent.OnBookVehicle(
                            bookingTime = it.bookingsTime ?: Calendar.getInstance().time,
                            allowableBookingMinutes = it.allowableBookingTimeMinutes,
                            isFromQr = entryPoint.isFromQr
                        )
                    )
                }
            }
        }
    }

    companion object
}
