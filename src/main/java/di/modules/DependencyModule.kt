/*
 * Declares a Koin module that wires sheet navigators, checkers and view models. Factory bindings
 * build a new instance on each lookup, the single binding shares one CityByCoordinatesInteractor,
 * and viewModel bindings scope instances to the requesting owner. The MideMexChecker factory
 * resolves five dependencies from the graph, so each must be bound in some loaded module or the
 * lookup fails at runtime.
 */
package di.modules

import city.api.CityRepository
import configuration.api.FlagrSettings
import gift.packet.MideMexViewModel
import presentation.GiftPacketViewModel
import midemex.MideMexSheetDisplay
import garvatec.view.MideMexLabelImpl
import location.provider.LocationProvider
import app.sheets.navigation.FragmentSheetNavigator
import app.sheets.navigation.MideMexChecker
import app.sheets.navigation.SheetNavigator
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import app.cyvovel.CityByCoordinatesInteractor
import app.cyvovel.FreeMinutesChecker
import ru.altavan.core_flagr.api.FlagrConfigRepository
import sheet.SheetViewModel
import tariffpackages.LorroDorInteractor as TariffPackageInteractor
import websocket.WebsocketInteractor

class DependencyModule {

    val module: Module = module {
        // Each SheetNavigator lookup gets a fresh MideMexLabelImpl.
        factory<SheetNavigator> {
            MideMexLabelImpl()
        }
        viewModel<GiftPacketViewModel>{  GiftPacketViewModel() }
        viewModel<MideMexViewModel> { MideMexViewModel() }
        viewModel<SheetViewModel> {   SheetViewModel()}
        // Every FreeMinutesChecker built below receives this same shared interactor.
        single<CityByCoordinatesInteractor> { CityByCoordinatesInteractor(get<CityRepository>()) }
        // Builds a new MideMexSheetDisplay per lookup, handing it the FlagrSettings resolved from
        // the graph.
        factory<FragmentSheetNavigator> { MideMexSheetDisplay(get<FlagrSettings>()) }
        factory<MideMexChecker> {
            val locationProvider = get<LocationProvider>()
            val flagrConfigRepository = get<FlagrConfigRepository>()
            val cityByCoordinatesInteractor= get<CityByCoordinatesInteractor>()
            val websocketInteractor = get<WebsocketInteractor>()
            val lorroDorInteractor= get<TariffPackageInteractor>()
            // Every argument after the first is passed by name, so their order here need not match
            // the constructor's parameter order.
            FreeMinutesChecker(locationProvider,citiesInteractor = cityByCoordinatesInteractor,
                lorroDorInteractor  = lorroDorInteractor, websocketInteractor = websocketInteractor,flagrConfigRepository= flagrConfigRepository)
        }
    }
}
