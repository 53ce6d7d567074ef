/*
 * Builds a Koin module with one shared PlacesRepository. The repository reuses the HTTP client of
 * the authorized auth state, takes endpoints from AuthRepository, runs its work on the IO
 * dispatcher and reads encrypted settings and flag configuration.
 */
package app.di.places

import app.auth2.AuthRepository
import app.auth2.AuthState
import app.velvitix.domain.PlacesRepository
import kotlinx.coroutines.Dispatchers
import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.dsl.module
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.data_places.impl.PlacesRepositoryImpl

class PlacesDiModule {
    val module: Module = module { defineModule() }

    companion object {
        private fun Module.defineModule() {
            single<PlacesRepository> { createPlacesRepository(this) }
        }

        /**
         * Requires an AuthState.Authorized in the scope. The settings repository is looked up by
         * the type of its constructor parameter.
         */
        private fun createPlacesRepository(scope: Scope): PlacesRepositoryImpl {
            return PlacesRepositoryImpl(
                httpClient = scope.get<AuthState.Authorized>().httpClient,
                endpointResolver = scope.get<AuthRepository>(),
                dispatcher = Dispatchers.IO,
                encryptedSettingsRepository = scope.get(),
                flagrConfigRepository = scope.get<FlagrConfigRepository>()
            )
        }
    }
}
