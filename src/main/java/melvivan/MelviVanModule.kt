/*
 * Declares the transport sheet's Koin graph: its navigator, event tracker, rent restriction
 * source, help and main screen view models, and the tariff carousel parts. Factories build a new
 * object on each lookup, while view models go through Koin's view model DSL. Two view models need
 * a value that the caller passes as a parameter when resolving them.
 */
package melvivan

import kotlinx.coroutines.Dispatchers
import app.ride.action.MainScreenViewModel
import navigation.FragmentNavigator
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import ru.altavan.feature_main_screen.transport_sheet.impl.presentation.rent_alert_sheet.HelpViewModel as CyvoToViewModel
import ru.altavan.feature_main_screen.transport_sheet.impl.presentation.rent_not_allowed_sheet.HelpViewModel
import app.tariffs.TariffBuilder
import app.tariffs2.TariffListViewModel
import app.transport.booking.TransportEventTracker
import tariffs.TariffFilter
import tariffs.TariffListener
import tariffs.impl.TariffOrderFilterImpl
import tariffs.impl.TariffsCarouselImpl
import app.rent.restriction.RentRestrictionChecker
import restrictions.RentRestrictionsSource
import transport.sheets.MelviVanNavigator
import vehicleview.VehicleViewMapper

/**
 * Модуль зависимостей шторки транспорта
 */
class MelviVanModule {
    val module = module { declareMelviVanModule(this) }

    private fun declareMelviVanModule(module: Module) {
        // A new navigator on each lookup, bound under the FragmentNavigator interface.
        module.factory<FragmentNavigator> { MelviVanNavigator(get()) }
        module.factory { TransportEventTracker(get(), get(), get(), get()) }
        // The rent restrictions that the sheet's view models check before a ride starts.
        module.factory<RentRestrictionsSource> { RentRestrictionChecker(get(), get()) }
        module.viewModel { HelpViewModel(get(), get(), get()) }
        // Resolving this view model needs a Boolean parameter, and its other dependencies are
        // named arguments taken from the graph.
        module.viewModel<CyvoToViewModel> { (forCancel: Boolean) ->
            CyvoToViewModel(
                forCancel,
                rentRestrictionsInteractor = get(),
                flagrConfigRepository = get(),
                profileMapper = get()
            )
        }
        // Resolving this view model needs the selected transport's id as a String parameter, and
        // the application comes from Koin's Android context.
        module.viewModel<MainScreenViewModel> { (transportId: String) ->
            MainScreenViewModel(
                application = androidApplication(),
                selectedTransportId = transportId,
                orderingRepository = get(),
                transportInteractor = get(),
                dataStoreRepository = get(),
                citiesRepository = get(),
                geolocationManager = get(),
                subscriptionPromotionInteractor = get(),
                subscriptionInteractor = get(),
                vehicleViewMapper = get(),
                cardsInteractor = get(),
                screenInteractor = get(),
                pddInteractor = get(),
                dispatcherIO = Dispatchers.Default,
                paymentRepository = get(),
                rentRestrictionsInteractor = get(),
                flagrConfigRepository = get(),
                placesRepository = get(),
                profileMapper = get(),
                cashbackInteractor = get(),
                verificationInteractor = get(),
                transportLoggingInteractor = get(),
            )
        }
        // The mapper also takes the application from Koin, so this binding needs Koin started with
        // an Android context.
        module.factory { VehicleViewMapper(androidApplication(), get(), get(), get()) }
        // The sheet's tariff carousel: its view model, the tiles' builder and their order by the flags.
        module.factory<TariffListener> { TariffsCarouselImpl() }
        module.factory { TariffBuilder(get(), get(), get(), androidApplication()) }
        module.factory<TariffFilter> { TariffOrderFilterImpl(get(), get(), get()) }
        // All ten constructor arguments are resolved by type from the graph, so each type needs a
        // binding in the loaded modules.
        module.viewModel { TariffListViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
    }
}
