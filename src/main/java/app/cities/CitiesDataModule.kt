/*
 * Registers city data bindings with Koin: one shared CityRepository backed by
 * CitiesRepositoryImpl, and a CitiesInteractor built anew on each lookup from that repository.
 */
package app.cities

import app.auth2.AuthRepository
import app.auth2.AuthState
import cities.CitiesInteractor
import city.api.CityRepository
import kotlinx.coroutines.Dispatchers
import org.koin.core.module.Module
import org.koin.dsl.module
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.data_cities.impl.data.CitiesRepositoryImpl

public class CitiesDataModule {
    public val module: Module = module {
        // As a single, this is built once, on first lookup, so an Authorized state must be
        // resolvable at that moment, and the HTTP client taken then is the one this instance
        // receives.
        single<CityRepository> {
            CitiesRepositoryImpl(
                httpClient = get<AuthState.Authorized>().httpClient,
                endpointResolver = get<AuthRepository>(),
                flagrConfigRepository = get<FlagrConfigRepository>(),
                dispatcher = Dispatchers.IO
            )
        }

        // The cities with pins on the map (cities.CityPinsLoader); app.soltetia.di.SolteTiaModule
        // binds the same interactor for its screens.
        factory { CitiesInteractor(get<CityRepository>()) }
    }
}
