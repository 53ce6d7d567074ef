/*
 * Koin wiring for the zones sheet. ZoneScreenRouter is bound as one shared ElviNexNavigator.
 * ElviNexViewModel is built from four values supplied at request time, plus a ZoneApi and an
 * EventListener resolved from the graph.
 */
package elvoro.di

import app.zones.ZoneApi
import ru.altavan.feature_main_screen.elvoro.impl.ElviNexNavigator
import fragmentcallbacks.EventListener
import org.koin.core.module.Module
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import ru.altavan.base_zones.api.entity.ZoneType
import ru.altavan.data_zones.api.entity.GeneralZonesResponse.ScheduleType
import zones.ui.ZoneScreenRouter
import elvinex.state.ElviNexViewModel

class ZonesSheetModule {
    val module: Module = module {
        single<ZoneScreenRouter> {
            ElviNexNavigator()
        }
        // Callers must pass the four parameters in this exact order and with these types. ZoneApi
        // and EventListener must be defined in some loaded module, or Koin fails when resolving
        // them.
        viewModel { (id: String, type: ZoneType, speedLimitValue: Long, schedule: ScheduleType) ->
            ElviNexViewModel(
                id,
                type,
                speedLimitValue,
                schedule,
                get<ZoneApi>(),
                get<EventListener>(),
            )
        }
    }
}
