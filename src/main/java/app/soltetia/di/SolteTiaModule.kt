/*
 * Registers the SolteTia screen dependencies with Koin: a navigator and a cities interactor as
 * factories, plus five view models. Each viewModel block resolves its APIs, repositories and
 * logger from the container and runs on Dispatchers.IO. Three of the blocks also take runtime
 * parameters by position, so callers must pass them in destructuring order.
 */
package app.soltetia.di

import app.auth2.AuthRepository
import ride.start2.RideNavigator as SolteTiaNavigator
import ride.start2.StartSource
import app.ralvito.SolteTiaBuyViewModel
import cities.CitiesInteractor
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

    val module: Module = module {

        // As a factory, every injection gets a new navigator built from the current FlagrSettings
        // instance.
        factory<SolteTiaNavigator> { SolteTiaNavigatorImpl(get<FlagrSettings>()) }

        // Интерактор городов (CityRepository)
        factory { CitiesInteractor(get<CityRepository>()) }

        // Parameters are positional: screenEntry comes first, then placeId. screenEntry goes
        // through StartSource.valueOf, so it must be a StartSource constant name, and
        // isStartedFromMap is true only for STARTED_FROM_PROMOTION.
        viewModel { (screenEntry: String, placeId: String) ->
            SolteTiaViewModel(
                solteTiaInteractor = get<SolteTiaApi>(),
                citiesInteractor = get<CitiesInteractor>(),
                cardInteractor = get<CardInteractor>(),
                endpointResolver = get<AuthRepository>(),
                logger = get<Logger>(),
                cityId = placeId,
                isStartedFromMap = StartSource.valueOf(screenEntry) == StartSource.STARTED_FROM_PROMOTION,
                dispatcher = Dispatchers.IO
            )
        }

        // Takes no parameters, so it can be requested without parametersOf.
        viewModel {
            QuabeZaViewModel(
                geolocationManager = get<LocationProvider>(),
                citiesInteractor = get<CitiesInteractor>(),
                dispatcher = Dispatchers.IO
            )
        }

        // This block builds its interactor directly from CityRepository instead of resolving the
        // CitiesInteractor factory above, though both give a fresh instance per creation.
        viewModel { (placeId: String) ->
            CitySelectionViewModel(
                citiesInteractor = CitiesInteractor(get<CityRepository>()),
                dispatcher = Dispatchers.IO,
                initCityId = placeId
            )
        }

        // Callers must pass solteTiaId first and then the SolteTiaView, matching the
        // destructuring order.
        viewModel { (solteTiaId: String, daily: SolteTiaView) ->
            SolteTiaBuyViewModel(
                solteTiaInteractor = get<SolteTiaApi>(),
                logger = get<Logger>(),
                defaultCardId = solteTiaId,
                solteTiaView = daily,
                dispatcher = Dispatchers.IO
            )
        }

        // Uses SolteTiaDataSource, while the other SolteTia view models in this module take
        // SolteTiaApi.
        viewModel {
            SolteTiaStatusViewModel(
                solteTiaRepository = get<SolteTiaDataSource>(),
                endpointResolver = get<AuthRepository>(),
                dispatcher = Dispatchers.IO
            )
        }
    }
}
