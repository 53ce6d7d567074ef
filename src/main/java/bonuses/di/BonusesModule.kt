/*
 * Registers a Koin singleton that serves BonusesApi. The singleton is a BonusesRepositoryImpl
 * built from scope dependencies, with network work on the IO dispatcher.
 */
package bonuses.di

import app.auth2.AuthRepository
import app.auth2.AuthState
import data.bonuses.BonusesApi
import kotlinx.coroutines.Dispatchers
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.module
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.data_bonuses.impl.data.BonusesRepositoryImpl

class BonusesModule {

    val module: Module = module {
        defineBonusesModule()
    }

    private fun Module.defineBonusesModule() {
        single {
            createBonusesRepository(this, it)
        }
    }

    private fun createBonusesRepository(scope: Scope, params: ParametersHolder): BonusesApi {
        // Resolution needs an AuthState.Authorized in the scope, and Koin throws if none is
        // registered when the singleton is first built.
        val httpClient = scope.get<AuthState.Authorized>().httpClient
        // The auth repository is passed in as the endpoint resolver.
        val authRepository = scope.get<AuthRepository>()
        val dispatcher = Dispatchers.IO
        val flagrConfigRepository = scope.get<FlagrConfigRepository>()

        return BonusesRepositoryImpl(
            httpClient = httpClient,
            endpointResolver = authRepository,
            flagrConfigRepository = flagrConfigRepository,
            dispatcher = dispatcher
        )
    }
}
