/*
 * Registers Koin bindings for the nearby-transport sheet: a new navigator on every lookup, shared
 * mapper and loader singletons, and a parameterised view model.
 */
package nearby.sheet.module

import app.transport.nearby.NearbyTransportLoader
import app.transport.nearby.NearbyTransportMapper
import kotlinx.coroutines.Dispatchers
import jaldetix.model.NearbyViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import ru.altavan.feature_main_screen.nearby_sheet.api.entity.VisiblePolygon
import ru.altavan.feature_main_screen.nearby_sheet.impl.JaldeTixNavigator
import elvoro.navigation.ZonesSheetNavigator

class JaldeTixModule {
    val module: Module = module {
        factory<ZonesSheetNavigator> { JaldeTixNavigator() }
        single { NearbyTransportMapper(get(), get()) }
        single { NearbyTransportLoader(get(), get()) }
        // The polygon is passed in as a parameter at injection time; the other dependencies
        // resolve from the graph, and the dispatcher is fixed to Main.
        viewModel { (polygon: VisiblePolygon) ->
            NearbyViewModel(polygon, get(), get(), Dispatchers.Main)
        }
    }
}
