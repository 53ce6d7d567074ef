package activeride.di

import activeride.ActiveRideComponentImpl
import activerideapi.ActiveRideComponent
import app.activeride2.MapBookingViewModel
import app.activitytimer.ActivityStateMapper
import app.activitytimer.ActivityTimerManager
import app.activitytimer.PageStateProvider
import app.activitytimer.RideActivityHandler
import app.activitytimer.RideInfoMapper
import app.activitytimer.VehicleInfoResolver
import app.booking.ActivityActionsFactory
import app.booking.BookingActions
import app.booking.BookingAnalytics
import app.priralio.DetailCostCalculator
import detailcost.DetailCostViewModel
import app.rent.state.ActionDispatcher
import app.rent.state.ActiveActivityIdHolder
import app.rent.state.ActivitySlotAssigner
import app.rent.state.BonusesProfileLoader
import app.rent.state.ChargeLevelResolver
import app.rent.state.MultiRentLimiter
import app.rent.state.OrderingService
import app.rent.state.VehicleStatusInteractor
import mainscreen.MainScreenViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import rentend.dialog.RentEndDialogHost
import rentend.dialog.RentEndDialogLauncher
import rentend.dialog2.RentEndDialogViewModel
import rentend.impl.presentation.RentEndDialogComponentsImpl
import rentend.navigation.RentEndNavigatorImpl
import rentinfo.ChargeMapper
import rentinfo.RentEndMapper
import rentinfo.RentFinishLoader
import rentinfo.RentStatusLoader
import rentinfo.TransportTypeMapper
import rentinfo.VehicleMapper
import ru.altavan.feature_main_screen.active_ride.impl.presentation.detailcost.DetailCostNavigator

/**
 * The active ride panel (ActiveRideScreen): its view model with the activities of the websocket,
 * their timers, pages and the selected one, the bottom bar's action bus, the lock and end-of-ride
 * checks, the cost details sheet, and the rent-end confirmation dialog and sheet it opens; the panel
 * (ActiveRideComponent) and its bottom bar's view model.
 */
class ActiveRideModule {

    val module: Module = module {
        // One selection, one action bus, one set of slot emojis and one ticker for the panel and
        // its bottom bar.
        single { ActiveActivityIdHolder() }
        single { ActionDispatcher() }
        single { ActivitySlotAssigner() }
        single { ActivityTimerManager(get(), get()) }

        factory { BookingActions(get()) }
        factory { BookingAnalytics(get(), get()) }
        factory { VehicleMapper(get()) }
        factory { TransportTypeMapper() }
        factory { ChargeMapper() }
        factory { RentEndMapper() }
        factory { RentFinishLoader(get(), get(), get(), get()) }
        factory { DetailCostCalculator(get(), get(), get()) }
        factory { RideInfoMapper(get(), get(), get(), get()) }
        factory { ChargeLevelResolver(get()) }
        factory { VehicleStatusInteractor() }
        factory { BonusesProfileLoader(get()) }
        factory { OrderingService(get()) }
        factory { VehicleInfoResolver(get(), get(), get(), get(), get()) }
        factory { ActivityStateMapper(get(), get()) }
        factory { MultiRentLimiter(get(), get()) }
        factory { PageStateProvider(get(), get()) }
        factory {
            RideActivityHandler(androidApplication(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get())
        }

        viewModel {
            MainScreenViewModel(
                get(), get(), get(), get(), get(), get(), get(), get(), get(),
                get(), get(), get(), get(), get(), get(), get(), get(),
            )
        }

        // The panel itself as the main screen shows it, with its bottom bar's view model.
        single<ActiveRideComponent> { ActiveRideComponentImpl() }
        factory { ActivityActionsFactory() }
        factory { RentStatusLoader(get(), get()) }
        viewModel {
            MapBookingViewModel(
                get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(),
            )
        }

        single { DetailCostNavigator(get()) }
        viewModel { params -> DetailCostViewModel(params.get(), get()) }

        single<RentEndDialogLauncher> { RentEndNavigatorImpl() }
        single<RentEndDialogHost> { RentEndDialogComponentsImpl() }
        viewModel { RentEndDialogViewModel(get()) }
    }
}
