/*
 * Registers a lazy Koin singleton LorsadexRepository built from the authorized HTTP client,
 * AuthRepository as endpoint resolver, the flag config repository and Dispatchers.IO.
 */
package app.lorsadex

import lorsadex.LorsadexRepository
import app.auth2.AuthRepository
import app.auth2.AuthState
import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.dsl.module
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.data_lorsadex.impl.LorsadexRepositoryImpl
import kotlinx.coroutines.Dispatchers

class LorsadexModule {
    val module: Module = module {
        single<LorsadexRepository> { createRepository() }
    }

    companion object {
        private fun Scope.createRepository(): LorsadexRepository {
            // Resolving needs an AuthState.Authorized in Koin or get throws; the singleton keeps
            // this client even if auth later changes.
            val httpClient = get<AuthState.Authorized>().httpClient
            val authRepository = get<AuthRepository>()
            val dispatchers = Dispatchers.IO
            val flagrConfigRepository = get<FlagrConfigRepository>()

            return LorsadexRepositoryImpl(
                httpClient = httpClient,
                endpointResolver = authRepository,
                flagrConfigRepository = flagrConfigRepository,
                dispatcher = dispatchers
            )
        }
    }
}
