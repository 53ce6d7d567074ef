/*
 * Koin wiring for booking: bookingModule builds a module by running the private extension on it,
 * which registers two factories, one for the booking view model and one for the booking dialog
 * navigator, so every lookup builds a new instance.
 */
package booking.di

import app.booking2.BookingNavigatorImpl
import configuration.api.FlagrSettings
import kotlinx.coroutines.Dispatchers
import org.koin.core.module.Module
import org.koin.dsl.module
import ru.altavan.base_transport.api.entity.TransportType
import ru.altavan.feature_booking.impl.presentation.BookingViewModel
import ui.bookingdialog.BookingDialogNavigator

class BookingModule {

    val bookingModule: Module = module {
        declareBookingModule()
    }

    private fun Module.declareBookingModule() {

        // The caller passes these five values through parametersOf in this exact order, since Koin
        // matches them by position; the other dependencies come from the graph, and the model runs
        // on Dispatchers.Default.
        factory<BookingViewModel> { (
            allowableBookingTimeMinutes: Int?,
            bookingsTime: Long?,
            vehicleNumber: String,
            transportType: TransportType,
            isBookingFinish: Boolean
        ) ->
            BookingViewModel(
                allowableBookingTimeMinutes = allowableBookingTimeMinutes,
                bookingsTime = bookingsTime,
                vehicleNumber = vehicleNumber,
                transportType = transportType,
                isBookingFinish = isBookingFinish,
                transportInteractor = get(),
                dataStoreRepository = get(),
                logger = get(),
                orderingRepository = get(),
                dispatcher = Dispatchers.Default
            )
        }

        // FlagrSettings must be declared in a loaded module, or resolving the navigator throws.
        factory<BookingDialogNavigator> {
            BookingNavigatorImpl(get<FlagrSettings>())
        }
    }
}
