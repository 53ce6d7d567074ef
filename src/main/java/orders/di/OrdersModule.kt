/*
 * Registers a Koin singleton for OrdersApi that is backed by OrdersRepositoryImpl. It is built
 * from the authorized HTTP client, the auth repository and the flag config repository, and it runs
 * its work on the IO dispatcher.
 */
package orders.di

import app.auth2.AuthRepository
import app.auth2.AuthState
import app.orders.OrdersApi
import kotlinx.coroutines.Dispatchers
import org.koin.core.module.Module
import org.koin.dsl.module
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.data_orders.impl.OrdersRepositoryImpl

class OrdersModule {

    val module: Module = module {
        single<OrdersApi>() {
            // Creating the instance needs an AuthState.Authorized definition that Koin can
            // resolve; without one, the lookup throws.
            val httpClient = get<AuthState.Authorized>().httpClient
            val authRepository = get<AuthRepository>()
            val flagrConfigRepository = get<FlagrConfigRepository>()
            OrdersRepositoryImpl(
                httpClient,
                authRepository,
                flagrConfigRepository,
                dispatcher = Dispatchers.IO
            )
        }
    }
}
