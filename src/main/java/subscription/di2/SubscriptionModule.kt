/*
 * Registers one Koin singleton SubscriptionRepository, built from the authorized HTTP client, the
 * auth and flag repositories, and the IO dispatcher.
 */
package subscription.di2

import kotlinx.coroutines.Dispatchers
import app.auth2.AuthRepository
import app.auth2.AuthState
import org.koin.core.module.Module
import org.koin.dsl.module
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.data_subscription.api.entity.SubscriptionRepository
import ru.altavan.data_subscription.impl.SubscriptionRepositoryImpl

class SubscriptionModule {
    val module: Module = module {
        registerSubscriptionDependencies()
    }

    private fun Module.registerSubscriptionDependencies() {
        // single creates the repository on first resolution and then reuses it. The httpClient it
        // keeps therefore comes from whichever AuthState.Authorized the graph yields at that
        // moment.
        single<SubscriptionRepository> {
            SubscriptionRepositoryImpl(
                (get<AuthState.Authorized>() as AuthState.Authorized).httpClient,
                get() as AuthRepository,
                get() as FlagrConfigRepository,
                Dispatchers.IO
            )
        }
    }
}
