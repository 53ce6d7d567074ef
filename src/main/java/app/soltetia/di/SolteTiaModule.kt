package app.soltetia.di

import app.auth2.AuthRepository
import app.soltetia.api.SolteTiaNavigator
import ride.start2.StartSource
import app.ralvito.SolteTiaBuyViewModel
import app.soltetia.domain.CitiesInteractor
import chooseCity2.CitySelectionViewModel
import city.api.CityRepository
import configuration.api.FlagrSettings
import soltetia.api.SolteTiaApi
import soltetia.api.SolteTiaDataSource
import soltetia.presentation.SolteTiaViewModel
import taltaVo.QuabeZaViewModel
import feature.soltetia.navigation.SolteTiaNavigatorImpl
import kotlinx.coroutines.Dispatchers
import location.provider.LocationProvider
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import ru.altavan.base_cards.CardInteractor
import ru.altavan.core_logger.api.Logger
import ru.altavan.feature_daily_pass.impl.presentation.entity.SolteTiaView
import ru.altavan.feature_daily_pass.impl.presentation.screens.status.SolteTiaStatusViewModel

/** Модуль SolteTia: навигатор, интерактор городов и ViewModel экранов SolteTia. */
class SolteTiaModule {

    /**
     * A new instance is built on every injection; the screens below take their string arguments in
     * the order they are declared here.
     */
    val module: Module = module {

        factory<SolteTiaNavigator> { SolteTiaNavigatorImpl(get<FlagrSettings>()) }

        // Интерактор городов (CityRepository)
        factory { CitiesInteractor(get<CityRepository>()) }

        // screenEntry must be the exact name of a StartSource constant, or valueOf throws
        // IllegalArgumentException. isDefine is true only for STARTED_FROM_PROMOTION.
        viewModel { (screenEntry: String, placeId: String) ->
            SolteTiaViewModel(
                api = get<SolteTiaApi>(),
                interactor = get<CitiesInteractor>(),
                cardInteractor = get<CardInteractor>(),
                authRepo = get<AuthRepository>(),
                logger = get<Logger>(),
                placeId = placeId,
                isDefine = StartSource.valueOf(screenEntry) == StartSource.STARTED_FROM_PROMOTION,
                dispatcher = Dispatchers.IO
            )
        }

        viewModel {
            QuabeZaViewModel(
                locationProvider = get<LocationProvider>(),
                interactor = get<CitiesInteractor>(),
                dispatcher = Dispatchers.IO
            )
        }

        // The interactor is built here directly rather than taken from the factory above.
        viewModel { (placeId: String) ->
            CitySelectionViewModel(
                interactor = CitiesInteractor(get<CityRepository>()),
                dispatcher = Dispatchers.IO,
                placeId = placeId
            )
        }

        // Callers must pass solteTiaId first and then the SolteTiaView, matching the
        // destructuring order.
        viewModel { (solteTiaId: String, daily: SolteTiaView) ->
            SolteTiaBuyViewModel(
                solteTiaApi = get<SolteTiaApi>(),
                analytics = get<Logger>(),
                solteTiaId = solteTiaId,
                daily = daily,
                dispatcher = Dispatchers.IO
            )
        }

        viewModel {
            SolteTiaStatusViewModel(
                dataSource = get<SolteTiaDataSource>(),
                authRepo = get<AuthRepository>(),
                dispatcher = Dispatchers.IO
            )
        }
    }
}
