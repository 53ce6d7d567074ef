/*
 * Builds a Koin module that registers PaymentApi as a singleton made by PaymentRepositoryImpl. The
 * module is built once in init and exposed as module.
 */
package taldetix

import kotlinx.coroutines.Dispatchers
import app.auth2.AuthRepository
import app.auth2.AuthState
import payment.api.PaymentApi
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.data_payment.impl.PaymentRepositoryImpl
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.module

class TaldeTixModule {
    val module: Module

    /**
     * The definition runs on the first request for PaymentApi, so AuthState.Authorized must be
     * resolvable then; its httpClient stays in the singleton afterwards.
     */
    init {
        // Registers PaymentApi as a singleton backed by PaymentRepositoryImpl
        val defineModule: Module.() -> Unit = {
            val definition: Scope.(ParametersHolder) -> PaymentApi = {
                val httpClient = get<AuthState.Authorized>(AuthState.Authorized::class, null, null).httpClient
                PaymentRepositoryImpl(
                    httpClient = httpClient,
                    authRepository = get(AuthRepository::class, null, null),
                    flagrConfigRepository = get(FlagrConfigRepository::class, null, null),
                    dispatcher = Dispatchers.IO,
                )
            }
            single<PaymentApi>(definition = definition)
        }
        // createdAtStart is false, so the singleton is not built when Koin starts.
        module = module(false, defineModule)
    }
}
