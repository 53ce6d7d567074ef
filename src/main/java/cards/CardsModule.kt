package cards

import kotlinx.coroutines.Dispatchers
import auth.AuthRepository
import app.auth2.AuthState
import app.cards.CardsRepository
import cj.d_2
import fj.e_2
import di.module.a_2
import kj.c_2
import app.di10.b_2
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.data_cards.impl.data.CardsRepositoryImpl

class CardsModule {
    // Registers CardsRepository as a singleton in the root scope
    val module: a_2 = b_2.b(false, { registry: a_2 ->
        val definition = { scope: lj.a_2, _: ij.a_2 -> scope.createCardsRepository() }
        val beanDefinition = cj.a_2(
            c_2.e.a(),
            CardsRepository::class,
            null,
            definition,
            d_2.Singleton,
            emptyList()
        )
        val factory = e_2(beanDefinition)
        registry.f(factory)
        if (registry.e()) {
            registry.g(factory)
        }
        cj.e_2(registry, factory)
    }, 1, null)

    /**
     * The client comes from AuthState.Authorized, so resolution fails unless that state can be
     * resolved in the scope. Being a singleton, the repository keeps the first client it got.
     */
    private fun lj.a_2.createCardsRepository(): CardsRepository =
        CardsRepositoryImpl(
            httpClient = e<AuthState.Authorized>(AuthState.Authorized::class, null, null).httpClient,
            authRepository = e<AuthRepository>(AuthRepository::class, null, null),
            flagrConfigRepository = e<FlagrConfigRepository>(FlagrConfigRepository::class, null, null),
            io = Dispatchers.IO,
        )
}
