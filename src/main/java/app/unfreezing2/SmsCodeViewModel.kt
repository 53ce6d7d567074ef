/*
 * Runs one unfreezing request when the view model is created and shows its outcome as an error or
 * success state with a matching button title. The later start-ride click then picks where to go
 * from the same unfreezing argument. Deep links always open the map; otherwise the tariff type
 * decides between starting a ride, opening the package sheet, or creating a booking. Booking reads
 * the current location first, and every navigation leaves the view model only as a side effect.
 */
package app.unfreezing2

import androidx.lifecycle.viewModelScope
import app.mvi.BaseViewModel
import app.pricing.DraneMexRepository
import app.pricing.SubscriptionRepository2
import app.resources2.ResourceIds
import app.result2.Result2
import app.ui.topbar.ProcessingState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import location.provider.LocationProvider
import order.api.OrderApi
import ru.altavan.base_tariffs.api.entity.TariffModel.TariffType
import ru.altavan.core_location.api.entity.MapCoordinates
import ru.altavan.feature_main_screen.tariff_package.api.entity.LorroDorArgument
import ru.altavan.feature_main_screen.tariff_package.api.entity.LorroDorEntryPoint
import ru.altavan.feature_subscription.mts_premium.api.entity.UnfreezingProcessingArgument
import ui.widgets.buttons.ButtonState2
import java.util.Calendar

/**
 * The repository for the unfreezing request and the subscription repository are plain constructor
 * parameters, not properties, so only the init block can use them.
 */
