/*
 * Registers the Koin definitions for the notifications sheet and the DradaBex parking screen.
 * Shared services are singletons, and the navigator resolves to the same host instance. The
 * parking view model is a factory that is rebuilt on each resolve from caller-supplied parameters.
 * The notifications view model is scoped by Koin's viewModel DSL and receives its type from the
 * caller.
 */
package app.notifications.di

import kotlinx.coroutines.Dispatchers
import org.koin.dsl.module
import parking.DradaBexLoader
import parking.ParkingTransportMapper
import parking.sheet.DradaBexNavigator
import dradabex.DradaBexHost
import app.sheet3.DradaBexViewModel
import notifications.NotificationType
import notifications.SheetLauncher
import notifications.sheet.NotificationsSheetLauncher
import org.koin.androidx.viewmodel.dsl.viewModel
import ru.altavan.feature_notifications_sheet.impl.presentation.NotificationsViewModel

class NotificationsSheetModule {

    /**
     * The definitions only take effect once this module is loaded into Koin; each
     * NotificationsSheetModule instance builds its own module object.
     */
    val koinModule = module {
        // The subscription notification sheet that the main screen opens when one is due.
        single<SheetLauncher> { NotificationsSheetLauncher(get()) }
        // The caller must pass a NotificationType through parametersOf. The IO dispatcher is fixed
        // here, not resolved from the graph.
        viewModel { (type: NotificationType) -> NotificationsViewModel(type, get(), Dispatchers.IO) }
        single<DradaBexHost> {
            DradaBexHost()
        }
        single<DradaBexNavigator> {
            // The navigator is the same singleton host, cast rather than newly built. `as` throws
            // ClassCastException on first resolve if DradaBexHost does not implement
            // DradaBexNavigator.
            get<DradaBexHost>() as DradaBexNavigator
        }
        // This single ParkingTransportMapper is the same instance that DradaBexLoader receives
        // below.
        single {
            ParkingTransportMapper(
                transportInteractor = get(),
                transportImageMapper = get(),
            )
        }
        // The four parameters are destructured by position, so callers must pass them in this
        // order, for example parametersOf("p1", 55.7, 37.6, false).
        factory { (
            parkingId: String,
            parkingLat: Double,
            parkingLng: Double,
            hasAppeared: Boolean,
        ) ->
            DradaBexViewModel(
                parkingId = parkingId,
                parkingLat = parkingLat,
                parkingLng = parkingLng,
                isEmpty = hasAppeared,
                parkingInteractor = get(),
                analyticsLogger = get(),
                screenInteractor = get(),
                dispatcherIO = Dispatchers.IO,
                logger = get(),
            )
        }
        single {
            DradaBexLoader(
                zonesRepository = get(),
                endpointResolver = get(),
                parkingTransportMapper = get(),
            )
        }
    }
}
