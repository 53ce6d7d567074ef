/*
 * Registers a Koin singleton that serves QpayApi. The singleton is a QpayRepositoryImpl using the
 * authorized HTTP client, the auth repository as endpoint resolver, the Flagr config repository
 * and the IO dispatcher.
 */
package qpay.di

import app.auth2.AuthRepository
import app.auth2.AuthState
import data.qpay.QpayApi
import kotlinx.coroutines.Dispatchers
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.module
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.data_qpay.impl.QpayRepositoryImpl

class QpayModule {

    val module: Module = module {
        defineQpayModule()
    }

    private fun Module.defineQpayModule() {
        single {
            createQpayRepository(this, it)
        }
    }

    private fun createQpayRepository(scope: Scope, params: ParametersHolder): QpayApi {
        // Building the singleton fails if no AuthState.Authorized can be resolved from the scope.
        val httpClient = scope.get<AuthState.Authorized>().httpClient
        val authRepository = scope.get<AuthRepository>()
        val dispatcher = Dispatchers.IO
        val flagrConfigRepository = scope.get<FlagrConfigRepository>()

        return QpayRepositoryImpl(
            httpClient = httpClient,
            endpointResolver = authRepository,
            flagrConfigRepository = flagrConfigRepository,
            dispatcher = dispatcher
        )
    }
}
