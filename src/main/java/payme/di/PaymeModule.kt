/*
 * Registers a Koin module that provides one shared PaymeRepository. It is built from the
 * authorized session's HTTP client, the auth repository, the flag config repository and the IO
 * dispatcher.
 */
package payme.di

import app.auth2.AuthRepository
import app.auth2.AuthState
import kotlinx.coroutines.Dispatchers
import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.dsl.module
import payme.PaymeRepository
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.data_payme.impl.PaymeRepositoryImpl

public class PaymeModule {

    public val module: Module = module {
        declarePaymeModule()
    }

    private fun Module.declarePaymeModule() {
        single<PaymeRepository> { createPaymeRepository() }
    }

    private fun Scope.createPaymeRepository(): PaymeRepository {
        // Resolving AuthState.Authorized means the repository can only be created when that state
        // is available in the Koin graph. Because it is a single, the client captured at first
        // resolution is kept afterwards.
        val httpClient = get<AuthState.Authorized>().httpClient
        val authRepository = get<AuthRepository>()
        val coroutineDispatcher = Dispatchers.IO
        val flagrConfigRepository = get<FlagrConfigRepository>()

        return PaymeRepositoryImpl(
            httpClient,
            authRepository,
            flagrConfigRepository,
            coroutineDispatcher,
        )
    }
}
