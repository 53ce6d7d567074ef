/*
 * Koin module that builds the cards repository once, wiring it with the HTTP client of the
 * authorized session state, the auth repository as endpoint resolver, the flag configuration
 * repository and the IO dispatcher.
 */
package cards

import kotlinx.coroutines.Dispatchers
import app.auth2.AuthRepository
import app.auth2.AuthState
import app.cards.CardsRepository
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.data_cards.impl.data.CardsRepositoryImpl
import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.dsl.module

class CardsModule {
    // Registers CardsRepository as a singleton in the root scope
    val module: Module = module {
        single<CardsRepository> { _ -> createCardsRepository() }
    }

    private fun Scope.createCardsRepository(): CardsRepository =
        CardsRepositoryImpl(
            httpClient = get<AuthState.Authorized>(AuthState.Authorized::class, null, null).httpClient,
            endpointResolver = get<AuthRepository>(AuthRepository::class, null, null),
            flagrConfigRepository = get<FlagrConfigRepository>(FlagrConfigRepository::class, null, null),
            dispatcher = Dispatchers.IO,
        )
}
