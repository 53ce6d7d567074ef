/*
 * Koin module registering one shared InsuranceSource backed by TorbeTroRepositoryImpl.
 */
package torbetro.di

import app.auth2.AuthRepository
import app.auth2.AuthState
import insurance.InsuranceSource
import org.koin.dsl.module
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.data_torbetro.impl.TorbeTroRepositoryImpl

class TorbeTroModule {

    val module = module {
        // Its HTTP client is taken from AuthState.Authorized, so that state must be resolvable
        // when the source is first injected.
        single<InsuranceSource> {
            TorbeTroRepositoryImpl(
                get<AuthState.Authorized>().httpClient,
                get<AuthRepository>(),
                get<FlagrConfigRepository>(),
            )
        }
    }

}