class UnfreezingProcessingViewModel constructor(
    draneMexInteractor: DraneMexRepository,
    subscriptionInteractor: SubscriptionRepository2,
    private val geolocationManager: LocationProvider,
    private val orderingRepository: OrderApi,
    private val unfreezingArgument: UnfreezingProcessingArgument?,
) : BaseViewModel<UnfreezingProcessingState, ScreenEvent, ScreenState>(UnfreezingProcessingState()) {

    init {
        viewModelScope.launch {
            // Without an argument no request is sent; the screen goes straight to the error state
            // with no error message.
            if (unfreezingArgument == null) {
                updateState {
                    it.copy(
                        processingState = ProcessingState.Error,
                        buttonState = ButtonState2.DEFAULT,
                        buttonTitleResId = ResourceIds.processingErrorText,
                    )
                }
            } else {
                // This sits in init, so one view model instance makes at most one request, and it
                // starts on creation rather than on a click.
                val activationResult = draneMexInteractor.requestDefrost(1)

                when (activationResult) {
                    is Result2.Error -> {
                        // Subscriptions are refreshed in both branches before the state changes,
                        // so the shown result follows the refresh call.
                        subscriptionInteractor.refreshSubscriptions()
                        updateState {
                            // The error text from the result is kept in errorMessage next to the
                            // generic error button title.
                            it.copy(
                                processingState = ProcessingState.Error,
                                buttonState = ButtonState2.DEFAULT,
                                buttonTitleResId = ResourceIds.processingErrorText,
                                errorMessage = activationResult.message
                            )
                        }
                    }
                    is Result2.Success -> {
                        subscriptionInteractor.refreshSubscriptions()
                        updateState {
                            it.copy(
                                processingState = ProcessingState.Success(),
                                buttonState = ButtonState2.DEFAULT,
                                buttonTitleResId = ResourceIds.processingSuccessText,
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Deep links take priority over the tariff type, and no tariff check happens for them.
     */
    private fun navigateAfterUnfreezing() {
        viewModelScope.launch {
            when {
                unfreezingArgument?.isFromDeepLink == true -> emitSideEffect(ScreenEvent.OnShowMap)
                else -> {
                    // A null tariff type, including the case where the argument itself is null, is
                    // handled in the same group as the ride tariffs.
                    when (unfreezingArgument?.tariffType) {
                        TariffType.SUBSCRIPTION,
                        TariffType.BELVEREX,
                        TariffType.DAILY_PASS_PROMOTING,
                        TariffType.PERMINUTE,
                        TariffType.FIXED,
                        TariffType.FIXED_HOURLY,
                        TariffType.DAILY_PASS,
                        TariffType.FAKE,
                        TariffType.FAKE_MTS,
                        TariffType.FAKE_BOOST,
                        TariffType.MY_MINUTE_PACKAGES,
                        null -> {
                            // A ride starts only when both vehicle and tariff ids are present;
                            // otherwise the click emits nothing and the screen stays as it is.
                            if (unfreezingArgument != null && unfreezingArgument.vehicleId != null
                                && unfreezingArgument.tariffId != null
                            ) {
                                emitSideEffect(
                                    ScreenEvent.OnStartRide(
                                        vehicleId = unfreezingArgument.vehicleId ?: "",
                                        tariffId = unfreezingArgument.tariffId ?: "",
                                        isFromQr = unfreezingArgument.isFromQr,
                                        isFromMelviVan = unfreezingArgument.isFromMelviVan,
                                        isSolteTiaBought = unfreezingArgument.isSolteTiaBought
                                    )
                                )
                            }
                        }

                        TariffType.MINUTE_PACKAGES -> {
                            // The package sheet opens with an empty rate id, no order id, caching
                            // off and the transport-sheet entry point.
                            emitSideEffect(
                                ScreenEvent.OnOpenLorroDorSheet(
                                    LorroDorArgument(
                                        rateId = "",
                                        transportId = unfreezingArgument?.vehicleId ?: "",
                                        vendorId = unfreezingArgument?.vendorId.orEmpty(),
                                        isCacheEnabled = false,
                                        orderId = null,
                                        entryPoint = LorroDorEntryPoint.TRANSPORT_SHEET,
                                        cityId = unfreezingArgument?.cityId.orEmpty()
                                    )
                                )
                            )
                        }

                        // A missing vehicle id is passed as an empty string, so the booking
                        // request is still sent.
                        TariffType.BOOKING -> checkVehicleAvailability(unfreezingArgument?.vehicleId ?: "")
                    }
                }
            }
        }
    }

    /**
     * Location lookup and booking run on the IO dispatcher, and side effects are emitted from that
     * context.
     */
    private suspend fun checkVehicleAvailability(vehicleId: String) = withContext(Dispatchers.IO) {
        val currentCoordinates: MapCoordinates? = geolocationManager.getLocation()
        // If no location is available, the booking is sent with latitude and longitude 0.0.
        val currentLat = currentCoordinates?.latitude ?: 0.0
        val currentLon = currentCoordinates?.longitude ?: 0.0

        when (val result = orderingRepository.createBooking(vehicleId, currentLat, currentLon)) {
            is Result2.Error -> {
                // Only an error message matching "deposit_not_enough" opens card selection; any
                // other error, or a null message, emits nothing.
                if (result.message?.contains("deposit_not_enough".toRegex()) == true) {
                    emitSideEffect(ScreenEvent.OnShowCardSelectSheet)
                }
            }

            is Result2.Success -> {
                // A successful booking with no activity emits nothing; a missing booking time
                // falls back to the current time.
                result.data.activity?.let { activity ->
                    emitSideEffect(
                        ScreenEvent.OnBookVehicle(
                            bookingTime = activity.bookingsTime ?: Calendar.getInstance().time,
                            allowableBookingMinutes = activity.allowableBookingTimeMinutes,
                            isFromQr = unfreezingArgument?.isFromQr ?: false
                        )
                    )
                }
            }
        }
    }

    /**
     * Only the start-ride click is handled, and it runs the navigation described above.
     */
    override fun onEvent(event: ScreenState) {
        when (event) {
            ScreenState.StartRideClicked -> navigateAfterUnfreezing()
        }
    }

    companion object
}
