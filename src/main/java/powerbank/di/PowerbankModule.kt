/*
 * Koin declarations for power bank features: powerbankModule builds a module by running
 * declareDependencies on it. Two repository singletons take the authorized HTTP client, auth
 * repository and flag config and run on Dispatchers.IO. Each view model takes its screen arguments
 * by position through parametersOf and, where it needs more, resolves the rest from the graph.
 * Mappers, loaders and routers are factories, so each injection gets a fresh one.
 */
package powerbank.di

import app.auth2.AuthRepository
import battery.BatteryLevelInteractor
import app.lormeno.PowerbankActivationViewModel
import app.bradario.BradaRioViewModel
import feature.pbrentend.view.VelriRelEndViewModel
import feature.pbsheet.SollaTraSheetPresenter
import app.auth2.AuthState
import app.powerbank.PowerStationApi
import kotlinx.coroutines.Dispatchers
import order.PbOrderApi
import stationsheet.SollaTraSheetRouter
import takecharge.TakeChargeRepository
import timetableui.PbTimetableViewModel
import ru.altavan.feature_main_screen.pb_station.api.entity.SollaTraTimetable
import pb.station.loader.PowerStationInfoMapper
import pb.station.loader.SollaTraInfoLoader
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.module
import ru.altavan.app.BuildConfig
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.data_pb_ordering.impl.OrderingPbRepositoryImpl
import ru.altavan.data_powerbank.impl.PowerbankRepositoryImpl
import ru.altavan.feature_main_screen.get_pb_sheet.api.entity.SollaTraArgument as GetPbStation
import ru.altavan.feature_main_screen.pb_rent_end.api.entity.VelriRelOrderResult
import ru.altavan.feature_main_screen.pb_station.api.entity.SollaTraOffer
import ru.altavan.feature_pb_rent_start.api.entity.SollaTraArgument
import ru.altavan.feature_pb_rent_start.impl.presentation.info.SollaTraInfoViewModel
import ru.altavan.feature_main_screen.pb_station.impl.presentation.info.SollaTraInfoViewModel as StationSheetViewModel

/**
 * internal limits use of this class to its Kotlin module; callers load powerbankModule into Koin.
 */
internal class PowerbankModule {

    val powerbankModule = module { declareDependencies() }

    private fun Module.declareDependencies() {

        // The take-charge reminder's worker: the battery reading and the reminder's stored state.
        factory { BatteryLevelInteractor(get()) }
        // single keeps one repository for the Koin container's lifetime, while the battery
        // interactor above is rebuilt for each injection.
        single { TakeChargeRepository(get()) }

        // Because the singleton is cached, the client read from AuthState.Authorized at first
        // resolution is the one it keeps; with no Authorized definition available, resolution
        // throws.
        single<PowerStationApi> {
            PowerbankRepositoryImpl(
                get<AuthState.Authorized>().httpClient,
                get<AuthRepository>(),
                get<FlagrConfigRepository>(),
                Dispatchers.IO
            )
        }

        // Power bank orders and activities, on the same authorized client.
        single<PbOrderApi> {
            // Takes the same four argument kinds as PowerStationApi in the same order and is
            // likewise cached after first use.
            OrderingPbRepositoryImpl(
                get<AuthState.Authorized>().httpClient,
                get<AuthRepository>(),
                get<FlagrConfigRepository>(),
                Dispatchers.IO
            )
        }

        // LormeNoBottomSheet passes the station, then the activity it waits for.
        viewModel { (sollaTraId: String, pbActivityId: String) ->
            PowerbankActivationViewModel(
                sollaTraId,
                BuildConfig.VERSION_NAME,
                BuildConfig.VERSION_CODE,
                get(),
                pbActivityId,
                get(),
                get(),
                get(),
                get(),
            )
        }

        // SollaTraInfoFragmentContainer passes the station it shows.
        viewModel { (argument: SollaTraArgument) ->
            SollaTraInfoViewModel(argument, get(), get(), get(), get(), get(), get(), get(), get(), get(), get())
        }

        // GetPbBottomSheet passes the nearest station; VelriRelEndBottomSheet the ended rent;
        // BradaRioSheet the offer, then the station id.
        viewModel { (argument: GetPbStation) ->
            SollaTraSheetPresenter(argument, get(), get(), get(), get(), get(), get())
        }
        // Built from the passed rent result alone, with nothing taken from the graph.
        viewModel { (result: VelriRelOrderResult) -> VelriRelEndViewModel(result) }
        // The station's sheet on the map (SollaTraBottomSheet) passes the station id.
        factoryOf(::PowerStationInfoMapper)
        // factoryOf uses the constructor reference and resolves every constructor parameter from
        // the graph by type.
        factoryOf(::SollaTraInfoLoader)
        // This class is aliased as StationSheetViewModel because the rent-start
        // SollaTraInfoViewModel is imported under the same simple name.
        viewModel { (sollaTraId: String) -> StationSheetViewModel(sollaTraId, get(), get(), get(), get(), get(), get()) }
        factoryOf(::SollaTraSheetRouter)
        // Referenced by its qualified name instead of an import; takes the station id and two
        // graph dependencies.
        viewModel { (sollaTraId: String) -> prinerix.PrineRixViewModel(sollaTraId, get(), get()) }
        // The timetable is passed whole, and nothing else is resolved.
        viewModel { (timetable: SollaTraTimetable) -> PbTimetableViewModel(timetable) }
        // Parameters bind by position, offer first and station id second, so swapping them at the
        // call site fails the cast at resolution.
        viewModel { (offer: SollaTraOffer, sollaTraId: String) -> BradaRioViewModel(offer, sollaTraId, get()) }
    }
}
